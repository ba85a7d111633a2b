/*
 * Client-facing contract of the SDK wrapper: setup, engine and script control, key-event
 * listening, the retina calls, script views and lists, and the config and feedback screens.
 * SdkWrapperBase supplies addLogListener and destroy, and OctopusWrapper forwards the other calls
 * to SdkEntry.
 */
package com.rallano.octopus.api.wrapper;

import android.view.View;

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

/**
 * SDK接口代理定义
 */
public interface SdkFacade {

	/**
	 * In OctopusWrapper, a non-null listener is told INIT_SUCCESS synchronously, before init
	 * returns.
	 */
	public void init(String channel, OnInitListener listener);

	public boolean isEngineEnabled();

	public boolean isScriptRunning();

	/**
	 * The listener joins a persistent list, not a one-shot slot. It receives every later
	 * engine-start event until destroy.
	 */
	public void startEngine(int startMode, OnEngineStartListener listener, 
			CustomInfoGettable customInfoGettable);

	public void setScriptConfig(ScriptEntry entry);

	/**
	 * As with startEngine, the listener stays in a list until destroy and hears the start, finish,
	 * error and window-move events of every later run.
	 */
	public void runScript(OnScriptRunningStateListener listener);

	public void stopScript();

	/**
	 * Clears all three listener lists; in OctopusWrapper this happens before the SdkEntry is
	 * destroyed.
	 */
	public void destroy();

	public void stopListenKeyEvent();

	public void startListenKeyEvent();

	/**
	 * Null and already added listeners are ignored; equality is decided by equals through
	 * List.contains.
	 */
	public void addLogListener(LogListener listener);

	public void initRetina();

	public void startRetina(String retinaName);

	public void stopRetina(String retinaName);

	public void stopAllRetina();

	public void destroyRetina();

	public void prepareScriptViews(String scriptPath, int width, int height,
			OnUIPreparedListener listener);

	public void loadScriptList(String publicName, String nickName, OnScriptRequestListener listener);
	
	public View getIntroductionView();

	public View getConfigSettingsView();

	public View getFeedbackView();
	
	public boolean hasConfigSettingsView();
	
	public void saveConfigs(OnConfigSaveListener listener);
	
	public void resetConfigs(OnConfigResetListener listener);
	
	public void commitFeedback(String title, String content, OnFeedbackStateListener listener);
}
