/*
 * Fills a RechargePresenter's dependencies: injectMembers first runs the injector for the
 * BasePresenter part, then sets apiService from the provider, so base-class fields are ready
 * before the subclass field. Callers obtain an instance through create, which only forwards to the
 * constructor.
 */
package com.bramevan.businesscard.module.ui.more;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RechargePresenter_MembersInjector implements MembersInjector<RechargePresenter> {
  private final MembersInjector<BasePresenter<RechargeActivity>> supertypeInjector;
  private final Provider<ApiService> apiServiceProvider;

  public RechargePresenter_MembersInjector(MembersInjector<BasePresenter<RechargeActivity>> supertypeInjector, Provider<ApiService> apiServiceProvider) {  
    // These checks are asserts, so they act only when assertions are enabled; otherwise a null is
    // stored and fails only when injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(RechargePresenter instance) {  
    // A null target is rejected here, before the supertype injector is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called once per injection, so whether presenters share one ApiService depends on
    // how the provider is bound.
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<RechargePresenter> create(MembersInjector<BasePresenter<RechargeActivity>> supertypeInjector, Provider<ApiService> apiServiceProvider) {  
      return new RechargePresenter_MembersInjector(supertypeInjector, apiServiceProvider);
  }
}
