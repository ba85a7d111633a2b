package cn.uc.gamesdk.core.config.resource;

import android.content.res.AssetManager;

import cn.uc.gamesdk.lib.data.task.TaskInfo;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.resource.rex.RexProject;
import cn.uc.gamesdk.lib.util.IoUtil;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 资源包：assets 中 ucgamesdk/ui/&lt;resFlag&gt;/ 目录即 resFlag 对应的资源包，
 * 复制到应用文件目录 ucgamesdk/ui/&lt;resFlag&gt;/ 后使用
 */
public class AssetLoader {
    private static final String TAG = "AssetLoader";

    private static final String UI_DIR = "ucgamesdk" + File.separator + "ui";

    /**
     * 把当前 resFlag 的资源包从 assets 复制到应用文件目录，成功后资源置为可用
     */
    public static boolean copyAssets() {
        String resFlag = GlobalVars.resFlag;
        if (findTask(resFlag) == null) {
            Logger.debug(TAG, "copyAssets", "assets中没有资源包：" + resFlag);
            return false;
        }
        try {
            copyDir(UI_DIR + "/" + resFlag, getResDir(resFlag));
        } catch (IOException e) {
            Logger.error(TAG, "copyAssets", "复制资源包失败：" + e.getMessage());
            return false;
        }
        ResourceConfig.setResourceReady(true);
        return true;
    }

    /**
     * assets 中有 resFlag 的资源包时返回其任务信息（名称即 resFlag），否则返回 null
     */
    public static TaskInfo findTask(String resFlag) {
        if (StringUtil.isEmpty(resFlag) || list(UI_DIR + "/" + resFlag).length == 0) {
            return null;
        }
        TaskInfo task = new TaskInfo();
        task.setName(resFlag);
        return task;
    }

    public static String getJarDir() {
        return GlobalVars.context.getFilesDir().getParent() + File.separator + "jars";
    }

    public static String getJarPath(String name, boolean withExtension) {
        return getJarDir() + File.separator + name + (withExtension ? ".jar" : "");
    }

    /**
     * resFlag 对应的资源项目（项目名即 resFlag），assets 中没有时返回 null
     */
    public static RexProject getRexProject(String resFlag) {
        if (findTask(resFlag) == null) {
            return null;
        }
        return new RexProject(resFlag);
    }

    /**
     * 打开资源文件：当前资源包中有则取之，否则取 assets 中的同名文件
     */
    public static InputStream openAsset(String name) throws IOException {
        if (StringUtil.isNotEmpty(GlobalVars.resFlag)) {
            File file = new File(getResDir(GlobalVars.resFlag), name);
            if (file.isFile()) {
                return new FileInputStream(file);
            }
        }
        return GlobalVars.context.getAssets().open(name);
    }

    /**
     * 资源包解出后所在目录（应用文件目录 ucgamesdk/ui）
     */
    public static String getUiDir() {
        return GlobalVars.context.getFilesDir() + File.separator + UI_DIR;
    }

    static File getResDir(String resFlag) {
        return new File(getUiDir(), resFlag);
    }

    private static String[] list(String assetPath) {
        try {
            String[] names = GlobalVars.context.getAssets().list(assetPath);
            return names == null ? new String[0] : names;
        } catch (IOException e) {
            return new String[0];
        }
    }

    private static void copyDir(String assetPath, File destDir) throws IOException {
        destDir.mkdirs();
        AssetManager assets = GlobalVars.context.getAssets();
        for (String name : list(assetPath)) {
            String child = assetPath + "/" + name;
            if (list(child).length > 0) {
                copyDir(child, new File(destDir, name));
                continue;
            }
            InputStream in = assets.open(child);
            OutputStream out = new FileOutputStream(new File(destDir, name));
            try {
                out.write(IoUtil.readBytes(in));
            } finally {
                IoUtil.closeQuietly(in);
                IoUtil.closeQuietly(out);
            }
        }
    }
}
