/*
 * Forwards every SDK service and UI call to an implementation class found at runtime. The
 * constructor first asks the given class loader for that class. Only if it is absent does it load
 * the class from an SDK package file under the app's files directory, through a DexClassLoader. It
 * then creates the instance with its public Context constructor, passing a context whose
 * getClassLoader returns the loader that found the class. After that, each method delegates to
 * that instance unchanged, and construction throws RuntimeException if the class or constructor
 * cannot be obtained.
 */
package com.rallano.octopus.api;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.rallano.octopus.api.log.Logger;
import com.rallano.octopus.api.pub.listener.OnConfigResetListener;
import com.rallano.octopus.api.pub.listener.OnConfigSaveListener;
import com.rallano.octopus.api.pub.listener.OnFeedbackStateListener;
import com.rallano.octopus.api.pub.listener.OnScriptRequestListener;
import com.rallano.octopus.api.pub.listener.OnUIPreparedListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;

public class SdkEntry implements ISdkBridge {

    /**
     * Name looked up first in the parent loader and then in the SDK file; it must exist in one of
     * them, implement ISdkBridge and have a public constructor taking Context.
     */
    private static final String TARGET_CLASS = "com.rallano.octopus.sdk.api.SdkBridgeImpl";
    private final Context mContext;
    private final ISdkBridge mTarget;

    public SdkEntry(Context context, ClassLoader parent) {
        final File dataDir = context.getFilesDir();
        // Stays the parent unless the class comes from the dex loader, so the wrapped context
        // later reports whichever loader actually found the class.
        ClassLoader realClassLoader = parent;

        // 首先尝试直接load
        Class<?> targetClass;
        try {
            targetClass = parent.loadClass(TARGET_CLASS);
        } catch (ClassNotFoundException e) {
            // 不行再从dex中找
            File dexDir = new File(dataDir, ApiConfig.getSdkApkDexPath());
            // Output directory for optimized dex, created if absent before DexClassLoader is given
            // its path.
            dexDir.mkdirs();
            File sdkApkFile = new File(dataDir, ApiConfig.getSdkApkPath());
            // No native library path is given. Because the parent is the given loader, classes the
            // two share, such as ISdkBridge, resolve to the parent's copy, which lets the cast
            // below succeed.
            ClassLoader dexClassLoader = new DexClassLoader(sdkApkFile.getAbsolutePath(), dexDir.getAbsolutePath(),
                    null,
                    parent);
            try {
                targetClass = dexClassLoader.loadClass(TARGET_CLASS);
                realClassLoader = dexClassLoader;
            } catch (ClassNotFoundException e1) {
                // The constructor cannot finish without the class, so the failure is rethrown
                // unchecked with the ClassNotFoundException kept as its cause.
                throw new RuntimeException(e1);
            }
        }

        // 完成实例化
        try {
            final Constructor<?> constructor = targetClass.getConstructor(Context.class);
            // The wrapper and the target are both final and are assigned together here; if the
            // constructor lookup or newInstance fails, construction ends with RuntimeException
            // instead.
            mContext = new ClassLoaderContextWrapper(context, realClassLoader);
            // The cast requires the loaded class to implement the ISdkBridge that this loader
            // sees; otherwise the resulting ClassCastException is wrapped like any other failure.
            mTarget = (ISdkBridge) constructor.newInstance(mContext);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        Logger.debug("mTarget: " + mTarget);
    }

    ///////////////////////////////////////////////// {@link ISdkService} impl

    @Override
    public void init(String appKey) {
        mTarget.init(appKey);
    }

    @Override
    public boolean isEngineEnable() {
        return mTarget.isEngineEnable();
    }

    @Override
    public boolean isScriptRunning() {
        return mTarget.isScriptRunning();
    }

    @Override
    public void start(int appId, IOnEngineStartListener listener, ICustomInfoGettable infoGettable) {
        mTarget.start(appId, listener, infoGettable);
    }

    @Override
    public void setScriptConfig(ScriptEntry scriptConfig) {
        mTarget.setScriptConfig(scriptConfig);
    }

    @Override
    public void runScript(IOnScriptRunningStateListener listener) {
        mTarget.runScript(listener);
    }

    @Override
    public void stopScript() {
        mTarget.stopScript();
    }

    @Override
    public void destroy() {
        mTarget.destroy();
    }

    @Override
    public void stopListenKeyEvent() {
        mTarget.stopListenKeyEvent();
    }

    @Override
    public void startListenKeyEvent() {
        mTarget.startListenKeyEvent();
    }

    @Override
    public void addLogListener(ILogListener listener) {
        mTarget.addLogListener(listener);
    }

    @Override
    public void initRetina() {
        mTarget.initRetina();
    }

    @Override
    public void initUI(Context context) {
        // Passes the wrapped context held since construction rather than the argument, so the
        // target always sees the loader it was loaded from.
        mTarget.initUI(mContext);
    }

    @Override
    public void startRetina(String title) {
        mTarget.startRetina(title);
    }

    @Override
    public void stopRetina(String title) {
        mTarget.stopRetina(title);
    }

    @Override
    public void stopAllRetina() {
        mTarget.stopAllRetina();
    }

    @Override
    public void destroyRetina() {
        mTarget.destroyRetina();
    }

    ///////////////////////////////////////////////// {@link ISdkUI} impl

    @Override
    public void prepareScriptViews(final String scriptId, int categoryListWidth, int scriptListWidth,
            final OnUIPreparedListener callback) {
        mTarget.prepareScriptViews(scriptId, categoryListWidth, scriptListWidth, callback);
    }

    @Override
    public void loadScriptList(String publicName, String nickName, final OnScriptRequestListener callback) {
        mTarget.loadScriptList(publicName, nickName, callback);
    }

    @Override
    public View getIntroductionView() {
        return mTarget.getIntroductionView();
    }

    @Override
    public View getConfigSettingsView() {
        return mTarget.getConfigSettingsView();
    }

    @Override
    public View getFeedbackView() {
        return mTarget.getFeedbackView();
    }

    @Override
    public void commitFeedback(String title, String content, final OnFeedbackStateListener callback) {
        mTarget.commitFeedback(title, content, callback);
    }

    @Override
    public void saveConfigs(final OnConfigSaveListener callback) {
        mTarget.saveConfigs(callback);
    }

    @Override
    public void resetConfigs(final OnConfigResetListener callback) {
        mTarget.resetConfigs(callback);
    }

    @Override
    public boolean hasConfigSettingsView() {
        return mTarget.hasConfigSettingsView();
    }

    /**
     * ClassLoader Only Wrapper
     */
    private class ClassLoaderContextWrapper extends ContextWrapper {
        /**
         * The loader that supplied the SDK class: either the parent given to SdkEntry or the
         * DexClassLoader built on it.
         */
        private final ClassLoader loader;

        public ClassLoaderContextWrapper(Context base, ClassLoader loader) {
            super(base);
            this.loader = loader;
        }

        /**
         * Only getClassLoader is changed; every other Context call goes to the base context.
         */
        @Override
        public ClassLoader getClassLoader() {
            return loader;
        }
    }

}
