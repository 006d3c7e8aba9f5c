/*
 * Sets up InviteCodePagePresenter's injected fields for Dagger. It first applies the injector for
 * its BaseListPresenter parent, then assigns apiService from a Provider. Both collaborators come
 * in through the constructor or create.
 */
package com.bramevan.businesscard.module.ui.more;

import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.InviteCode;
import com.zt.baseapp.module.base.BaseListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InviteCodePagePresenter_MembersInjector
    implements MembersInjector<InviteCodePagePresenter> {
  private final MembersInjector<BaseListPresenter<InviteCode, InviteCodePageFragment>>
      parentInjector;
  private final Provider<ApiService> apiServiceProvider;

  public InviteCodePagePresenter_MembersInjector(
      MembersInjector<BaseListPresenter<InviteCode, InviteCodePageFragment>> parentInjector,
      Provider<ApiService> apiServiceProvider) {
    // These null checks take effect only when assertions are enabled at runtime.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(InviteCodePagePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before the subclass field. apiService is assigned directly,
    // so it must stay non-private.
    parentInjector.injectMembers(instance);
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<InviteCodePagePresenter> create(
      MembersInjector<BaseListPresenter<InviteCode, InviteCodePageFragment>> parentInjector,
      Provider<ApiService> apiServiceProvider) {
    return new InviteCodePagePresenter_MembersInjector(parentInjector, apiServiceProvider);
  }
}
