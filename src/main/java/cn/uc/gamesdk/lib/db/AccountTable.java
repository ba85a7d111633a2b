package cn.uc.gamesdk.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import cn.uc.gamesdk.lib.model.AccountRecord;

/**
 * 账号表。
 */
public class AccountTable {
    private final SQLiteOpenHelper helper;

    AccountTable(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * 按某一列的值查找账号记录。
     * 
     * @param column 列名
     * @param value 值
     * @return 没有记录时为null
     */
    public AccountRecord findBy(String column, String value) {
        // column must be a column of the account table. Only value is passed as a bound argument.
        Cursor c = helper.getReadableDatabase().query(DbHelper.TABLE_ACCOUNT,
                new String[] { "portal_game_id", "state" }, column + " = ?", new String[] { value },
                null, null, null);
        try {
            // Only the first row is read. account is the primary key, so a lookup by it matches at
            // most one row.
            if (!c.moveToFirst()) {
                return null;
            }
            AccountRecord record = new AccountRecord();
            record.portalGameId = c.getString(0);
            record.state = c.getString(1);
            return record;
        } finally {
            c.close();
            // The database is closed after every lookup; the next call reopens it through the
            // helper.
            helper.close();
        }
    }
}
