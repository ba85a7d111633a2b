/*
 * Writes channel information into an APK's comment. changeChannelInfo gets the value from
 * fetchChannelInfo. An empty channel id yields UNSET_PATH with no request; otherwise the id is
 * sent to the update.channel.encode API and the response's chInfo string is used. The value is
 * then written through FileWriter.writeComment, which turns a null or empty value into an empty
 * comment. The request runs on the calling thread and can be wrapped in a LoadingDialog.
 */
package cn.uc.gamesdk.core.installer;

import cn.uc.gamesdk.core.view.LoadingDialog;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.net.ApiResponse;
import cn.uc.gamesdk.lib.net.RequestSender;
import cn.uc.gamesdk.lib.util.StringUtil;
import cn.uc.gamesdk.lib.util.apk.FileWriter;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelWriter {

    private static final String TAG = ChannelWriter.class.getSimpleName();

    /**
     * 从服务端获取渠道信息
     * 
     * @param chl
     *            渠道号
     * @return 渠道信息
     */
    private String fetchChannelInfo(String chl, boolean showProgress) {
        Logger.debug(TAG, "getChannelInfo", " channelId:" + chl);

        String resultChl = null;
        // 保护渠道，则渠道号置空
        if (StringUtil.isEmpty(chl)) {
            resultChl = DownloadConfig.UNSET_PATH;

        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("", chl);
            } catch (JSONException e) {
                Logger.error(TAG, "getChannelInfo", "组织参数出错");
                return null;
            }
            // The dialog wraps only the blocking request, so it is shown for the length of the
            // network call.
            if (showProgress) {
                LoadingDialog.show(GlobalVars.context);
            }
            ApiResponse response = RequestSender.send(null, "update.channel.encode", params.toString(), "core_4.0.7.2");
            if (showProgress) {
                LoadingDialog.dismiss();
            }

            if (null != response && response.isSuccess()) {
                JSONObject resp = (JSONObject) response.getData();
                if (null != resp) {
                    // The null fallback makes a missing key count the same as a failed fetch in
                    // changeChannelInfo.
                    resultChl = resp.optString("chInfo", null);
                    Logger.debug(TAG, "getChannelInfo", "chanInfo:" + resultChl);
                }

            } else {
                Logger.error(TAG, "getChannelInfo", "获取渠道信息失败");
            }
        }
        return resultChl;
    }

    /**
     * 往apk文件中写入注释
     */
    private boolean writeComment(String apkPath, String content) {
        if (StringUtil.isEmpty(content)) {
            content = "";
        }

        Logger.debug(TAG, "writeComment", "comment:" + content);
        boolean result = false;
        try {
            result = FileWriter.writeComment(apkPath, content);

        } catch (IOException e) {

            e.printStackTrace();
        }
        return result;
    }

    /**
     * 向安装包文件中写入渠道号或加密后的渠道号
     * 
     * @param file
     *            安装包文件
     * @param chl
     *            渠道号
     * @return 是否成功
     */
    public boolean changeChannelInfo(File file, String chl, boolean showProgress) {
        boolean channelChanged = false;
        if (null != file && file.exists()) {
            // 获取加密渠道信息
            String chInfo = fetchChannelInfo(chl, showProgress);
            if (StringUtil.isEmpty(chl) || chInfo != null) {
                channelChanged = writeComment(file.getAbsolutePath(), chInfo);

            }
        } else {
            Logger.error(TAG, "changeChangelInfo", "");
        }

        Logger.debug(TAG, "changeChangelInfo", "" + chl + (channelChanged ? "" : ""));
        return channelChanged;
    }
}
