// Stand-in for LiteHttp's HttpBody (com.litesuits.http.request.content), written for this project: a request body with its content type and length.
package com.litesuits.http.request.content;

import java.io.IOException;
import java.io.OutputStream;

public abstract class HttpBody {

    /** The Content-Type header sent with this body. */
    public abstract String getContentType();

    /** The exact number of bytes writeTo writes. */
    public abstract long getContentLength();

    public abstract void writeTo(OutputStream out) throws IOException;
}
