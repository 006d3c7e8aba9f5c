/*
 * Dagger members injector for EditCardPresenter. injectMembers throws NullPointerException for a
 * null instance, fills BasePresenter's fields through the super injector, then sets apiService
 * from its provider; create is its factory.
 */
package com.bramevan.businesscard.module.ui;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditCardPresenter_MembersInjector implements MembersInjector<EditCardPresenter> {
  private final MembersInjector<BasePresenter<EditCardActivity>> superInjector;
  private final Provider<ApiService> apiServiceProvider;

  public EditCardPresenter_MembersInjector(MembersInjector<BasePresenter<EditCardActivity>> superInjector, 
      Provider<ApiService> apiServiceProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(EditCardPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before the subclass field.
    superInjector.injectMembers(instance);
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<EditCardPresenter> create(
      MembersInjector<BasePresenter<EditCardActivity>> superInjector, 
      Provider<ApiService> apiServiceProvider) {  
      return new EditCardPresenter_MembersInjector(superInjector, apiServiceProvider);
  }
}
