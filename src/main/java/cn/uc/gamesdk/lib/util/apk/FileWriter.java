package cn.uc.gamesdk.lib.util.apk;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 写 apk（zip）文件的注释
 */
public class FileWriter {
    /** 中央目录结束记录的签名 */
    private static final int EOCD_SIGNATURE = 0x06054b50;
    /** 中央目录结束记录不含注释的长度 */
    private static final int EOCD_LENGTH = 22;

    /**
     * 把 comment（UTF-8）写为 zip 注释，替换原有注释；找不到中央目录结束记录时返回 false
     */
    public static boolean writeComment(String apkPath, String comment) throws IOException {
        // The comment-length field is 16 bits, so the UTF-8 bytes must not exceed 65535.
        byte[] bytes = comment.getBytes("UTF-8");
        RandomAccessFile file = new RandomAccessFile(apkPath, "rw");
        try {
            long eocd = findEndOfCentralDirectory(file);
            if (eocd < 0) {
                return false;
            }
            // The comment length occupies the last two bytes of the fixed 22-byte record, at
            // offset 20.
            file.seek(eocd + EOCD_LENGTH - 2);
            // The zip format stores it little-endian: low byte first.
            file.write(bytes.length & 0xff);
            file.write((bytes.length >> 8) & 0xff);
            file.write(bytes);
            // Cuts off the old comment's tail if the new comment is shorter.
            file.setLength(eocd + EOCD_LENGTH + bytes.length);
            return true;
        } finally {
            file.close();
        }
    }

    /** 从文件末尾向前查找中央目录结束记录的位置，没有时为 -1 */
    private static long findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        // A file shorter than 22 bytes makes the first position negative, so the loop never runs
        // and -1 is returned.
        long length = file.length();
        // 注释最长 65535 字节
        long stop = Math.max(0, length - EOCD_LENGTH - 0xffff);
        for (long pos = length - EOCD_LENGTH; pos >= stop; pos--) {
            file.seek(pos);
            // readInt is big-endian and the zip signature is little-endian, so the bytes are
            // reversed before comparing.
            if (Integer.reverseBytes(file.readInt()) == EOCD_SIGNATURE) {
                return pos;
            }
        }
        return -1;
    }
}
