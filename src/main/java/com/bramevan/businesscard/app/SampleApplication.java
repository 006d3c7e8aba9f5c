/*
 * Starts the app through the Tinker loader, naming SampleApplicationLike by its class name so that
 * the loader can create it.
 */
package com.bramevan.businesscard.app;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * The application named in the manifest; the Tinker loader hands every callback to
 * SampleApplicationLike.
 */
public class SampleApplication extends TinkerApplication {

    public SampleApplication() {
        super(0x7, "com.bramevan.businesscard.app.SampleApplicationLike");
    }
}
