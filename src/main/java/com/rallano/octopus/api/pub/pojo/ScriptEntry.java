/*
 * Holds one script's metadata in public fields and carries it between processes as a Parcelable.
 * writeToParcel flattens the fields into a Parcel, and the CREATOR delegate rebuilds an entry
 * through the package-private Parcel constructor, which calls readFromParcel. Writer and reader
 * walk the same fifteen fields in the same order, so the two methods must always change together.
 * The int constants reuse values across groups: 0 is a disabled state, init success, normal stop,
 * engine start success and remote mode, and 1 likewise spans five groups. A code's meaning
 * therefore depends on which callback or field carries it.
 */
package com.rallano.octopus.api.pub.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 脚本实体对象
 */
public class ScriptEntry implements Parcelable {

    /**
     * 脚本状态-可用
     */
    public static final int STATE_ENABLED = 1;

    /**
     * 脚本状态-不可用
     */
    public static final int STATE_DISABLE = 0;

    /**
     * 不支持此SDK版本状态
     */
    public static final int STATE_SDK_VERSION_NOT_MATCH = 2;

    /**
     * 屏幕不匹配状态
     */
    public static final int STATE_SCREEN_NOT_MATCH = 3;

    /**
     * 当前游戏版本不匹配
     */
    public static final int STATE_VERSION_CODE_NOT_MATCH = 4;

    /**
     * 参数无效
     */
    public static final int STATE_INVALID_PARAM = 5;

    /**
     * 脚本初始化失败
     */
    public static final int INIT_FAILED = 1;

    /**
     * 脚本初始化成功
     */
    public static final int INIT_SUCCESS = 0;

    /**
     * 正常停止
     */
    public static final int SCRIPT_STATE_NORMAL_STOP = 0;

    /**
     * 按下停止按钮
     */
    public static final int SCRIPT_STATE_BUTTON_STOP = 1;

    /**
     * 强制停止
     */
    public static final int SCRIPT_STATE_FORCE_STOP = 2;

    /**
     * 在错误的起始画面中停止
     */
    public static final int SCRIPT_STATE_STOP_IN_WRONG_START_SCREEN = 3;

    /**
     * 脚本运行开始广播
     */
    public static final String BROADCAST_ACTION_SCRIPT_START = "com.rallano.octopus.script.start";

    /**
     * 脚本运行停止广播
     */
    public static final String BROADCAST_ACTION_SCRIPT_STOP = "com.rallano.octopus.script.stop";

    /**
     * 脚本运行错误广播
     */
    public static final String BROADCAST_ACTION_SCRIPT_ERROR = "com.rallano.octopus.script.error";

    /**
     * 引擎启动状态码：0 启动成功
     */
    public static final int ENGINE_START_SUCCESS = 0;

    /**
     * 引擎启动状态码：1 没有 Root 权限
     */
    public static final int ENGINE_START_NO_ROOT = 1;

    /**
     * 引擎启动状态码:2 内部服务错误
     */
    public static final int ENGINE_START_SERVICE_ERROR = 2;

    /**
     * 用户拒绝 Root 权限时初始化失败的返回码
     */
    public static final int ENGINE_START_REJECT_ROOT = 3;

    /**
     * 本地引擎启动状态码：4 GLSurfaceView 创建失败
     */
    public static final int ENGINE_START_LOCAL_NO_GLVIEW = 4;

    /**
     * 远程引擎模式
     */
    public static final int ENGINE_MODE_REMOTE = 0;

    /**
     * 本地引擎模式
     */
    public static final int ENGINE_MODE_LOCAL = 1;

    /**
     * 脚本Id
     */
    public int scriptId;

    /**
     * 项目Id
     */
    public String projectId;

    /**
     * 脚本名称
     */
    public String scriptName;

    /**
     * 脚本目录
     */
    public String scriptDir;

    /**
     * APP名称
     */
    public String appName;

    /**
     * 包名
     */
    public String pkgName;

    /**
     * 分辨率
     */
    public String screen;

    /**
     * APP版本
     */
    public String appVersion;

    /**
     * 脚本版本
     */
    public int scriptVersion;

    /**
     * 脚本下载地址
     */
    public String scriptUrl;

    /**
     * SDK支持版本
     */
    public String sdkVersion;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 修改时间
     */
    public long modifyTime;

    /**
     * 当前状态
     */
    public int state;

    /**
     * 允许的屏幕旋转方向
     */
    public String supportedRotation;

    /**
     * 构建对象
     */
    public ScriptEntry() {
    }

    /**
     * @param scriptId
     *            脚本Id
     * @param appName
     *            APP名称
     * @param pkgName
     *            包名
     * @param scriptName
     *            脚本名称
     * @param scriptDir
     *            脚本目录
     * @param screen
     *            分辨率
     * @param appVersion
     *            APP版本
     * @param scriptVersion
     *            脚本版本
     * @param scriptUrl
     *            脚本下载地址
     * @param createTime
     *            创建时间
     * @param modifyTime
     *            修改时间
     * @param state
     *            脚本状态
     * @param sdkVersion
     *            SDK支持版本
     */
    public ScriptEntry(int scriptId, String appName, String pkgName, String scriptName, String scriptDir, String screen, String appVersion, int scriptVersion
            , String scriptUrl, String sdkVersion
            , long createTime, long modifyTime, int state) {
        // Sets thirteen of the fifteen fields, so projectId and supportedRotation stay null until
        // assigned directly. The parameter order (appName before scriptName, sdkVersion before the
        // two times) differs from the Parcel order, and many adjacent String parameters make
        // positional mix-ups easy to miss.
        this.scriptId = scriptId;
        this.appName = appName;
        this.pkgName = pkgName;

        this.scriptName = scriptName;
        this.scriptDir = scriptDir;

        this.screen = screen;
        this.appVersion = appVersion;

        this.scriptVersion = scriptVersion;
        this.scriptUrl = scriptUrl;

        this.sdkVersion = sdkVersion;
        this.createTime = createTime;

        this.modifyTime = modifyTime;
        this.state = state;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no CONTENTS_FILE_DESCRIPTOR bit is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format: int, seven strings with an int after the fifth, two
        // longs, an int, then two strings. readFromParcel consumes values by position with no
        // tags, so any write added, removed or reordered without the same change there shifts
        // every later value into the wrong field. The flags argument is not used.
        dest.writeInt(this.scriptId);
        dest.writeString(this.scriptName);
        dest.writeString(this.scriptDir);

        dest.writeString(this.appName);
        dest.writeString(this.pkgName);

        dest.writeString(this.screen);
        dest.writeString(this.appVersion);

        dest.writeInt(this.scriptVersion);

        dest.writeString(this.scriptUrl);

        dest.writeString(this.sdkVersion);
        dest.writeLong(this.createTime);

        dest.writeLong(this.modifyTime);
        dest.writeInt(this.state);

        // The two fields the constructor leaves unset are written last; a null String is written
        // as a null marker and read back as null, so unset fields survive the round trip.
        dest.writeString(this.supportedRotation);
        dest.writeString(this.projectId);
    }

    /**
     * Package-private, so within this code only ScriptEntryCreator builds entries from a Parcel;
     * delegating to readFromParcel keeps a single read sequence.
     */
    ScriptEntry(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * 从 IPC 数据中读取对象
     *
     * @see Parcelable
     */
    public void readFromParcel(Parcel source) {
        // Reads strictly in writeToParcel's order. Because it is public, an existing instance can
        // be refilled in place, which overwrites every field, including projectId and
        // supportedRotation.
        this.scriptId = source.readInt();
        this.scriptName = source.readString();
        this.scriptDir = source.readString();

        this.appName = source.readString();
        this.pkgName = source.readString();

        this.screen = source.readString();
        this.appVersion = source.readString();

        this.scriptVersion = source.readInt();

        this.scriptUrl = source.readString();

        this.sdkVersion = source.readString();
        this.createTime = source.readLong();

        this.modifyTime = source.readLong();
        this.state = source.readInt();

        this.supportedRotation = source.readString();
        this.projectId = source.readString();
    }

    @Override
    public String toString() {
        // Begins with Object's class-name-and-identity-hash text, then lists all fields in Parcel
        // order, for example "...ScriptEntry@1a2b [scriptId=7, scriptName=null, ...,
        // projectId=null]", with nulls printed as "null".
        final StringBuilder objStr = new StringBuilder(super.toString())
                .append(" [");
        objStr.append("scriptId=" + this.scriptId);
        objStr.append(", scriptName=" + this.scriptName);
        objStr.append(", scriptDir=" + this.scriptDir);

        objStr.append(", appName=" + this.appName);
        objStr.append(", pkgName=" + this.pkgName);

        objStr.append(", screen=" + this.screen);
        objStr.append(", appVersion=" + this.appVersion);

        objStr.append(", scriptVersion=" + this.scriptVersion);

        objStr.append(", scriptUrl=" + this.scriptUrl);

        objStr.append(", sdkVersion=" + this.sdkVersion);
        objStr.append(", createTime=" + this.createTime);

        objStr.append(", modifyTime=" + this.modifyTime);
        objStr.append(", state=" + this.state);

        objStr.append(", supportedRotation=" + this.supportedRotation);
        objStr.append(", projectId=" + this.projectId);
        objStr.append("]");
        return objStr.toString();
    }

    /**
     * Android's Parcel unmarshalling looks up a public static field named exactly CREATOR, so
     * renaming this field or making it non-static stops entries from being read back.
     */
    public static final Parcelable.Creator<ScriptEntry> CREATOR = new ScriptEntryCreator();
}
