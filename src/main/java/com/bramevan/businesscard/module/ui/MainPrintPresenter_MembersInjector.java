/*
 * Sets the inherited members of MainPrintPresenter through the superclass injector, then fills its
 * saveDir and resources fields from two providers. The constructor checks every dependency with
 * asserts, and create is the factory that returns the injector.
 */
package com.bramevan.businesscard.module.ui;

import android.content.res.Resources;

import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class MainPrintPresenter_MembersInjector implements MembersInjector<MainPrintPresenter> {
  private final MembersInjector<BasePresenter<MainPrintFragment>> superInjector;
  /**
   * Supplies the directory stored in saveDir, which getSavePath later joins with the file name.
   */
  private final Provider<File> fileProvider;
  private final Provider<Resources> resourcesProvider;

  public MainPrintPresenter_MembersInjector(MembersInjector<BasePresenter<MainPrintFragment>> superInjector, Provider<File> fileProvider, Provider<Resources> resourcesProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert fileProvider != null;
    this.fileProvider = fileProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public void injectMembers(MainPrintPresenter instance) {
    // A null target is rejected with a clear message before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members go first. Then each provider is called once per injection, and the presenter's
    // onCreate needs resources when it decodes the launcher icon.
    superInjector.injectMembers(instance);
    instance.saveDir = fileProvider.get();
    instance.resources = resourcesProvider.get();
  }

  public static MembersInjector<MainPrintPresenter> create(MembersInjector<BasePresenter<MainPrintFragment>> superInjector, Provider<File> fileProvider, Provider<Resources> resourcesProvider) {
    return new MainPrintPresenter_MembersInjector(superInjector, fileProvider, resourcesProvider);
  }
}
