/*
 * Fills UserManager's apiService from the stored Provider, taking a new provider.get() on every
 * injectMembers call; the constructor and create only keep the provider.
 */
package com.bramevan.businesscard.app;

import com.bramevan.businesscard.model.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserManager_MembersInjector
    implements MembersInjector<UserManager> {
  private final Provider<ApiService> apiServiceProvider;

  public UserManager_MembersInjector(Provider<ApiService> apiServiceProvider) {  
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(UserManager instance) {  
    // Rejects a null target with an explicit message before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<UserManager> create(Provider<ApiService> apiServiceProvider) {  
    return new UserManager_MembersInjector(apiServiceProvider);
  }
}
