package cn.uc.gamesdk.core.view.widget.exdialog;

import org.json.JSONArray;

/**
 * 服务端下发的退出框内容（exitDialogContents 节点）
 */
public class ExitDialogContents {
    private static JSONArray contents = null;

    /**
     * Keeps the array as passed; null clears it.
     */
    public static void set(JSONArray exitDialogContents) {
        contents = exitDialogContents;
    }
}
