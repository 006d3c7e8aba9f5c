/*
 * Fills a Register2Presenter's injected fields for Dagger: injectMembers first runs the injector
 * for the BasePresenter superclass, then sets apiService from its provider. The provider is asked
 * for an ApiService on each injectMembers call, so whether presenters share one instance depends
 * on that provider.
 */
package com.bramevan.businesscard.module.ui.account;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Register2Presenter_MembersInjector implements MembersInjector<Register2Presenter> {
    private final MembersInjector<BasePresenter<Register2Activity>>
            parentInjector;
    private final Provider<ApiService> apiServiceProvider;

    public Register2Presenter_MembersInjector(MembersInjector<BasePresenter<Register2Activity>>
                                                      parentInjector, Provider<ApiService> apiServiceProvider) {
        // These asserts check only when Java assertions are enabled; otherwise a null argument is
        // stored and fails on first use in injectMembers.
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public void injectMembers(Register2Presenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected first, so the inherited fields are set before this
        // class's own field.
        parentInjector.injectMembers(instance);
        instance.apiService = apiServiceProvider.get();
    }

    public static MembersInjector<Register2Presenter> create(MembersInjector<BasePresenter<Register2Activity>>
                                                                     parentInjector, Provider<ApiService> apiServiceProvider) {
        return new Register2Presenter_MembersInjector(parentInjector, apiServiceProvider);
    }
}
