/*
 * Callbacks a presenter uses to report errors and to start and stop loading.
 */
package com.zt.baseapp.module.base;

public interface IBaseView {
    void showError(Throwable throwable);
    void showLoading();
    void finishLoading();
}
