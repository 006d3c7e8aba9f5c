package com.bramevan.businesscard.module.ui.account;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills RegisterStep1Presenter's injected members: first the inherited ones through the parent
 * injector, then apiService, calling its provider on each injection.
 */
public final class RegisterStep1Presenter_MembersInjector implements MembersInjector<RegisterStep1Presenter> {
  private final MembersInjector<BasePresenter<RegisterStep1Activity>> parentMembersInjector;
  private final Provider<ApiService> apiServiceProvider;

  public RegisterStep1Presenter_MembersInjector(
      MembersInjector<BasePresenter<RegisterStep1Activity>> parentMembersInjector,
      Provider<ApiService> apiServiceProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null argument is stored
    // and fails later, at injection.
    assert parentMembersInjector != null;
    this.parentMembersInjector = parentMembersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(RegisterStep1Presenter instance) {
    // Injecting into null throws instead of silently doing nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentMembersInjector.injectMembers(instance);
    // apiService is package-private, which lets this class in the same package assign it directly.
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<RegisterStep1Presenter> create(
      MembersInjector<BasePresenter<RegisterStep1Activity>> parentMembersInjector,
      Provider<ApiService> apiServiceProvider) {
    return new RegisterStep1Presenter_MembersInjector(parentMembersInjector, apiServiceProvider);
  }
}
