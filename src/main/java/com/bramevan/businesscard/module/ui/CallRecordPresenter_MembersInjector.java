/*
 * Fills CallRecordPresenter's dependencies. The parent injector first sets the members declared by
 * BaseListPresenter, then apiService is taken from its Provider. Provider.get() runs again on
 * every injection. create only wraps the constructor.
 */
package com.bramevan.businesscard.module.ui;

import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.CallRecord;
import com.zt.baseapp.module.base.BaseListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CallRecordPresenter_MembersInjector implements MembersInjector<CallRecordPresenter> {
  private final MembersInjector<BaseListPresenter<CallRecord, CallRecordActivity>> parentInjector;
  private final Provider<ApiService> apiServiceProvider;

  public CallRecordPresenter_MembersInjector(
      MembersInjector<BaseListPresenter<CallRecord, CallRecordActivity>> parentInjector,
      Provider<ApiService> apiServiceProvider) {
    // These checks run only when Java assertions are enabled; without them a null injector or
    // provider is stored and fails later, inside injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(CallRecordPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are filled before the subclass field so the whole presenter is ready once
    // this returns.
    parentInjector.injectMembers(instance);
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<CallRecordPresenter> create(
      MembersInjector<BaseListPresenter<CallRecord, CallRecordActivity>> parentInjector,
      Provider<ApiService> apiServiceProvider) {
    return new CallRecordPresenter_MembersInjector(parentInjector, apiServiceProvider);
  }
}
