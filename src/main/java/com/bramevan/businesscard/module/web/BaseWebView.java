/*
 * WebView subclass that forwards page-load progress and link clicks to listeners the owner sets.
 * Both listeners are read each time a callback fires, so they can be set or cleared at any time.
 */
package com.bramevan.businesscard.module.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that reports loading progress and hands links to a listener when one is set.
 */
public class BaseWebView extends WebView {

    public interface OnProgressChangedListener {
        void onProgressChanged(int newProgress);
    }

    public interface OnShouldOverrideUrlListener {
        void onShouldOverrideUrl(String url);
    }

    private OnProgressChangedListener progressChangedListener;
    private OnShouldOverrideUrlListener shouldOverrideUrlListener;

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Progress arrives as a value from 0 to 100 on each change.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressChangedListener != null) {
                    progressChangedListener.onProgressChanged(newProgress);
                }
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself.
                if (shouldOverrideUrlListener == null) {
                    return false;
                }
                shouldOverrideUrlListener.onShouldOverrideUrl(url);
                // Returning true stops the WebView from loading the link. With a listener set,
                // every navigation is handed off, and the listener must load the URL if the link
                // should open.
                return true;
            }
        });
    }

    public void setConfig(WebConfig config) {
        // Turns on JavaScript and DOM storage in this view's settings.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.progressChangedListener = listener;
    }

    public void setShouldOverrideUrlListener(OnShouldOverrideUrlListener listener) {
        this.shouldOverrideUrlListener = listener;
    }
}
