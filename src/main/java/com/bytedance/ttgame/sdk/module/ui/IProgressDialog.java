/*
 * Screens implement this pair and call showLoading before a request and dismissLoadingDialog once
 * it ends.
 */
package com.bytedance.ttgame.sdk.module.ui;

/** A screen that shows a loading indicator while a request of its runs. */
public interface IProgressDialog {
    void showLoading();

    void dismissLoadingDialog();
}
