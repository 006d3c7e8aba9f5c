/*
 * Fills a MemberManagePresenter's dependencies. It first runs the injector for the
 * BaseListPresenter part, then sets apiService from the provider it was built with.
 */
package com.bramevan.businesscard.module.ui.more;

import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.CompanyMember;
import com.zt.baseapp.module.base.BaseListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MemberManagePresenter_MembersInjector implements MembersInjector<MemberManagePresenter> {
  private final MembersInjector<BaseListPresenter<CompanyMember, MemberManageActivity>>
      baseInjector;
  private final Provider<ApiService> apiServiceProvider;

  public MemberManagePresenter_MembersInjector(
      MembersInjector<BaseListPresenter<CompanyMember, MemberManageActivity>> baseInjector,
      Provider<ApiService> apiServiceProvider) {
    // The asserts only run when assertions are turned on, so otherwise a null argument is not
    // caught here.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(MemberManagePresenter instance) {
    // A null target fails at once rather than partway through injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are set before the subclass field, following the class hierarchy.
    baseInjector.injectMembers(instance);
    // get() is called once for each injected presenter, and whether each call returns a new
    // instance depends on the provider.
    instance.apiService = apiServiceProvider.get();
  }

  /**
   * Static factory that only forwards to the constructor.
   */
  public static MembersInjector<MemberManagePresenter> create(
      MembersInjector<BaseListPresenter<CompanyMember, MemberManageActivity>> baseInjector,
      Provider<ApiService> apiServiceProvider) {
    return new MemberManagePresenter_MembersInjector(baseInjector, apiServiceProvider);
  }
}
