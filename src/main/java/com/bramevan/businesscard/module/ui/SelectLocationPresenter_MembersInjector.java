/*
 * Dagger members injector for SelectLocationPresenter. It runs the BasePresenter injector for
 * inherited members first, then assigns the package-visible apiService field from its provider.
 */
package com.bramevan.businesscard.module.ui;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectLocationPresenter_MembersInjector implements MembersInjector<SelectLocationPresenter> {
  private final MembersInjector<BasePresenter<SelectLocationActivity>> baseMembersInjector;
  private final Provider<ApiService> apiServiceProvider;

  public SelectLocationPresenter_MembersInjector(
      MembersInjector<BasePresenter<SelectLocationActivity>> baseMembersInjector,
      Provider<ApiService> apiServiceProvider) {
    // Enforced only when JVM assertions are enabled; without them null arguments are stored
    // unchecked.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(SelectLocationPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection runs first, so apiService is set last and is not overwritten by
    // base-class injection.
    baseMembersInjector.injectMembers(instance);
    instance.apiService = apiServiceProvider.get();
  }

  /**
   * Static factory that is equivalent to calling the constructor with the same two arguments.
   */
  public static MembersInjector<SelectLocationPresenter> create(
      MembersInjector<BasePresenter<SelectLocationActivity>> baseMembersInjector,
      Provider<ApiService> apiServiceProvider) {
    return new SelectLocationPresenter_MembersInjector(baseMembersInjector, apiServiceProvider);
  }
}
