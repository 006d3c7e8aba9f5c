/*
 * Dagger members injector for MoreMoveCodePresenter. It runs the BasePresenter injector first,
 * then assigns the presenter's three @Inject fields, saveDir, resources and apiService, directly
 * from their providers. That is why those fields are package-visible rather than private.
 */
package com.bramevan.businesscard.module.ui.more;

import android.content.res.Resources;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class MoreMoveCodePresenter_MembersInjector implements MembersInjector<MoreMoveCodePresenter> {
    private final MembersInjector<BasePresenter<MoreMoveCodeActivity>> baseInjector;
    private final Provider<File> fileProvider;
    private final Provider<Resources> resourcesProvider;
    private final Provider<ApiService> apiServiceProvider;

    public MoreMoveCodePresenter_MembersInjector(
            MembersInjector<BasePresenter<MoreMoveCodeActivity>> baseInjector,
            Provider<File> fileProvider,
            Provider<Resources> resourcesProvider,
            Provider<ApiService> apiServiceProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider surfaces
        // later, as a NullPointerException inside injectMembers.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert fileProvider != null;
        this.fileProvider = fileProvider;
        assert resourcesProvider != null;
        this.resourcesProvider = resourcesProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public void injectMembers(MoreMoveCodePresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected before the subclass fields, and each provider's get() is
        // called once per injection.
        baseInjector.injectMembers(instance);
        instance.saveDir = fileProvider.get();
        instance.resources = resourcesProvider.get();
        instance.apiService = apiServiceProvider.get();
    }

    /**
     * Static factory that just forwards to the constructor, with the same non-null requirements.
     */
    public static MembersInjector<MoreMoveCodePresenter> create(
            MembersInjector<BasePresenter<MoreMoveCodeActivity>> baseInjector,
            Provider<File> fileProvider,
            Provider<Resources> resourcesProvider,
            Provider<ApiService> apiServiceProvider) {
        return new MoreMoveCodePresenter_MembersInjector(
                baseInjector, fileProvider, resourcesProvider, apiServiceProvider);
    }
}
