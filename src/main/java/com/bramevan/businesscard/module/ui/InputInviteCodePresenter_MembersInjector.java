/*
 * Injects ApiService into an InputInviteCodePresenter for Dagger. injectMembers rejects a null
 * target, runs the BasePresenter superclass injector first, then sets apiService from the
 * provider; the presenter also calls AppManager injection in onCreate and needs the field set
 * before submitting. create and the constructor both take the superclass injector and the
 * provider.
 */
package com.bramevan.businesscard.module.ui;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InputInviteCodePresenter_MembersInjector
    implements MembersInjector<InputInviteCodePresenter> {
  private final MembersInjector<BasePresenter<InputInviteCodeActivity>> superInjector;

  private final Provider<ApiService> apiServiceProvider;

  public InputInviteCodePresenter_MembersInjector(
      MembersInjector<BasePresenter<InputInviteCodeActivity>> superInjector,
      Provider<ApiService> apiServiceProvider) {
    // Only checked when assertions are enabled; with them off, a null dependency is stored and
    // fails in injectMembers.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(InputInviteCodePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // Provider.get() runs on each injection; sharing across presenters depends on the ApiService
    // binding's scope.
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<InputInviteCodePresenter> create(
      MembersInjector<BasePresenter<InputInviteCodeActivity>> superInjector,
      Provider<ApiService> apiServiceProvider) {
    return new InputInviteCodePresenter_MembersInjector(superInjector, apiServiceProvider);
  }
}
