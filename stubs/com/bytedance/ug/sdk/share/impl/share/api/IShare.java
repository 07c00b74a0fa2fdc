package com.bytedance.ug.sdk.share.impl.share.api;

import gsdk.library.wrapper_share.SharePanel;

/**
 * Stand-in for the share library's channel interface, which is not served: shares the content to the
 * channel. True means the share started; the outcome goes to the content's event callback.
 */
public interface IShare {
    boolean doShare(SharePanel sharePanel);
}
