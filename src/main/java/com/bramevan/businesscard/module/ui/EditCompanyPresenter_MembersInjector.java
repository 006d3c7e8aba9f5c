/*
 * Fills the injected fields of an EditCompanyPresenter for Dagger: base-class members first,
 * through the supplied injector, then apiService from its provider.
 */
package com.bramevan.businesscard.module.ui;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditCompanyPresenter_MembersInjector implements MembersInjector<EditCompanyPresenter> {
  private final MembersInjector<BasePresenter<EditCompanyActivity>> superMembersInjector;
  private final Provider<ApiService> apiServiceProvider;

  public EditCompanyPresenter_MembersInjector(
      MembersInjector<BasePresenter<EditCompanyActivity>> superMembersInjector,
      Provider<ApiService> apiServiceProvider) {
    // These checks run only when Java assertions are enabled; otherwise null arguments are stored
    // and fail later, when used.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(EditCompanyPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    // Calls the provider on every injection, so each presenter gets whatever instance the
    // provider's scope yields.
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<EditCompanyPresenter> create(
      MembersInjector<BasePresenter<EditCompanyActivity>> superMembersInjector,
      Provider<ApiService> apiServiceProvider) {
    return new EditCompanyPresenter_MembersInjector(superMembersInjector, apiServiceProvider);
  }
}
