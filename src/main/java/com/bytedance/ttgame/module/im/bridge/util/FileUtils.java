/*
 * Static helpers for the image picker. Path lookup goes to FileUriResolver, and naming goes to
 * FileUtils2 with a fallback based on the time. copy moves bytes through an 8 KB buffer and closes
 * neither stream.
 */
package com.bytedance.ttgame.module.im.bridge.util;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import gsdk.impl.im.DEFAULT.FileUriResolver;
import gsdk.impl.im.DEFAULT.FileUtils2;

/**
 * The file helpers of the image picker: the file behind a Uri (FileUriResolver), the name a
 * provider gives it (FileUtils2) and copying a stream.
 */
public class FileUtils {

    /**
     * The path of a file Uri, or the file a content Uri's provider names; null when there is none.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        return FileUriResolver.resolvePath(context, uri);
    }

    /**
     * The provider's display name of the Uri, or "tmp_" and the time when it gives none.
     */
    public static String getFileName(Context context, Uri uri) {
        // A null context or uri skips the provider lookup and goes straight to the fallback name.
        String name = context == null || uri == null ? null : FileUtils2.getDisplayName(context, uri);
        // An empty display name counts as missing and becomes "tmp_" followed by the current
        // millisecond count. Two calls in the same millisecond get the same name.
        return name == null || name.isEmpty() ? "tmp_" + System.currentTimeMillis() : name;
    }

    /**
     * Copies the whole input to the output; the caller closes both.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        // Loops until read returns -1. Each chunk is written with its real length n, because the
        // last read usually fills only part of the buffer.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        // Flushes so buffered output reaches its target, and leaves closing to the caller. The
        // total is a long, so copies larger than the int range are counted correctly.
        out.flush();
        return total;
    }
}
