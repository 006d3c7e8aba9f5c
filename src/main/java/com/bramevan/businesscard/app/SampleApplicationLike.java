/*
 * Bootstraps the app process under the Tinker patch loader. onBaseContextAttached installs
 * MultiDex and then the Tinker hook through Beta; onCreate later sets up Bugly, the utility
 * singletons, the version name, the device ID and the two Dagger graphs. The base component is
 * built first because the app component is built on top of it. Each component is wrapped in a
 * reflection injector and handed to its own manager singleton, and the picture picker is given a
 * Glide-based image loader.
 */
package com.bramevan.businesscard.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.multidex.MultiDex;

import com.bramevan.businesscard.di.component.AppComponent;
import com.bramevan.businesscard.di.component.DaggerAppComponent;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zt.baseapp.base.GlideImageLoader;
import com.zt.baseapp.di.BaseAppManager;
import com.zt.baseapp.di.component.BaseAppComponent;
import com.zt.baseapp.di.component.DaggerBaseAppComponent;
import com.zt.baseapp.di.module.AppModule;
import com.zt.baseapp.rxpicture.RxPicker;
import com.zt.baseapp.utils.AppContext;
import com.zt.baseapp.utils.ComponentReflectionInjector;
import com.zt.baseapp.utils.Utils;

public class SampleApplicationLike extends DefaultApplicationLike {

    public static final String TAG = "Tinker.SampleApplicationLike";

    /**
     * Passes the Tinker launch parameters unchanged to DefaultApplicationLike, which keeps the
     * real Application that getApplication returns.
     */
    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //这里实现SDK初始化，appId替换成你的在Bugly平台申请的appId
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", true);

        Application app = getApplication();
        Utils.init(app);
        AutoLayoutConifg.getInstance().init(app);
        try {
            // The lookup is for this app's own package, so NameNotFoundException is not an
            // expected case; it is rethrown unchecked, which stops startup instead of leaving
            // versionName unset.
            AppContext.versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Stores the Settings.Secure ANDROID_ID value as the app's device identifier.
        AppContext.appId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);

        // AppModule gets the Application so that objects in the base graph can use the application
        // context.
        BaseAppComponent baseAppComponent = DaggerBaseAppComponent.builder().appModule(new AppModule(app)).build();
        BaseAppManager.getInstance().setInjector(
                new ComponentReflectionInjector<>(BaseAppComponent.class, baseAppComponent));
        // The app component takes the finished base component as a dependency, so this line must
        // stay after the base graph is built.
        AppComponent appComponent = DaggerAppComponent.newBuilder().setBaseAppComponent(baseAppComponent).build();
        AppManager.getInstance().setInjector(new ComponentReflectionInjector<>(AppComponent.class, appComponent));

        RxPicker.setImageLoader(new GlideImageLoader());
    }

    /**
     * install multiDex before install tinker
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);

        //安装tinker
        Beta.installTinker(this);
    }

    /**
     * This object is not an Application itself, so lifecycle callbacks are forwarded to the
     * wrapped Application.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }
}
