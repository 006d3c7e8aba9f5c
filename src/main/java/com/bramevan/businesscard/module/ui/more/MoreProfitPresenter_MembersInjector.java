/*
 * Injects dependencies into a MoreProfitPresenter. The base-presenter injector fills the inherited
 * members first, then the apiService field gets a value from its provider. Callers build the
 * injector through create and then call injectMembers on an existing presenter.
 */
package com.bramevan.businesscard.module.ui.more;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreProfitPresenter_MembersInjector implements MembersInjector<MoreProfitPresenter> {
  private final MembersInjector<BasePresenter<MoreProfitActivity>> superInjector;
  private final Provider<ApiService> apiServiceProvider;

  public MoreProfitPresenter_MembersInjector(
      MembersInjector<BasePresenter<MoreProfitActivity>> superInjector,
      Provider<ApiService> apiServiceProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null argument is
    // stored here and fails only when injectMembers uses it.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(MoreProfitPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are filled before the subclass field, and apiServiceProvider.get() is
    // called again on every injection.
    superInjector.injectMembers(instance);
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<MoreProfitPresenter> create(
      MembersInjector<BasePresenter<MoreProfitActivity>> superInjector,
      Provider<ApiService> apiServiceProvider) {
    return
        new MoreProfitPresenter_MembersInjector(superInjector, apiServiceProvider);
  }
}
