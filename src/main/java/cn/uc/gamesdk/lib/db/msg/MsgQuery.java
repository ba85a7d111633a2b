package cn.uc.gamesdk.lib.db.msg;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import cn.uc.gamesdk.lib.db.DbHelper;
import cn.uc.gamesdk.lib.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息表查询。
 */
public class MsgQuery {
    private static final String TAG = "MsgQuery";
    private final SQLiteOpenHelper helper;

    public MsgQuery(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * 按业务和消息类型查询最新的消息。
     * 
     * @param businesses 业务
     * @param types 消息类型，逗号分隔，为空时不限类型
     * @param limit 最多条数
     * @return 每条消息一个json
     */
    public JSONArray queryMessages(String[] businesses, String types, int limit) {
        // businesses must not be null or empty. marks(0) still yields one placeholder with no
        // argument to bind.
        List<String> args = new ArrayList<String>(Arrays.asList(businesses));
        String where = "business IN (" + marks(businesses.length) + ")";
        if (types != null && types.length() > 0) {
            // Types are split on commas without trimming, so "a, b" looks for " b" with a leading
            // space.
            String[] typeValues = types.split(",");
            where += " AND type IN (" + marks(typeValues.length) + ")";
            args.addAll(Arrays.asList(typeValues));
        }
        JSONArray result = new JSONArray();
        // Arguments bind businesses first, then types, in placeholder order. limit becomes the
        // LIMIT clause: 10 returns at most the 10 newest rows.
        Cursor c = helper.getReadableDatabase().query(DbHelper.TABLE_MESSAGE, null, where,
                args.toArray(new String[args.size()]), null, null, "create_time DESC", String.valueOf(limit));
        try {
            while (c.moveToNext()) {
                JSONObject msg = new JSONObject();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Every column is read as a string, so create_time appears as text. A column
                    // whose value is null is left out of the object.
                    msg.put(c.getColumnName(i), c.getString(i));
                }
                result.put(msg);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "queryMessages", "组织json失败");
        } finally {
            c.close();
            helper.close();
        }
        return result;
    }

    /** n个以逗号分隔的参数占位符 */
    private static String marks(int n) {
        // n of 3 gives "?,?,?"; n of 1 or less gives a single "?".
        StringBuilder sb = new StringBuilder("?");
        for (int i = 1; i < n; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }
}
