/*
 * Fills the injected field of an EnterpriseIdentifyPresenter for Dagger. injectMembers first runs
 * the injector given for the BasePresenter superclass, then sets apiService from the provider, so
 * superclass members are in place before the subclass field. Build it through create or the
 * constructor with both dependencies.
 */
package com.bramevan.businesscard.module.ui;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnterpriseIdentifyPresenter_MembersInjector
    implements MembersInjector<EnterpriseIdentifyPresenter> {
  private final MembersInjector<BasePresenter<EnterpriseIdentifyActivity>> superInjector;

  private final Provider<ApiService> apiServiceProvider;

  public EnterpriseIdentifyPresenter_MembersInjector(
      MembersInjector<BasePresenter<EnterpriseIdentifyActivity>> superInjector,
      Provider<ApiService> apiServiceProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null injector or
    // provider is kept and fails later, inside injectMembers.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(EnterpriseIdentifyPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // The provider is queried on each injection; whether every presenter gets its own ApiService
    // depends on how that binding is scoped.
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<EnterpriseIdentifyPresenter> create(
      MembersInjector<BasePresenter<EnterpriseIdentifyActivity>> superInjector,
      Provider<ApiService> apiServiceProvider) {
    return new EnterpriseIdentifyPresenter_MembersInjector(superInjector, apiServiceProvider);
  }
}
