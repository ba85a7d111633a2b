package cn.uc.gamesdk.core.view.floating;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * 悬浮窗配置（系统配置 floatConfig 节点）
 */
public class FloatViewConfig {
    /**
     * Plain HashMap, not synchronized. The last setSwitch for a key wins.
     */
    private static final HashMap<String, Boolean> switches = new HashMap<String, Boolean>();
    private static JSONArray menuItemsConfig = null;
    private static int rotateHoldTime = 300;
    private static float rotateUpwardZ = 7.0f;
    private static float rotateDownwardZ = -7.0f;
    private static int minToSide = 10;
    /**
     * The side and transparency times are in seconds, per their setters. Defaults apply until the
     * system config sets them.
     */
    private static int timeToSide = 8;
    private static int timeToTransparent = 8;

    public static void setMenuItemsConfig(JSONArray config) {
        menuItemsConfig = config;
    }

    public static void setMinToSide(int distance) {
        minToSide = distance;
    }

    /**
     * The hold time and both Z values are always replaced together.
     */
    public static void setRotateConfig(int holdTime, float upwardZ, float downwardZ) {
        rotateHoldTime = holdTime;
        rotateUpwardZ = upwardZ;
        rotateDownwardZ = downwardZ;
    }

    public static void setSwitch(String key, boolean on) {
        switches.put(key, on);
    }

    public static void setTimeToSide(int seconds) {
        timeToSide = seconds;
    }

    public static void setTimeToTransparent(int seconds) {
        timeToTransparent = seconds;
    }
}
