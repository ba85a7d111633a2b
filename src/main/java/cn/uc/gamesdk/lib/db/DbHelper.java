package cn.uc.gamesdk.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.uc.gamesdk.lib.db.msg.MsgQuery;
import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * SDK数据库：账号表和消息表。
 */
public class DbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "sdk.db";
    /**
     * onUpgrade is empty, so raising this number alone leaves existing tables unchanged.
     */
    private static final int DB_VERSION = 1;

    /** 账号表 */
    public static final String TABLE_ACCOUNT = "account";
    /** 消息表 */
    public static final String TABLE_MESSAGE = "message";

    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when sdk.db is first created. account and msg_id are primary keys, so
        // duplicate values are rejected.
        db.execSQL("CREATE TABLE " + TABLE_ACCOUNT
                + " (account TEXT PRIMARY KEY, portal_game_id TEXT, state TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_MESSAGE
                + " (msg_id TEXT PRIMARY KEY, business TEXT, type TEXT, title TEXT, content TEXT,"
                + " state TEXT, create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each call builds a new helper. The returned table closes it after every query.
     */
    public static AccountTable getAccountTable() {
        return new AccountTable(new DbHelper(GlobalVars.context));
    }

    public static MsgQuery getMsgTable() {
        return new MsgQuery(new DbHelper(GlobalVars.context));
    }
}
