/*
 * Dagger member injector for RegisterStep2Presenter. It first fills the members BasePresenter
 * declares, through the base injector, and then sets the package-visible apiService field from its
 * provider.
 */
package com.bramevan.businesscard.module.ui.account;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterStep2Presenter_MembersInjector implements MembersInjector<RegisterStep2Presenter> {
  private final MembersInjector<BasePresenter<RegisterStep2Activity>> baseInjector;
  private final Provider<ApiService> apiServiceProvider;

  public RegisterStep2Presenter_MembersInjector(MembersInjector<BasePresenter<RegisterStep2Activity>> baseInjector, Provider<ApiService> apiServiceProvider) {  
    // Both dependencies are required, but the asserts only fire when assertions are enabled.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(RegisterStep2Presenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members are injected first, so the superclass state is set before the subclass field.
    // The provider is asked for an ApiService on every injection.
    baseInjector.injectMembers(instance);
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<RegisterStep2Presenter> create(MembersInjector<BasePresenter<RegisterStep2Activity>> baseInjector, Provider<ApiService> apiServiceProvider) {  
      return new RegisterStep2Presenter_MembersInjector(baseInjector, apiServiceProvider);
  }
}
