/*
 * Holds one process-wide injector for the base component, built lazily with double-checked
 * locking, so any caller can reach the component or inject objects through it.
 */
package com.zt.baseapp.di;

import com.zt.baseapp.di.component.BaseAppComponent;
import com.zt.baseapp.utils.ComponentReflectionInjector;

public class BaseAppManager {
    private volatile static BaseAppManager instance;//volatile 保证每次读取都能 最新的值，减少bug
    private ComponentReflectionInjector<BaseAppComponent> injector;

    private BaseAppManager() {
    }

    public static BaseAppManager getInstance() {
        if (instance == null) {
            synchronized (BaseAppManager.class) {
                if (instance == null) {
                    instance = new BaseAppManager();
                }
            }
        }
        return instance;
    }

    public void inject(Object target) {
        if (injector != null) {
            injector.inject(target);
        }
    }

    public void setInjector(ComponentReflectionInjector<BaseAppComponent> injector) {
        this.injector = injector;
    }

    public BaseAppComponent getComponent() {
        // Unlike inject, this has no null check, so calling it before setInjector throws a
        // NullPointerException.
        return injector.getComponent();
    }

}
