/*
 * Implements the SDK facade by forwarding calls to an SdkEntry created with the given class
 * loader. For engine start, script runs and logs, it first records the client's listener in the
 * base class lists and then passes the shared Binder stub, so events come back through the stubs
 * and are fanned out on the main thread. Other listeners go straight to SdkEntry. The base
 * constructor prepares the SDK APK before SdkEntry is created.
 */
package com.rallano.octopus.api.wrapper;

import android.content.Context;
import android.view.View;

import com.rallano.octopus.api.ICustomInfoGettable;
import com.rallano.octopus.api.SdkEntry;
import com.rallano.octopus.api.pub.listener.CustomInfoGettable;
import com.rallano.octopus.api.pub.listener.LogListener;
import com.rallano.octopus.api.pub.listener.OnConfigResetListener;
import com.rallano.octopus.api.pub.listener.OnConfigSaveListener;
import com.rallano.octopus.api.pub.listener.OnEngineStartListener;
import com.rallano.octopus.api.pub.listener.OnFeedbackStateListener;
import com.rallano.octopus.api.pub.listener.OnInitListener;
import com.rallano.octopus.api.pub.listener.OnScriptRequestListener;
import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;
import com.rallano.octopus.api.pub.listener.OnUIPreparedListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.io.FileNotFoundException;

/**
 * 通过分离加载的方式供客户端代码调用本类的接口实现相应的功能
 */
public class OctopusWrapper extends SdkWrapperBase {

	private SdkEntry sdkEntry;

	/**
	 * Throws FileNotFoundException from the base constructor when the SDK APK asset is missing,
	 * before any SdkEntry exists.
	 */
	public OctopusWrapper(Context context, ClassLoader cl, String sdkApkAssetDir) 
			throws FileNotFoundException {
		super(context, sdkApkAssetDir);
		sdkEntry = new SdkEntry(context, cl);
	}
	
	@Override
	public synchronized void init(String channel, OnInitListener listener) {
		sdkEntry.init(channel);
		sdkEntry.initUI(null);
		// The listener hears INIT_SUCCESS as soon as both calls return; their outcome is not
		// checked. A null listener is allowed.
		if (listener != null) {
			listener.onInited(ScriptEntry.INIT_SUCCESS);
		}
	}

	@Override
	public boolean isEngineEnabled() {
		return sdkEntry.isEngineEnable();
	}

	@Override
	public boolean isScriptRunning() {
		return sdkEntry.isScriptRunning();
	}

	@Override
	public void startEngine(int startMode, OnEngineStartListener listener, 
			CustomInfoGettable customInfoGettable) {
		super.addEngineStartListener(listener);
		// Stays null when no gettable is given, so the SDK gets no custom-info source.
		ICustomInfoGettable.Stub customInfoStub = null;
		if (customInfoGettable != null) {
			customInfoStub = new CustomInfoCallback(this, customInfoGettable);
		}
		// The same engineStartStub is passed on every call. The listener was already added (nulls
		// and duplicates ignored), so it is in the list before any event can be posted.
		sdkEntry.start(startMode, engineStartStub, customInfoStub);
	}
	
	@Override
	public void setScriptConfig(ScriptEntry entry) {
		sdkEntry.setScriptConfig(entry);
	}

	@Override
	public void runScript(OnScriptRunningStateListener listener) {
		super.addScriptRunningStateListener(listener);
		// scriptRunningStub is shared by all runs, so its events reach every listener added so
		// far, not just this one.
		sdkEntry.runScript(scriptRunningStub);
	}
	
	@Override
	public void stopScript() {
		sdkEntry.stopScript();
	}
	
	@Override
	public void destroy() {
		// The lists are cleared before SdkEntry is torn down, so runnables still queued on the
		// main thread find no listeners when they run.
		super.destroy();
		sdkEntry.destroy();
	}

	@Override
	public void stopListenKeyEvent() {
		sdkEntry.stopListenKeyEvent();
	}

	@Override
	public void startListenKeyEvent() {
		sdkEntry.startListenKeyEvent();
	}

	@Override
	public void addLogListener(LogListener listener) {
		super.addLogListener(listener);
		// logStub is passed on every call, even when the listener was null or already registered.
		sdkEntry.addLogListener(logStub);
	}
	
	@Override
	public void initRetina() {
		sdkEntry.initRetina();
	}
	
	@Override
	public void startRetina(String retinaName) {
		sdkEntry.startRetina(retinaName);
		
	}
	
	@Override
	public void stopRetina(String retinaName) {
		sdkEntry.stopRetina(retinaName);
	}
	
	@Override
	public void stopAllRetina() {
		sdkEntry.stopAllRetina();
		
	}
	@Override
	public void destroyRetina() {
		sdkEntry.destroyRetina();
		
	}

	@Override
	public void prepareScriptViews(String scriptPath, int width, int height, OnUIPreparedListener listener) {
		sdkEntry.prepareScriptViews(scriptPath, width, height, listener);

	}

	@Override
	public void loadScriptList(String publicName, String nickName, OnScriptRequestListener listener) {
		sdkEntry.loadScriptList(publicName, nickName, listener);
	}

	@Override
	public View getIntroductionView() {
		return sdkEntry.getIntroductionView();
	}

	@Override
	public View getConfigSettingsView() {
		return sdkEntry.getConfigSettingsView();
	}

	@Override
	public View getFeedbackView() {
		return sdkEntry.getFeedbackView();
	}
	
	@Override
	public void commitFeedback(String title, String content, OnFeedbackStateListener listener) {
		sdkEntry.commitFeedback(title, content, listener);
		
	}
	
	@Override
	public void saveConfigs(OnConfigSaveListener listener) {
		sdkEntry.saveConfigs(listener);
		
	}

	@Override
	public void resetConfigs(OnConfigResetListener listener) {
		sdkEntry.resetConfigs(listener);
	}
	
	@Override
	public boolean hasConfigSettingsView() {
		return sdkEntry.hasConfigSettingsView();
	}
}
