package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Part of the replacement of the maker's HTTP layer (com.bytedance.retrofit2, not served): binary data with a
 * mime type that can be written, such as a request body.
 */
public interface TypedOutput {
    /** The file name of a multipart part, or null. */
    String fileName();

    String mimeType();

    /** The length in bytes, or -1 when it is not known. */
    long length();

    void writeTo(OutputStream out) throws IOException;
}
