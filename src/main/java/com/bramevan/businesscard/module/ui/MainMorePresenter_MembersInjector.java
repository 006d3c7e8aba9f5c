/*
 * Dagger injector that fills MainMorePresenter's fields: it first runs the BasePresenter injector,
 * then sets apiService from its provider. The field is assigned directly, so it cannot be private.
 * Each injectMembers call takes a new value from the provider.
 */
package com.bramevan.businesscard.module.ui;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainMorePresenter_MembersInjector
    implements MembersInjector<MainMorePresenter> {
  private final MembersInjector<BasePresenter<MainMoreFragment>> parentInjector;

  private final Provider<ApiService> apiServiceProvider;

  public MainMorePresenter_MembersInjector(
      MembersInjector<BasePresenter<MainMoreFragment>> parentInjector,
      Provider<ApiService> apiServiceProvider) {
    // Assertions run only when enabled on the JVM, so these null checks may not run.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(MainMorePresenter instance) {
    // A null target is rejected before either injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<MainMorePresenter> create(
      MembersInjector<BasePresenter<MainMoreFragment>> parentInjector,
      Provider<ApiService> apiServiceProvider) {
    return new MainMorePresenter_MembersInjector(parentInjector, apiServiceProvider);
  }
}
