/*
 * Produces a share token string for a SharePanel; the nested default ignores the panel.
 */
package com.bytedance.ug.sdk.share.api.callback;

import gsdk.library.wrapper_share.SharePanel;

import java.util.UUID;

public interface IShareTokenGenerator {
    String generateShareToken(SharePanel sharePanel);

    class UuidShareTokenGenerator implements IShareTokenGenerator {
        @Override
        public String generateShareToken(SharePanel sharePanel) {
            // A random version-4 UUID in its 36-character text form, so each call yields a new
            // random token.
            return UUID.randomUUID().toString();
        }
    }
}
