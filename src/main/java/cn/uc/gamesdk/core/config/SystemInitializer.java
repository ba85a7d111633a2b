package cn.uc.gamesdk.core.config;

import cn.uc.gamesdk.core.config.resource.AssetLoader;

import java.io.File;

/**
 * 初始化系统资源：建立SDK的工作目录（资源 jar 目录、资源包目录）
 */
public class SystemInitializer {
    public static void init() {
        // mkdirs leaves existing directories as they are, so calling init again is harmless.
        new File(AssetLoader.getJarDir()).mkdirs();
        new File(AssetLoader.getUiDir()).mkdirs();
    }
}
