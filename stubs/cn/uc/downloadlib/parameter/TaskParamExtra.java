/* Stand-in for a third-party download library (package cn.uc.downloadlib): only the members the SDK calls. */
package cn.uc.downloadlib.parameter;

/**
 * Checks of the downloaded file, each made when given: fileSize (bytes), headMd5 (hex MD5 of the
 * first hashSize KB, 10 KB when hashSize is 0), tailCrc (decimal CRC32 of the last hashSize KB).
 * A failed check fails the task with 309 (size) or 313 (head/tail).
 */
public class TaskParamExtra {
    public int contentType;
    public long downloadId;
    public long fileSize;
    public int gameId;
    public int hashSize;
    public String headMd5;
    public String tailCrc;
    public TaskParamExtra() {
    }
}
