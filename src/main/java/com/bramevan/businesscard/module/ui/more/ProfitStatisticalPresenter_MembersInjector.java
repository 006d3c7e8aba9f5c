/*
 * Fills the members of a ProfitStatisticalPresenter. It first runs the injector for the
 * BasePresenter part and then assigns apiService from its provider. create is the factory that
 * binds both dependencies.
 */
package com.bramevan.businesscard.module.ui.more;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfitStatisticalPresenter_MembersInjector
    implements MembersInjector<ProfitStatisticalPresenter> {
  private final MembersInjector<BasePresenter<ProfitStatisticalPagerFragment>> parentInjector;
  private final Provider<ApiService> apiServiceProvider;

  public ProfitStatisticalPresenter_MembersInjector(
      MembersInjector<BasePresenter<ProfitStatisticalPagerFragment>> parentInjector,
      Provider<ApiService> apiServiceProvider) {
    // These asserts only run when assertions are enabled, so in a normal run a null argument is
    // stored without complaint.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(ProfitStatisticalPresenter instance) {
    // A null instance fails fast with a clear message instead of failing later inside the parent
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent's members are injected before this class's field, matching the order of the class
    // hierarchy.
    parentInjector.injectMembers(instance);
    // The provider is asked for an ApiService on every injection.
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<ProfitStatisticalPresenter> create(
      MembersInjector<BasePresenter<ProfitStatisticalPagerFragment>> parentInjector,
      Provider<ApiService> apiServiceProvider) {
    return new ProfitStatisticalPresenter_MembersInjector(parentInjector, apiServiceProvider);
  }
}
