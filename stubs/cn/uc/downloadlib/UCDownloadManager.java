/* Stand-in for a third-party download library (package cn.uc.downloadlib): only the members the SDK calls. */
package cn.uc.downloadlib;

import android.content.Context;

import cn.uc.downloadlib.parameter.GetTaskId;
import cn.uc.downloadlib.parameter.InitParam;
import cn.uc.downloadlib.parameter.ServerResourceParam;
import cn.uc.downloadlib.parameter.TaskInfo;
import cn.uc.downloadlib.parameter.TaskParam;
import cn.uc.downloadlib.parameter.TaskParamExtra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Downloads each task over HTTP on its own thread into mFilePath + mFileName (through a ".tmp" file
 * renamed on success). Failure codes: 300 connect error, 302 blacklisted content type, 303 HTTP
 * status not 200, 306 file error, 308 transfer error, 309 length mismatch, 310 timeout, 313 head
 * MD5 / tail CRC mismatch.
 */
public class UCDownloadManager implements IUCDownloadManager {
    private static final UCDownloadManager instance = new UCDownloadManager();
    private static final int TIMEOUT_MS = 30000;

    private final Map<Long, Task> tasks = new HashMap<Long, Task>();
    private long lastTaskId;
    private boolean initialized;

    private static class Task {
        final long id;
        final TaskParam param;
        final List<String> sources = new ArrayList<String>();
        List<String> contentTypeBlacklist = new ArrayList<String>();
        volatile int status;
        volatile int errorCode;
        volatile long downloadBytes;
        volatile long fileSize;
        volatile boolean stopRequested;
        /** Counts the runs: a run that a later start replaced stops and reports nothing. */
        volatile int run;
        long startTime;
        long endTime;

        Task(long id, TaskParam param) {
            this.id = id;
            this.param = param;
            sources.add(param.mUrl);
        }

        File target() {
            return new File(param.mFilePath + param.mFileName);
        }

        File temp() {
            return new File(param.mFilePath + param.mFileName + ".tmp");
        }
    }

    private UCDownloadManager() {
    }

    public static IUCDownloadManager getInstance() {
        return instance;
    }

    public synchronized int init(Context context, InitParam param) {
        if (initialized) {
            return 10002;
        }
        initialized = true;
        return 10000;
    }

    public synchronized int uninit() {
        if (!initialized) {
            return 10001;
        }
        initialized = false;
        return 10000;
    }

    public synchronized int createTask(TaskParam param, GetTaskId result) {
        if (param == null || param.mUrl == null || param.mFilePath == null || param.mFileName == null) {
            return 10008;
        }
        if (!param.mUrl.startsWith("http://") && !param.mUrl.startsWith("https://")) {
            return 10009;
        }
        for (Task task : tasks.values()) {
            if (task.param.mUrl.equals(param.mUrl) && task.target().equals(new File(param.mFilePath + param.mFileName))) {
                result.setTaskId(task.id);
                return 10003;
            }
        }
        Task task = new Task(++lastTaskId, param);
        tasks.put(task.id, task);
        result.setTaskId(task.id);
        return 10000;
    }

    public synchronized void addServerResource(long taskId, ServerResourceParam param) {
        Task task = tasks.get(taskId);
        if (task != null) {
            synchronized (task.sources) {
                task.sources.add(param.mUrl);
            }
        }
    }

    public synchronized void setContentTypeBlacklist(long taskId, List<String> blacklist) {
        Task task = tasks.get(taskId);
        if (task != null) {
            task.contentTypeBlacklist = new ArrayList<String>(blacklist);
        }
    }

    public synchronized int startTask(long taskId) {
        final Task task = tasks.get(taskId);
        if (task == null) {
            return 10004;
        }
        if (task.status == 1) {
            return 10006;
        }
        task.status = 1;
        task.errorCode = 0;
        task.downloadBytes = 0;
        task.stopRequested = false;
        task.startTime = System.currentTimeMillis();
        final int run = ++task.run;
        new Thread(new Runnable() {
            public void run() {
                download(task, run);
            }
        }, "download-" + taskId).start();
        return 10000;
    }

    public synchronized int stopTask(long taskId) {
        Task task = tasks.get(taskId);
        if (task == null) {
            return 10004;
        }
        if (task.status != 1) {
            return 10005;
        }
        task.stopRequested = true;
        task.status = 4;
        return 10000;
    }

    public synchronized void resetTask(long taskId) {
        Task task = tasks.get(taskId);
        if (task != null) {
            task.stopRequested = true;
            task.status = 0;
            task.errorCode = 0;
            task.downloadBytes = 0;
            task.fileSize = 0;
            task.temp().delete();
        }
    }

    public synchronized int releaseTask(long taskId) {
        Task task = tasks.remove(taskId);
        if (task == null) {
            return 10004;
        }
        task.stopRequested = true;
        return 10000;
    }

    public synchronized void getTaskInfo(long taskId, TaskInfo info) {
        Task task = tasks.get(taskId);
        if (task != null) {
            info.mTaskStatus = task.status;
            info.mErrorCode = task.errorCode;
            info.mDownloadBytes = task.downloadBytes;
            info.mFileSize = task.fileSize;
            info.mFileName = task.target().getAbsolutePath();
        }
    }

    public synchronized int getTaskStat(long taskId, Map<String, String> stat) {
        Task task = tasks.get(taskId);
        if (task == null) {
            return 10004;
        }
        stat.put("taskId", String.valueOf(task.id));
        stat.put("url", task.param.mUrl);
        stat.put("status", String.valueOf(task.status));
        stat.put("errorCode", String.valueOf(task.errorCode));
        stat.put("fileSize", String.valueOf(task.fileSize));
        stat.put("downloadBytes", String.valueOf(task.downloadBytes));
        long end = task.status == 1 ? System.currentTimeMillis() : task.endTime;
        stat.put("costTime", String.valueOf(task.startTime == 0 ? 0 : end - task.startTime));
        return 10000;
    }

    /** Tries the task's url, then each added server resource, until one answers. */
    private void download(Task task, int run) {
        int errorCode = 300;
        for (int i = 0; ; i++) {
            String url;
            synchronized (task.sources) {
                if (i >= task.sources.size()) {
                    break;
                }
                url = task.sources.get(i);
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    errorCode = 303;
                    continue;
                }
                errorCode = transfer(task, conn, run);
                break;
            } catch (SocketTimeoutException e) {
                errorCode = 310;
            } catch (IOException e) {
                errorCode = 300;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        synchronized (this) {
            task.endTime = System.currentTimeMillis();
            if (task.stopRequested || task.run != run) {
                return;
            }
            if (errorCode == 0) {
                task.status = 2;
            } else {
                task.temp().delete();
                task.errorCode = errorCode;
                task.status = 3;
            }
        }
    }

    /** Writes the body to the task's file; returns 0 on success or the failure code. */
    private int transfer(Task task, HttpURLConnection conn, int run) {
        String contentType = conn.getContentType();
        for (String type : task.contentTypeBlacklist) {
            if (contentType != null && contentType.startsWith(type)) {
                return 302;
            }
        }
        task.fileSize = Math.max(conn.getContentLengthLong(), 0);
        File temp = task.temp();
        FileOutputStream out;
        try {
            temp.getParentFile().mkdirs();
            out = new FileOutputStream(temp);
        } catch (IOException e) {
            return 306;
        }
        try {
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            int count;
            while (!task.stopRequested && task.run == run && (count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                task.downloadBytes += count;
            }
            in.close();
            out.close();
        } catch (IOException e) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            return 308;
        }
        if (task.stopRequested || task.run != run) {
            return 0;
        }
        return verify(task, temp);
    }

    private int verify(Task task, File temp) {
        TaskParamExtra extra = task.param.getParamExtra();
        long expectedSize = extra != null && extra.fileSize > 0 ? extra.fileSize : task.fileSize;
        if (expectedSize > 0 && temp.length() != expectedSize) {
            return 309;
        }
        if (extra != null && (extra.headMd5 != null || extra.tailCrc != null)) {
            int hashBytes = (extra.hashSize > 0 ? extra.hashSize : 10) * 1024;
            try {
                if (extra.headMd5 != null && !extra.headMd5.equalsIgnoreCase(headMd5(temp, hashBytes))) {
                    return 313;
                }
                if (extra.tailCrc != null && !extra.tailCrc.equals(tailCrc(temp, hashBytes))) {
                    return 313;
                }
            } catch (Exception e) {
                return 306;
            }
        }
        File target = task.target();
        target.delete();
        return temp.renameTo(target) ? 0 : 306;
    }

    private static byte[] read(File file, long offset, int length) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            byte[] bytes = new byte[length];
            raf.seek(offset);
            raf.readFully(bytes);
            return bytes;
        } finally {
            raf.close();
        }
    }

    /** Lower-case hex MD5 of the first hashBytes bytes (the whole file when shorter). */
    private static String headMd5(File file, int hashBytes) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(read(file, 0, (int) Math.min(hashBytes, file.length())));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Decimal CRC32 of the last hashBytes bytes (the whole file when shorter). */
    private static String tailCrc(File file, int hashBytes) throws IOException {
        int length = (int) Math.min(hashBytes, file.length());
        CRC32 crc = new CRC32();
        crc.update(read(file, file.length() - length, length));
        return Long.toString(crc.getValue());
    }
}
