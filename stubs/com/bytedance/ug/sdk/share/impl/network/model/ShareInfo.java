package com.bytedance.ug.sdk.share.impl.network.model;

/**
 * Stand-in for the share library's model of a server's share info, which is not served. The SDK only
 * holds lists of it (ShareRequestBuilder); nothing reads its fields.
 */
public class ShareInfo {
}
