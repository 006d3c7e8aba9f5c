/*
 * Fills CustomerListPresenter's injectable fields. injectMembers first lets the parent injector
 * handle BaseListPresenter's members, then sets apiService from its provider. create is a static
 * factory for the same constructor.
 */
package com.bramevan.businesscard.module.ui.more;

import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.Contact;
import com.zt.baseapp.module.base.BaseListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerListPresenter_MembersInjector
    implements MembersInjector<CustomerListPresenter> {
  private final MembersInjector<BaseListPresenter<Contact, CustomerListActivity>> parentInjector;
  private final Provider<ApiService> apiServiceProvider;

  public CustomerListPresenter_MembersInjector(
      MembersInjector<BaseListPresenter<Contact, CustomerListActivity>> parentInjector,
      Provider<ApiService> apiServiceProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument passes
    // through.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(CustomerListPresenter instance) {
    // A null instance is rejected before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // Each call asks the provider again, so whether presenters share one ApiService depends on the
    // provider.
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<CustomerListPresenter> create(
      MembersInjector<BaseListPresenter<Contact, CustomerListActivity>> parentInjector,
      Provider<ApiService> apiServiceProvider) {
    return new CustomerListPresenter_MembersInjector(parentInjector, apiServiceProvider);
  }
}
