/*
 * Sets CardCodePresenter's injected fields. The parent injector fills the members declared by
 * BasePresenter. Then the File provider sets saveDir, the Resources provider sets resources, and
 * the ApiService provider sets apiService, each read fresh at injection time. Which provider fills
 * which field depends only on the constructor's argument order, so callers of create must pass
 * them in that order. create just wraps the constructor.
 */
package com.bramevan.businesscard.module.ui;

import android.content.res.Resources;

import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class CardCodePresenter_MembersInjector implements MembersInjector<CardCodePresenter> {
  private final MembersInjector<BasePresenter<CardCodeActivity>> parentInjector;
  private final Provider<File> fileProvider;
  private final Provider<Resources> resourcesProvider;
  private final Provider<ApiService> apiServiceProvider;

  public CardCodePresenter_MembersInjector(
      MembersInjector<BasePresenter<CardCodeActivity>> parentInjector,
      Provider<File> fileProvider,
      Provider<Resources> resourcesProvider,
      Provider<ApiService> apiServiceProvider) {
    // Null checks that act only when Java assertions are enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert fileProvider != null;
    this.fileProvider = fileProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(CardCodePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members first, then the three subclass fields, so the presenter is complete
    // before onCreate uses resources.
    parentInjector.injectMembers(instance);
    instance.saveDir = fileProvider.get();
    instance.resources = resourcesProvider.get();
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<CardCodePresenter> create(
      MembersInjector<BasePresenter<CardCodeActivity>> parentInjector,
      Provider<File> fileProvider,
      Provider<Resources> resourcesProvider,
      Provider<ApiService> apiServiceProvider) {
    return new CardCodePresenter_MembersInjector(parentInjector, fileProvider, resourcesProvider, apiServiceProvider);
  }
}
