// Stand-in for LiteHttp's FilePart (com.litesuits.http.request.content.multi), written for this project: a file uploaded as one multipart/form-data part.
package com.litesuits.http.request.content.multi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class FilePart extends AbstractPart {
    private final File file;
    private final String mimeType;

    public FilePart(String key, File file) {
        super(key);
        this.file = file;
        String guessed = URLConnection.guessContentTypeFromName(file.getName());
        this.mimeType = guessed != null ? guessed : "application/octet-stream";
    }

    public File getFile() {
        return file;
    }

    @Override
    protected String getHeaders() {
        return "Content-Disposition: form-data; name=\"" + quote(key) + "\"; filename=\"" + quote(file.getName()) + "\"\r\n"
                + "Content-Type: " + mimeType + "\r\n"
                + "Content-Transfer-Encoding: binary\r\n";
    }

    @Override
    protected long getContentLength() {
        return file.length();
    }

    @Override
    protected void writeContent(OutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }

    @Override
    public String toString() {
        return "FilePart{" + key + "=" + file.getPath() + "}";
    }
}
