/*
 * Dagger MembersInjector for LoginPresenter. It runs the base presenter's injector first and then
 * assigns the package-visible apiService field from its provider. The static create method is the
 * factory for it.
 */
package com.bramevan.businesscard.module.ui.account;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
    private final MembersInjector<BasePresenter<LoginActivity>> baseInjector;
    private final Provider<ApiService> apiServiceProvider;

    public LoginPresenter_MembersInjector(
            MembersInjector<BasePresenter<LoginActivity>> baseInjector,
            Provider<ApiService> apiServiceProvider) {
        // Non-null arguments are only checked when assertions are enabled.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public void injectMembers(LoginPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected before the subclass field.
        baseInjector.injectMembers(instance);
        // The provider is asked on every injection, so whether presenters share one ApiService
        // depends on how that provider is bound.
        instance.apiService = apiServiceProvider.get();
    }

    public static MembersInjector<LoginPresenter> create(
            MembersInjector<BasePresenter<LoginActivity>> baseInjector,
            Provider<ApiService> apiServiceProvider) {
        return new LoginPresenter_MembersInjector(baseInjector, apiServiceProvider);
    }
}
