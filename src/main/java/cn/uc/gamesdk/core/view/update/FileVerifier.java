/*
 * Checks a downloaded file against the expected size, MD5 and CRC32 values passed to the
 * constructor. The MD5 covers at most the first 10 KB of the file, or of a ".tmp" or "temp"
 * sibling, and the CRC32 covers at most its last 10 KB, so larger files are never read in full. A
 * read failure is logged and gives a null buffer, which both verify methods treat as a mismatch.
 * matchesUrl separately decides, from the platform level, a switch and the URL scheme, whether a
 * URL equals the stored plain one.
 */
package cn.uc.gamesdk.core.view.update;

import android.os.Build;

import cn.uc.gamesdk.lib.common.SwitchManager;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.IoUtil;
import cn.uc.gamesdk.lib.util.StringUtil;
import cn.uc.gamesdk.lib.util.digest.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;

public class FileVerifier {
    private final String tag = getClass().getSimpleName();
    /**
     * Cap on bytes read from either end of a file: 10240 bytes.
     */
    public static final int MAX_READ_SIZE = 1024 * 10;
    private String md5;
    private String crc;
    private long size;
    private String url;
    private String retryUrl;

    public FileVerifier(long size, String md5, String crc, String url, String retryUrl) {
        this.size = size;
        this.md5 = md5;
        this.crc = crc;
        this.url = url;
        this.retryUrl = retryUrl;
    }

    public String getRetryUrl()
    {
        return retryUrl;
    }

    /**
     * A zero or negative size never matches, so a stored size of 0 cannot be matched by a caller
     * passing 0.
     */
    public boolean matchesSize(int size) {
        return size > 0 && this.size == size;
    }

    public boolean verifyTail(File file) {
        return verifyCrc(readFileTail(file));
    }

    public boolean verifyHead(File file, int len) {
        return verifyMd5(readFileHead(file, len));
    }

    public boolean matchesUrl(String url) {
        // True only when all of these hold: API level 14 or newer, a non-empty URL, the
        // "antiHijackSwitch" switch on, a URL not starting with "https", and equality with the URL
        // given to the constructor.
        return Build.VERSION.SDK_INT >= 14
                && StringUtil.isNotEmpty(url)
                && SwitchManager.isSwitchOn("antiHijackSwitch") && !url.startsWith("https") && url.equals(this.url);
    }

    private byte[] readFileHead(File file, int len) {
        // For example, len 500 reads 500 bytes, while len 20000 is capped at 10240.
        int readSize = len < MAX_READ_SIZE ? len : MAX_READ_SIZE;
        byte[] buf = null;
        FileInputStream fis = null;
        if (file != null) {
            String path = file.getAbsolutePath();
            // fall back to the temporary file names
            if (!file.exists()) {
                file = new File(path + ".tmp");
                if (!file.exists()) {
                    file = new File(path + "temp");
                    if (!file.exists()) {
                        // None of the three names exists, so null is returned and verifyMd5
                        // reports a mismatch.
                        return buf;
                    }
                }
            }

            try {
                fis = new FileInputStream(file);
                buf = new byte[readSize];
                fis.read(buf, 0, buf.length);
            } catch (FileNotFoundException e) {
                Logger.error(tag, "readFileHead", "找不到文件");
            } catch (IOException e) {
                Logger.error(tag, "readFileHead", "文件读取失败");
            } finally {
                IoUtil.closeQuietly(fis);
            }
        }
        return buf;
    }

    private byte[] readFileTail(File file) {
        RandomAccessFile raf = null;
        byte[] bytes = null;
        int readSize = MAX_READ_SIZE;
        try {
            raf = new RandomAccessFile(file, "r");
            // A 50000-byte file gives offset 39760 and reads the last 10240 bytes; a 4000-byte
            // file gives -6240, so the branch below reads all 4000 bytes from 0.
            int offset = (int) (file.length() - readSize);
            if (offset < 0) {
                offset = 0;
                readSize = (int) file.length();
            }
            raf.seek(offset);
            bytes = new byte[readSize];
            raf.read(bytes);
        } catch (Exception e) {
            Logger.error(tag, "readFileTail", "读取文件失败");
        } finally {
            IoUtil.closeQuietly(raf);
        }
        return bytes;
    }
    public boolean verifyMd5(byte[] data) {
        if (data == null || data.length == 0){
            return false;
        }
        String cMd5 = Md5Util.getMd5(data);
        if (md5.equals(cMd5)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean verifyCrc(byte[] data) {
        boolean result = false;
        if (data != null && data.length != 0) {
            CRC32 cCrc = new CRC32();
            cCrc.update(data);
            // The checksum is compared as an unsigned decimal string, so the expected crc must be
            // given in that form.
            String checkCrc = Long.toString(cCrc.getValue());
            if (crc.equals(checkCrc)) {
                result = true;
            }
        }
        return result;
    }

    public String getUrl() {
        return this.url;
    }
}
