/*
 * Sets the inherited members of MainInviteCodePresenter through the superclass injector, then sets
 * its apiService field from a provider. The constructor checks both dependencies with asserts, and
 * create is the factory for obtaining the injector.
 */
package com.bramevan.businesscard.module.ui;

import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.InviteCode;
import com.zt.baseapp.module.base.BaseListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainInviteCodePresenter_MembersInjector implements MembersInjector<MainInviteCodePresenter> {
  private final MembersInjector<BaseListPresenter<InviteCode, MainInviteCodeFragment>> superInjector;
  private final Provider<ApiService> apiServiceProvider;

  public MainInviteCodePresenter_MembersInjector(MembersInjector<BaseListPresenter<InviteCode, MainInviteCodeFragment>> superInjector, Provider<ApiService> apiServiceProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(MainInviteCodePresenter instance) {
    // A null target fails at once with an explicit message rather than later on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected first, then apiService gets a fresh value from the provider
    // on each call.
    superInjector.injectMembers(instance);
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<MainInviteCodePresenter> create(MembersInjector<BaseListPresenter<InviteCode, MainInviteCodeFragment>> superInjector, Provider<ApiService> apiServiceProvider) {
    return new MainInviteCodePresenter_MembersInjector(superInjector, apiServiceProvider);
  }
}
