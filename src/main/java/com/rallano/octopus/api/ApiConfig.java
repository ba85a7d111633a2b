package com.rallano.octopus.api;

/**
 * API版本及SDK apk的文件名和路径（路径相对于应用的files目录）
 */
public class ApiConfig {

    private static final int API_VERSION = 1;
    private static final String SDK_APK_NAME = "octopus_sdk.apk";
    private static final String SDK_DIR = "octopus";

    public static int getApiVersion() {
        return API_VERSION;
    }

    public static String getSdkApkName() {
        return SDK_APK_NAME;
    }

    public static String getSdkApkPath() {
        // The path is relative to the files directory, e.g. "octopus/octopus_sdk.apk". The update
        // copy is "octopus/update_octopus_sdk.apk".
        return SDK_DIR + "/" + SDK_APK_NAME;
    }

    public static String getSdkUpdateApkPath() {
        return SDK_DIR + "/update_" + SDK_APK_NAME;
    }

    public static String getSdkApkDexPath() {
        return SDK_DIR + "/dex";
    }
}
