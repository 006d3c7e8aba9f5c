/*
 * Dagger members injector for MoreFriendEnterprisePresenter. It first runs the injector of the
 * BaseListPresenter superclass and then sets the apiService field from its provider, so inherited
 * fields are filled before the presenter's own.
 */
package com.bramevan.businesscard.module.ui.more;

import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.BudderEnterprise;
import com.zt.baseapp.module.base.BaseListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreFriendEnterprisePresenter_MembersInjector implements MembersInjector<MoreFriendEnterprisePresenter> {
  private final MembersInjector<BaseListPresenter<BudderEnterprise, MoreFriendEnterpriseActivity>> baseInjector;
  private final Provider<ApiService> apiServiceProvider;

  public MoreFriendEnterprisePresenter_MembersInjector(MembersInjector<BaseListPresenter<BudderEnterprise, MoreFriendEnterpriseActivity>> baseInjector, Provider<ApiService> apiServiceProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored as is.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(MoreFriendEnterprisePresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // Calls get() on every injection; whether that yields a shared ApiService depends on the
    // provider's scope.
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<MoreFriendEnterprisePresenter> create(MembersInjector<BaseListPresenter<BudderEnterprise, MoreFriendEnterpriseActivity>> baseInjector, Provider<ApiService> apiServiceProvider) {  
      return new MoreFriendEnterprisePresenter_MembersInjector(baseInjector, apiServiceProvider);
  }

}
