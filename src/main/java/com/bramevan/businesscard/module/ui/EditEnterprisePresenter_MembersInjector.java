/*
 * Member injector for EditEnterprisePresenter. injectMembers first runs the injector for the
 * BasePresenter fields and then sets apiService from its Provider. It asks the provider for a
 * value on every call, and a null target throws at once.
 */
package com.bramevan.businesscard.module.ui;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditEnterprisePresenter_MembersInjector implements MembersInjector<EditEnterprisePresenter> {
  private final MembersInjector<BasePresenter<EditEnterpriseActivity>> parentInjector;
  private final Provider<ApiService> apiServiceProvider;

  public EditEnterprisePresenter_MembersInjector(
      MembersInjector<BasePresenter<EditEnterpriseActivity>> parentInjector,
      Provider<ApiService> apiServiceProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise null arguments are
    // stored and fail later, inside injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(EditEnterprisePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are filled first, so the superclass part is ready before the subclass field is
    // set.
    parentInjector.injectMembers(instance);
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<EditEnterprisePresenter> create(
      MembersInjector<BasePresenter<EditEnterpriseActivity>> parentInjector,
      Provider<ApiService> apiServiceProvider) {
    return new EditEnterprisePresenter_MembersInjector(parentInjector, apiServiceProvider);
  }
}
