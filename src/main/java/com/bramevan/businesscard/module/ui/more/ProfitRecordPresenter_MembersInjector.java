/*
 * Injects dependencies into a ProfitRecordPresenter. The base-list-presenter injector fills the
 * inherited members first, then the apiService field gets a value from its provider. The static
 * create builds the injector from these two pieces.
 */
package com.bramevan.businesscard.module.ui.more;

import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.RebateLog;
import com.zt.baseapp.module.base.BaseListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfitRecordPresenter_MembersInjector implements MembersInjector<ProfitRecordPresenter> {
  private final MembersInjector<BaseListPresenter<RebateLog, ProfitRecordActivity>> superInjector;
  private final Provider<ApiService> apiServiceProvider;

  public ProfitRecordPresenter_MembersInjector(
      MembersInjector<BaseListPresenter<RebateLog, ProfitRecordActivity>> superInjector,
      Provider<ApiService> apiServiceProvider) {
    // The asserts are checked only when assertions are enabled; otherwise a null argument is
    // stored as is.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(ProfitRecordPresenter instance) {
    // A null presenter fails here, before either injector is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // get() is called on every injection; whether it returns the same ApiService each time depends
    // on the provider.
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<ProfitRecordPresenter> create(
      MembersInjector<BaseListPresenter<RebateLog, ProfitRecordActivity>> superInjector,
      Provider<ApiService> apiServiceProvider) {
    return
        new ProfitRecordPresenter_MembersInjector(superInjector, apiServiceProvider);
  }
}
