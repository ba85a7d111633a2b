/*
 * Shared base of the wrapper. It keeps the SDK APK in the app's files directory current with the
 * bundled asset, holds the client listener lists, and owns the three Binder stubs whose events are
 * posted through a main-looper handler and fanned out to those lists. The constructor finishes
 * updateSdkApk before a subclass can load the SDK, and destroy empties the lists.
 */
package com.rallano.octopus.api.wrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rallano.octopus.api.ApiConfig;
import com.rallano.octopus.api.ILogListener;
import com.rallano.octopus.api.IOnEngineStartListener;
import com.rallano.octopus.api.IOnScriptRunningStateListener;
import com.rallano.octopus.api.asset.AssetUtils;
import com.rallano.octopus.api.log.Logger;
import com.rallano.octopus.api.pub.listener.LogListener;
import com.rallano.octopus.api.pub.listener.OnEngineStartListener;
import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SDK接口代理
 */
public abstract class SdkWrapperBase implements SdkFacade {

	protected final Context context;
	protected final Handler handler;

	/**
	 * The lists are synchronized because listeners may be added or cleared from any thread while
	 * runnables copy them on the main thread.
	 */
	final List<OnEngineStartListener> engineStartListeners;
	final List<OnScriptRunningStateListener> scriptRunningStateListeners;
	final List<LogListener> logListeners;
	
	/**
	 * Each stub is created once and reused for every call, so the SDK reports back through the
	 * same objects.
	 */
	protected final IOnEngineStartListener.Stub engineStartStub;

	protected final IOnScriptRunningStateListener.Stub scriptRunningStub;
	protected final ILogListener.Stub logStub;

	public SdkWrapperBase(Context context, String sdkApkAssetDir) throws FileNotFoundException {
		Logger.debug("Wrapper:" + this);
		this.context = context;
		// Bound to the main looper, so posted runnables run on the main thread whichever thread
		// built the wrapper.
		handler = new Handler(Looper.getMainLooper());

		engineStartListeners = Collections
				.synchronizedList(new ArrayList<OnEngineStartListener>());
		scriptRunningStateListeners = Collections
				.synchronizedList(new ArrayList<OnScriptRunningStateListener>());
		logListeners = Collections.synchronizedList(new ArrayList<LogListener>());

		engineStartStub = new EngineStartCallback(this);

		scriptRunningStub = new ScriptRunningCallback(this);
		logStub = new LogCallback(this);

		updateSdkApk(sdkApkAssetDir);
	}
	
	private int getStoredApiVersion() {
		SharedPreferences sp = context.getSharedPreferences("pref_octopus_api_info", Context.MODE_PRIVATE);
		// Defaults to 0 when nothing is stored, so a first run counts as older than any positive
		// API version.
		return sp.getInt("api_version", 0);
	}
	
	private void saveApiVersion() {
		SharedPreferences sp = context.getSharedPreferences("pref_octopus_api_info", Context.MODE_PRIVATE);
		sp.edit().putInt("api_version", ApiConfig.getApiVersion()).commit();
	}

	/**
	 * Example: with stored version 3 and current version 4, both files are dropped and the asset
	 * is recopied, so a pending update file is discarded. With equal versions, an existing update
	 * file replaces the main one by rename. Otherwise, the asset is copied only if the main file
	 * is missing.
	 */
	private void updateSdkApk(String sdkApkAssetDir) throws FileNotFoundException {
		File dir = context.getFilesDir();
		File sdkApkFile = new File(dir, ApiConfig.getSdkApkPath());
		File sdkUpdateApkFile = new File(dir, ApiConfig.getSdkUpdateApkPath());

		String sdkApkAsset;
		// A dir of "sdk" gives "sdk/" plus the APK name; a null or empty dir looks at the asset
		// root.
		if (!TextUtils.isEmpty(sdkApkAssetDir)) {
			sdkApkAsset = sdkApkAssetDir + File.separator + ApiConfig.getSdkApkName();
		} else {
			sdkApkAsset = ApiConfig.getSdkApkName();
		}
		// Checked before any file is deleted, so a missing asset leaves the stored APK untouched.
		if (!AssetUtils.assetExists(context, sdkApkAsset)) {
			throw new FileNotFoundException("Octopus SDK apk does not exist in assets!");
		}
		if (getStoredApiVersion() < ApiConfig.getApiVersion()) {
			Logger.debug("updateApk, api updated");
			sdkApkFile.delete();
			sdkUpdateApkFile.delete();
			sdkApkFile.getParentFile().mkdirs();
			AssetUtils.copyAsset(context, sdkApkAsset, sdkApkFile.getAbsolutePath());
			saveApiVersion();
		} else if (sdkUpdateApkFile.exists() && sdkUpdateApkFile.isFile()) {
			Logger.debug("updateApk, sdk apk updated");
			sdkApkFile.delete();
			sdkUpdateApkFile.renameTo(sdkApkFile);
		} else if (!sdkApkFile.exists()) {
			Logger.debug("updateApk, sdk apk does not exist");
			sdkApkFile.getParentFile().mkdirs();
			AssetUtils.copyAsset(context, sdkApkAsset, sdkApkFile.getAbsolutePath());
		}
	}

	void postToMain(Runnable r) {
		handler.post(r);
	}

	public void addEngineStartListener(OnEngineStartListener listener) {
		if (listener == null || engineStartListeners.contains(listener)) {
			return;
		}
		engineStartListeners.add(listener);
	}

	public void addScriptRunningStateListener(OnScriptRunningStateListener listener) {
		if (listener == null || scriptRunningStateListeners.contains(listener)) {
			return;
		}
		scriptRunningStateListeners.add(listener);
	}

	@Override
	public void addLogListener(LogListener listener) {
		if (listener == null || logListeners.contains(listener)) {
			return;
		}
		logListeners.add(listener);
	}

	/**
	 * Runnables already queued copy the emptied lists when they run, so they notify no one.
	 */
	@Override
	public void destroy() {
		engineStartListeners.clear();
		scriptRunningStateListeners.clear();
		logListeners.clear();
	}
}
