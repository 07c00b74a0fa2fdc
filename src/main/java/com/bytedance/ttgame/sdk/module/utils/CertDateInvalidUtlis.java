/*
 * Lower-cases the message once and tests it against a few known certificate-date phrases; null or
 * empty messages give false.
 */
package com.bytedance.ttgame.sdk.module.utils;

/**
 * Tells whether a failed request's message says that a certificate's date was not valid (expired or
 * not yet valid), which usually means the device's clock is wrong.
 */
public final class CertDateInvalidUtlis {
    private static final String[] MARKS = {
            "CertificateExpiredException", "CertificateNotYetValidException", "certificate expired",
            "certificate not yet valid", "Certificate expired at", "not valid until"
    };

    private CertDateInvalidUtlis() {
    }

    public static boolean isCertDateInvalid(String message) {
        if (message == null || message.isEmpty()) {
            return false;
        }
        // Locale.ROOT keeps case folding the same on every device, whatever language the device
        // uses.
        String lower = message.toLowerCase(java.util.Locale.ROOT);
        for (String mark : MARKS) {
            // The match is a case-insensitive substring test, so
            // "javax.net.ssl.SSLHandshakeException: CertificateExpiredException" gives true at the
            // first mark.
            if (lower.contains(mark.toLowerCase(java.util.Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
