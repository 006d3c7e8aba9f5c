/*
 * Fills the injected members of a MainPresenter. injectMembers lets superInjector handle the
 * BasePresenter part first, then sets apiService from the provider. create builds the injector
 * from those two dependencies.
 */
package com.bramevan.businesscard.module.ui;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
    private final MembersInjector<BasePresenter<MainActivity>> superInjector;
    private final Provider<ApiService> apiServiceProvider;

    public MainPresenter_MembersInjector(MembersInjector<BasePresenter<MainActivity>> superInjector, Provider<ApiService> apiServiceProvider) {
        // These asserts only take effect with Java assertions enabled; otherwise a null argument
        // is stored and fails when first used.
        assert superInjector != null;
        this.superInjector = superInjector;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public void injectMembers(MainPresenter instance) {
        // A null target is rejected at once, with a clear message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base members are filled first, then the subclass field, keeping the class hierarchy
        // order.
        superInjector.injectMembers(instance);
        // The provider is queried on every injection; its binding decides whether instances are
        // shared.
        instance.apiService = apiServiceProvider.get();
    }

    public static MembersInjector<MainPresenter> create(MembersInjector<BasePresenter<MainActivity>> superInjector, Provider<ApiService> apiServiceProvider) {
        return new MainPresenter_MembersInjector(superInjector, apiServiceProvider);
    }
}
