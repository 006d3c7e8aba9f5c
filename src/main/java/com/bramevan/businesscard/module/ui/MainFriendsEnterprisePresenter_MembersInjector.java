/*
 * Dagger members injector for MainFriendsEnterprisePresenter. create builds it from the superclass
 * injector and an ApiService provider. injectMembers first fills the inherited fields through the
 * base injector, then assigns apiService from the provider.
 */
package com.bramevan.businesscard.module.ui;

import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.BudderEnterprise;
import com.zt.baseapp.module.base.BaseListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFriendsEnterprisePresenter_MembersInjector
    implements MembersInjector<MainFriendsEnterprisePresenter> {
  private final MembersInjector<BaseListPresenter<BudderEnterprise,MainFriendsEnterpriseFragment>> baseInjector;
  private final Provider<ApiService> apiServiceProvider;

  public MainFriendsEnterprisePresenter_MembersInjector(
      MembersInjector<BaseListPresenter<BudderEnterprise,MainFriendsEnterpriseFragment>> baseInjector, Provider<ApiService> apiServiceProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored unchecked.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(MainFriendsEnterprisePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are filled before this class's own field, and the provider is asked for an
    // ApiService on every injectMembers call.
    baseInjector.injectMembers(instance);
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<MainFriendsEnterprisePresenter> create(
      MembersInjector<BaseListPresenter<BudderEnterprise,MainFriendsEnterpriseFragment>> baseInjector, Provider<ApiService> apiServiceProvider) {  
      return new MainFriendsEnterprisePresenter_MembersInjector(baseInjector, apiServiceProvider);
  }
}
