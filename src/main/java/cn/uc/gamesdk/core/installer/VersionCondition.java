/*
 * A GameCenterAction whose install check can use a configured version code. With no code
 * configured it defers to the parent. With one, it installs only when the installed version is
 * lower, and stores the code as a string in versionCode. For example, configured 120 against
 * installed 110 gives true and "120"; against installed 120 it gives false.
 */
package cn.uc.gamesdk.core.installer;

import cn.uc.gamesdk.core.msg.action.GameCenterAction;
import cn.uc.gamesdk.lib.util.PackageUtil;

import org.json.JSONObject;

/**
 * 指定版本安装条件<br>
 * 配置的versionCode必须大于已安装的版本号才需要安装
 */
public class VersionCondition extends GameCenterAction {

    private static final String KEY_VERSION_CODE = "";

    public VersionCondition(JSONObject gameCenterAction) {
        super(gameCenterAction, null);
    }

    @Override
    protected boolean needsInstall() {
        int versionCode = gameCenterParams.optInt(KEY_VERSION_CODE, DownloadConfig.NO_VERSION);
        boolean needsInstall;
        if (versionCode == DownloadConfig.NO_VERSION) {
            needsInstall = super.needsInstall();

        } else {
            // needsInstall if 新版本号 > 已安装版本号
            needsInstall = PackageUtil.getInstalledVersionCode(packageName) < versionCode;

            // 保存版本号
            if (needsInstall) {
                // 下载apk时选择版本安装包
                this.versionCode = versionCode + "";
            }
        }
        return needsInstall;
    }
}
