// Stand-in for LiteHttp's UrlEncodedFormBody (com.litesuits.http.request.content), written for this project: name/value pairs sent as an application/x-www-form-urlencoded UTF-8 body.
package com.litesuits.http.request.content;

import com.litesuits.http.data.NameValuePair;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class UrlEncodedFormBody extends HttpBody {
    private final String content;
    private final byte[] bytes;

    public UrlEncodedFormBody(List<NameValuePair> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (NameValuePair pair : list) {
                append(sb, pair.getName(), pair.getValue());
            }
        }
        content = sb.toString();
        bytes = content.getBytes(StandardCharsets.UTF_8);
    }

    /** Form-encodes a map, in its iteration order (used for URL parameters). */
    public static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            append(sb, entry.getKey(), entry.getValue());
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String name, String value) {
        if (name == null) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(encodePart(name)).append('=').append(encodePart(value == null ? "" : value));
    }

    private static String encodePart(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public long getContentLength() {
        return bytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }

    @Override
    public String toString() {
        return "UrlEncodedFormBody{" + content + "}";
    }
}
