/*
 * Wraps the Application given at construction and exposes it, its application context and its
 * resources to the provider factories. It caches nothing itself; the component's scoped providers
 * do that.
 */
package com.zt.baseapp.di.module;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

public class AppModule {
    Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    public Context getApplicationContext() {
        return application.getApplicationContext();
    }

    public Application getApplication() {
        return application;
    }

    public Resources getResources() {
        return application.getResources();
    }
}
