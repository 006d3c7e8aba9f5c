/*
 * Fills the injected members of a MainOfficialPresenter. injectMembers first lets superInjector
 * fill the BasePresenter part, then sets apiService from the provider. create is the factory for a
 * ready injector.
 */
package com.bramevan.businesscard.module.ui;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainOfficialPresenter_MembersInjector implements MembersInjector<MainOfficialPresenter> {
    private final MembersInjector<BasePresenter<MainOfficialFragment>> superInjector;
    private final Provider<ApiService> apiServiceProvider;

    public MainOfficialPresenter_MembersInjector(MembersInjector<BasePresenter<MainOfficialFragment>> superInjector, Provider<ApiService> apiServiceProvider) {
        // The assert checks only run when Java assertions are enabled; otherwise a null argument
        // is stored and fails later, on first use.
        assert superInjector != null;
        this.superInjector = superInjector;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public void injectMembers(MainOfficialPresenter instance) {
        // A null target is rejected up front with a clear message, rather than failing inside
        // superInjector.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base class members are filled before the subclass field, so base state is set when
        // apiService is assigned.
        superInjector.injectMembers(instance);
        // The provider is asked on each injection; whether it returns a shared or a new ApiService
        // depends on how it is bound.
        instance.apiService = apiServiceProvider.get();
    }

    public static MembersInjector<MainOfficialPresenter> create(MembersInjector<BasePresenter<MainOfficialFragment>> superInjector, Provider<ApiService> apiServiceProvider) {
        return new MainOfficialPresenter_MembersInjector(superInjector, apiServiceProvider);
    }
}
