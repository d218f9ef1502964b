// Stand-in for LiteHttp's MultipartBody (com.litesuits.http.request.content.multi), written for this project: parts sent as a multipart/form-data body with a random boundary.
package com.litesuits.http.request.content.multi;

import com.litesuits.http.request.content.HttpBody;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartBody extends HttpBody {
    private final String boundary = "----LiteHttpBoundary" + UUID.randomUUID().toString().replace("-", "");
    private final List<AbstractPart> parts = new ArrayList<AbstractPart>();

    public MultipartBody addPart(AbstractPart part) {
        if (part != null) {
            parts.add(part);
        }
        return this;
    }

    public List<AbstractPart> getParts() {
        return parts;
    }

    @Override
    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    private byte[] delimiter() {
        return ("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8);
    }

    private byte[] closing() {
        return ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public long getContentLength() {
        long len = 0;
        for (AbstractPart part : parts) {
            len += delimiter().length + part.getHeaderBytes().length + part.getContentLength() + 2;
        }
        return len + closing().length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] crlf = {'\r', '\n'};
        for (AbstractPart part : parts) {
            out.write(delimiter());
            out.write(part.getHeaderBytes());
            part.writeContent(out);
            out.write(crlf);
        }
        out.write(closing());
    }

    @Override
    public String toString() {
        return "MultipartBody{" + parts + "}";
    }
}
