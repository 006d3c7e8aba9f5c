/*
 * Sets the fields of a WithdrawPresenter for dependency injection. It first passes the instance to
 * the BasePresenter injector, then assigns apiService from its provider. Both dependencies are
 * fixed in the constructor, and the static create method only wraps that constructor.
 */
package com.bramevan.businesscard.module.ui.more;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WithdrawPresenter_MembersInjector implements MembersInjector<WithdrawPresenter> {

    private final MembersInjector<BasePresenter<WithdrawActivity>>
            superInjector;

    private final Provider<ApiService> apiServiceProvider;

    public WithdrawPresenter_MembersInjector(
            MembersInjector<BasePresenter<WithdrawActivity>> superInjector,
            Provider<ApiService> apiServiceProvider) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public void injectMembers(WithdrawPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base class members are injected before this class's own field.
        superInjector.injectMembers(instance);
        // The provider is queried on every injection, so the provider decides whether instances
        // are shared.
        instance.apiService = apiServiceProvider.get();
    }

    public static MembersInjector<WithdrawPresenter> create(
            MembersInjector<BasePresenter<WithdrawActivity>> superInjector,
            Provider<ApiService> apiServiceProvider) {
        return new WithdrawPresenter_MembersInjector(superInjector, apiServiceProvider);
    }
}
