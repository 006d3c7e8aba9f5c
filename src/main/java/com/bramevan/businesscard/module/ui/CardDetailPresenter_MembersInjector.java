/*
 * Fills the presenter's dependencies: the base presenter's injector runs first, then the api field
 * is set from the provider. This is the same field CardDetailPresenter uses for its requests.
 */
package com.bramevan.businesscard.module.ui;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardDetailPresenter_MembersInjector implements MembersInjector<CardDetailPresenter> {

    private final MembersInjector<BasePresenter<ICardDetailView>> baseMembersInjector;

    private final Provider<ApiService> apiServiceProvider;

    public CardDetailPresenter_MembersInjector(MembersInjector<BasePresenter<ICardDetailView>> baseMembersInjector,
                                               Provider<ApiService> apiServiceProvider) {
        // These null checks only run when assertions are enabled.
        assert null != baseMembersInjector;
        this.baseMembersInjector = baseMembersInjector;
        assert null != apiServiceProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public void injectMembers(CardDetailPresenter instance) {
        // A null instance is rejected with an exception instead of being skipped.
        if (null == instance) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base class members are injected before the presenter's own field.
        baseMembersInjector.injectMembers(instance);
        instance.api = apiServiceProvider.get();
    }

    public static MembersInjector<CardDetailPresenter> create(
            MembersInjector<BasePresenter<ICardDetailView>> baseMembersInjector,
            Provider<ApiService> apiServiceProvider) {
        return new CardDetailPresenter_MembersInjector(baseMembersInjector, apiServiceProvider);
    }
}
