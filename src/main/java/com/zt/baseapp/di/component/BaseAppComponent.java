/*
 * Declares what the base component hands out: four directories, the application, its context and
 * resources, plus member injection for the crop presenter.
 */
package com.zt.baseapp.di.component;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.zt.baseapp.rxpicture.ui.RxCropPresenter;

import java.io.File;

public interface BaseAppComponent {

    File exteriorFile();

    File cacheFile();

    File rootFile();

    File networkFile();

    Application application();

    Context applicationContext();

    Resources resources();

    void inject(RxCropPresenter presenter);
}
