/*
 * Keeps one process-wide AppManager, built lazily with double-checked locking, that hands objects
 * to the injector given to setInjector. setInjector must run before the first inject call, because
 * inject dereferences the injector.
 */
package com.bramevan.businesscard.app;

import com.bramevan.businesscard.di.component.AppComponent;
import com.zt.baseapp.utils.ComponentReflectionInjector;

/**
 * Holds the app's component; inject(target) calls the AppComponent.inject method that matches the
 * target's runtime class.
 */
public class AppManager {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private volatile static AppManager instance;
    private ComponentReflectionInjector<AppComponent> injector;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void inject(Object target) {
        injector.inject(target);
    }

    public void setInjector(ComponentReflectionInjector<AppComponent> injector) {
        this.injector = injector;
    }
}
