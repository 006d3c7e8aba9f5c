/*
 * Wires the base component from an AppModule and a FileModule. initialize chains factories so that
 * the context feeds the exterior and root directories, and the root directory feeds the cache and
 * network directories, which in turn feed the crop presenter's injector. Each binding is wrapped
 * in a ScopedProvider, so its factory runs once on the first get, and later calls return the same
 * object for this component instance. Callers build it through Builder, which requires an
 * AppModule and supplies a default FileModule.
 */
package com.zt.baseapp.di.component;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.zt.baseapp.di.module.AppModule;
import com.zt.baseapp.di.module.AppModule_ProvideAppFactory;
import com.zt.baseapp.di.module.AppModule_ProvideResourcesFactory;
import com.zt.baseapp.di.module.AppModule_ProvidesAppContextFactory;
import com.zt.baseapp.di.module.FileModule;
import com.zt.baseapp.di.module.FileModule_ProvideDirFileFactory;
import com.zt.baseapp.di.module.FileModule_ProvideExteriorFileFactory;
import com.zt.baseapp.di.module.FileModule_ProviderCacheFileFactory;
import com.zt.baseapp.di.module.FileModule_ProviderNetworkFileFactory;
import com.zt.baseapp.rxpicture.ui.RxCropPresenter;
import com.zt.baseapp.rxpicture.ui.RxCropPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import java.io.File;

import javax.inject.Provider;

public final class DaggerBaseAppComponent implements BaseAppComponent {
    private Provider<Context> applicationContextProvider;

    private Provider<File> exteriorFileProvider;

    private Provider<File> rootFileProvider;

    private Provider<File> cacheFileProvider;

    private Provider<File> networkFileProvider;

    private Provider<Application> applicationProvider;

    private Provider<Resources> resourcesProvider;

    private MembersInjector<RxCropPresenter> presenterMembersInjector;

    private DaggerBaseAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here: applicationContextProvider must be assigned before the directory
     * factories that take it, and rootFileProvider before the cache and network factories. Each
     * factory keeps the provider it is handed, and a field not yet assigned would still be null.
     */
    private void initialize(final Builder builder) {

        this.applicationContextProvider =
                ScopedProvider.create(AppModule_ProvidesAppContextFactory.create(builder.appModule));

        this.exteriorFileProvider =
                ScopedProvider.create(
                        FileModule_ProvideExteriorFileFactory.create(
                                builder.fileModule, applicationContextProvider));

        this.rootFileProvider =
                ScopedProvider.create(
                        FileModule_ProvideDirFileFactory.create(
                                builder.fileModule, applicationContextProvider));

        // Cache and network share the scoped root provider, so the root directory is resolved and
        // created once even though three bindings depend on it.
        this.cacheFileProvider =
                ScopedProvider.create(
                        FileModule_ProviderCacheFileFactory.create(builder.fileModule, rootFileProvider));

        this.networkFileProvider =
                ScopedProvider.create(
                        FileModule_ProviderNetworkFileFactory.create(builder.fileModule, rootFileProvider));

        this.applicationProvider =
                ScopedProvider.create(AppModule_ProvideAppFactory.create(builder.appModule));

        this.resourcesProvider =
                ScopedProvider.create(AppModule_ProvideResourcesFactory.create(builder.appModule));

        // There are no parent members to inject, so the no-op injector is passed, and the
        // presenter injector is given the same scoped cache provider that backs cacheFile().
        this.presenterMembersInjector =
                RxCropPresenter_MembersInjector.create(
                        MembersInjectors.noOp(), cacheFileProvider);
    }

    @Override
    public File exteriorFile() {
        return exteriorFileProvider.get();
    }

    @Override
    public File cacheFile() {
        return cacheFileProvider.get();
    }

    @Override
    public File rootFile() {
        return rootFileProvider.get();
    }

    @Override
    public File networkFile() {
        return networkFileProvider.get();
    }

    @Override
    public Application application() {
        return applicationProvider.get();
    }

    @Override
    public Context applicationContext() {
        return applicationContextProvider.get();
    }

    @Override
    public Resources resources() {
        return resourcesProvider.get();
    }

    @Override
    public void inject(RxCropPresenter presenter) {
        presenterMembersInjector.injectMembers(presenter);
    }

    public static final class Builder {
        private AppModule appModule;

        private FileModule fileModule;

        private Builder() {
        }

        /**
         * Fails fast without an AppModule, because the application, context and resources bindings
         * all read from it. A missing FileModule is replaced with a fresh default, since that
         * class holds no state.
         */
        public BaseAppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException("appModule must be set");
            }
            if (fileModule == null) {
                this.fileModule = new FileModule();
            }
            return new DaggerBaseAppComponent(this);
        }

        /**
         * Rejects null at once, so the error points at this setter rather than appearing later in
         * build.
         */
        public Builder appModule(AppModule appModule) {
            if (appModule == null) {
                throw new NullPointerException("appModule");
            }
            this.appModule = appModule;
            return this;
        }
    }
}
