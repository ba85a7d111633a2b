package cn.uc.gamesdk.lib.download.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import cn.uc.gamesdk.lib.data.task.TaskInfo;

/**
 * 资源下载任务表(download_task)，SQLite保存
 */
public class DownloadService extends SQLiteOpenHelper {
    private static final String DB_NAME = "sdk_download.db";

    public DownloadService(Context context) {
        // Schema version 1. onUpgrade does nothing, so raising this number leaves the existing
        // table as it is.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE download_task (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, ad INTEGER,"
                + " finished INTEGER, state INTEGER, save_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** @return 新记录的行号，失败时为-1 */
    public long insert(TaskInfo task) {
        // A new statement is compiled on every call and closed in finally, even when the insert
        // throws.
        SQLiteStatement statement = getWritableDatabase().compileStatement(
                "INSERT INTO download_task (name, ad, finished, state, save_path) VALUES (?, ?, ?, ?, ?)");
        try {
            bindText(statement, 1, task.getName());
            // Booleans are stored as 1 or 0 in INTEGER columns.
            statement.bindLong(2, task.isAd() ? 1 : 0);
            statement.bindLong(3, task.isFinished() ? 1 : 0);
            statement.bindLong(4, task.getState());
            bindText(statement, 5, task.getSavePath());
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /** 上次运行中未完成的任务不再处于运行中：状态重置为0 */
    public int resetUnfinished() {
        // Only rows with finished = 0 change; finished rows keep their state. Returns the number
        // of rows changed, which is 0 on an empty table.
        SQLiteStatement statement = getWritableDatabase().compileStatement(
                "UPDATE download_task SET state = ? WHERE finished = ?");
        try {
            statement.bindLong(1, 0);
            statement.bindLong(2, 0);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /**
     * bindString does not accept null, so null values are bound as SQL NULL instead.
     */
    private static void bindText(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
