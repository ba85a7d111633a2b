package cn.uc.gamesdk.core.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.Logger;

/**
 * 前台 Activity 的提供者：首次使用时在 GlobalVars.context 所属的 Application 上注册生命周期回调，
 * 记录最近 resume 的 Activity，交给 requestActivity 的回调；还没有前台 Activity 时回调等到下一个 Activity resume。
 */
public class ActivityProvider implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityProvider";
    private static ActivityProvider instance = null;

    private final Application application;
    private Activity currentActivity = null;
    private final List<UniversalCallback<Activity>> waiting = new ArrayList<UniversalCallback<Activity>>();

    private ActivityProvider(Application application) {
        this.application = application;
        // When the global context is itself an Activity, it is current at once without waiting for
        // a resume.
        if (GlobalVars.context instanceof Activity) {
            currentActivity = (Activity) GlobalVars.context;
        }
        application.registerActivityLifecycleCallbacks(this);
    }

    public static synchronized ActivityProvider getInstance() {
        Application application = (Application) GlobalVars.context.getApplicationContext();
        // A new instance is made whenever the Application of GlobalVars.context differs from the
        // one held.
        if (instance == null || instance.application != application) {
            instance = new ActivityProvider(application);
        }
        return instance;
    }

    public void onDialogShowing() {
        Logger.debug(TAG, "onDialogShowing", "对话框显示中:" + currentActivity);
    }

    public void onDialogShown() {
        Logger.debug(TAG, "onDialogShown", "对话框已显示:" + currentActivity);
    }

    /**
     * 把前台 Activity 交给回调（code 0）
     */
    public void requestActivity(UniversalCallback<Activity> callback) {
        Activity activity;
        // The callback runs after the lock is released, so it may call back into this provider.
        synchronized (this) {
            activity = currentActivity;
            if (activity == null) {
                Logger.debug(TAG, "requestActivity", "暂无前台Activity，等待");
                // A waiting callback is called once, on the next resume, and then removed.
                waiting.add(callback);
                return;
            }
        }
        callback.callback(0, activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        List<UniversalCallback<Activity>> callbacks;
        synchronized (this) {
            currentActivity = activity;
            // Waiting callbacks are copied and cleared under the lock, then called outside it with
            // the resumed Activity.
            callbacks = new ArrayList<UniversalCallback<Activity>>(waiting);
            waiting.clear();
        }
        for (UniversalCallback<Activity> callback : callbacks) {
            callback.callback(0, activity);
        }
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // Only the current Activity clears it; a paused or stopped Activity stays current.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
