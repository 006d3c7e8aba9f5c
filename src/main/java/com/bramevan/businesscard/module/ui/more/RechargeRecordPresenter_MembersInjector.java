/*
 * Fills a RechargeRecordPresenter's dependencies by first running the injector for its
 * BaseListPresenter part, then setting apiService from the provider. Base-class members are
 * therefore in place before the subclass field is set. The static create method is the entry point
 * and only forwards its two arguments to the constructor.
 */
package com.bramevan.businesscard.module.ui.more;

import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.RechargeRecord;
import com.zt.baseapp.module.base.BaseListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RechargeRecordPresenter_MembersInjector implements MembersInjector<RechargeRecordPresenter> {
  private final MembersInjector<BaseListPresenter<RechargeRecord, RechargeRecordActivity>> supertypeInjector;
  private final Provider<ApiService> apiServiceProvider;

  public RechargeRecordPresenter_MembersInjector(MembersInjector<BaseListPresenter<RechargeRecord, RechargeRecordActivity>> supertypeInjector, Provider<ApiService> apiServiceProvider) {  
    // As asserts, these null checks run only with assertions enabled; without them a null injector
    // or provider is kept and fails inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(RechargeRecordPresenter instance) {  
    // Fails fast on a null target so that neither injector below touches it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // A new get() call happens on each injection, and the provider's binding decides whether the
    // ApiService is shared.
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<RechargeRecordPresenter> create(MembersInjector<BaseListPresenter<RechargeRecord, RechargeRecordActivity>> supertypeInjector, Provider<ApiService> apiServiceProvider) {  
      return new RechargeRecordPresenter_MembersInjector(supertypeInjector, apiServiceProvider);
  }
}
