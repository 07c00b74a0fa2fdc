package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.InputStream;

/**
 * Part of the replacement of the maker's HTTP layer (com.bytedance.retrofit2, not served): binary data with a
 * mime type that can be read, such as a response body.
 */
public interface TypedInput {
    String mimeType();

    /** The length in bytes, or -1 when it is not known. */
    long length();

    /** A new stream over the data; the caller closes it. */
    InputStream in() throws IOException;
}
