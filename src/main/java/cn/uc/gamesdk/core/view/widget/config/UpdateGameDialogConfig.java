package cn.uc.gamesdk.core.view.widget.config;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.text.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;
import java.io.*;
import java.util.*;
import org.json.*;

public class UpdateGameDialogConfig extends cn.uc.gamesdk.core.view.widget.config.BaseConfig {
    public cn.uc.gamesdk.core.view.widget.config.BaseConfig assistBtnConfig;
    public int bottomPadding;
    public cn.uc.gamesdk.core.view.widget.config.BaseConfig closeBtnConfig;
    public cn.uc.gamesdk.core.view.widget.config.BaseConfig exContentLayoutConfig;
    public cn.uc.gamesdk.core.view.widget.config.BaseConfig logoConfig;
    public cn.uc.gamesdk.core.view.widget.config.BaseConfig mainBtnConfig;
    public cn.uc.gamesdk.core.view.widget.config.BaseConfig progressBarConfig;
    public cn.uc.gamesdk.core.view.widget.config.BaseConfig titleConfig;
    public UpdateGameDialogConfig() {
    }
    public static cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig createCacheSuccess(boolean p0) {
        // SKELETON
        return null;
    }
    public static cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig createDefault(boolean p0) {
        // SKELETON
        return null;
    }
    public static cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig createDownloadManager(boolean p0) {
        // SKELETON
        return null;
    }
    public static cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig createDownloadSuccess(boolean p0) {
        // SKELETON
        return null;
    }
    public static cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig createException(boolean p0) {
        // SKELETON
        return null;
    }
    public static cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig createNewVersion(boolean p0, String p1) {
        // SKELETON
        return null;
    }
    public static cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig createPrompt(boolean p0) {
        // SKELETON
        return null;
    }
    public void resolutionAdapt() {
        // SKELETON
    }
    public static cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig toDownloadPage(cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig p0) {
        // SKELETON
        return null;
    }
    public static cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig toDownloading(cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig p0) {
        // SKELETON
        return null;
    }
    public static cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig toInstallReady(cn.uc.gamesdk.core.view.widget.config.UpdateGameDialogConfig p0) {
        // SKELETON
        return null;
    }
}
