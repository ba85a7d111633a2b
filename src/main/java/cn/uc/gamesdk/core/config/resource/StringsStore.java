package cn.uc.gamesdk.core.config.resource;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.util.FileUtil;

import java.io.File;

/**
 * 下发的文案，按文件名保存到应用文件目录
 */
public class StringsStore {
    private static StringsStore instance = new StringsStore();

    public static StringsStore getInstance() {
        return instance;
    }

    public void save(String fileName, String content) {
        // The file path is the app files directory joined with fileName.
        FileUtil.writeFile(new File(GlobalVars.context.getFilesDir(), fileName).getAbsolutePath(), content);
    }
}
