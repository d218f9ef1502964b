// Stand-in for LiteHttp's AbstractPart (com.litesuits.http.request.content.multi), written for this project: one named part of a multipart/form-data body.
package com.litesuits.http.request.content.multi;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class AbstractPart {
    protected final String key;

    protected AbstractPart(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The part's header lines (Content-Disposition, Content-Type, ...), each ending in CRLF. */
    protected abstract String getHeaders();

    protected abstract long getContentLength();

    protected abstract void writeContent(OutputStream out) throws IOException;

    /** Header lines plus the empty line that ends them, as UTF-8 bytes. */
    byte[] getHeaderBytes() {
        return (getHeaders() + "\r\n").getBytes(StandardCharsets.UTF_8);
    }

    protected static String quote(String s) {
        return s == null ? "" : s.replace("\"", "%22").replace("\r", "").replace("\n", "");
    }
}
