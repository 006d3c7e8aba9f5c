/*
 * Dagger MembersInjector for Register1Presenter: it lets the BasePresenter injector fill the
 * inherited members, then assigns apiService from its provider. The field is package-private,
 * which lets this same-package class set it directly.
 */
package com.bramevan.businesscard.module.ui.account;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Register1Presenter_MembersInjector implements MembersInjector<Register1Presenter> {
    private final MembersInjector<BasePresenter<Register1Activity>> parentInjector;
    private final Provider<ApiService> apiServiceProvider;

    public Register1Presenter_MembersInjector(
            MembersInjector<BasePresenter<Register1Activity>> parentInjector,
            Provider<ApiService> apiServiceProvider) {
        // These asserts only run when JVM assertions are on; otherwise a null is stored and fails
        // later inside injectMembers.
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public void injectMembers(Register1Presenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The superclass members are filled before this class's own field.
        parentInjector.injectMembers(instance);
        instance.apiService = apiServiceProvider.get();
    }

    /**
     * Static factory equivalent to calling the constructor.
     */
    public static MembersInjector<Register1Presenter> create(
            MembersInjector<BasePresenter<Register1Activity>> parentInjector,
            Provider<ApiService> apiServiceProvider) {
        return new Register1Presenter_MembersInjector(parentInjector, apiServiceProvider);
    }
}
