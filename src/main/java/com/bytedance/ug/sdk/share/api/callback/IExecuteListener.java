/*
 * Single-method callback that hands a SharePanel to continueExecute.
 */
package com.bytedance.ug.sdk.share.api.callback;

import gsdk.library.wrapper_share.SharePanel;

public interface IExecuteListener {
    void continueExecute(SharePanel sharePanel);
}
