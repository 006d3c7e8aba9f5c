/*
 * Dagger members injector that sets FileManager's apiService from a provider; create builds one
 * for a given provider.
 */
package com.bramevan.businesscard.app;

import com.bramevan.businesscard.model.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills FileManager's apiService, so that field must stay non-private for this direct assignment.
 */
public final class FileManager_MembersInjector
    implements MembersInjector<FileManager> {
  private final Provider<ApiService> apiServiceProvider;

  public FileManager_MembersInjector(Provider<ApiService> apiServiceProvider) {  
    // assert only checks when assertions are enabled, so a null provider otherwise shows up later
    // in injectMembers.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(FileManager instance) {  
    // A null instance fails here with a clear message rather than at the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider again on every injectMembers call.
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<FileManager> create(Provider<ApiService> apiServiceProvider) {  
    return new FileManager_MembersInjector(apiServiceProvider);
  }
}
