/*
 * Dagger members injector for RxCropPresenter. injectMembers first applies the BasePresenter
 * injector and then sets outputDir from the File provider, reading the provider once per
 * injection.
 */
package com.zt.baseapp.rxpicture.ui;

import com.zt.baseapp.module.base.BasePresenter;

import dagger.MembersInjector;

import java.io.File;

import javax.inject.Provider;

public final class RxCropPresenter_MembersInjector implements MembersInjector<RxCropPresenter> {
  private final MembersInjector<BasePresenter<RxCropActivity>> parentInjector;

  private final Provider<File> fileProvider;

  public RxCropPresenter_MembersInjector(
      MembersInjector<BasePresenter<RxCropActivity>> parentInjector,
      Provider<File> fileProvider) {
    // These asserts only run when JVM assertions are enabled; otherwise null arguments are stored
    // unchecked.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert fileProvider != null;
    this.fileProvider = fileProvider;
  }

  @Override
  public void injectMembers(RxCropPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent's members are injected first, then the presenter's own field.
    parentInjector.injectMembers(instance);
    instance.outputDir = fileProvider.get();
  }

  public static MembersInjector<RxCropPresenter> create(
      MembersInjector<BasePresenter<RxCropActivity>> parentInjector,
      Provider<File> fileProvider) {
    return new RxCropPresenter_MembersInjector(parentInjector, fileProvider);
  }
}
