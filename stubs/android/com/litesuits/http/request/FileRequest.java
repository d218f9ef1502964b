// Stand-in for LiteHttp's FileRequest (com.litesuits.http.request), written for this project: a request whose answer body is saved to a file, given back as the File.
package com.litesuits.http.request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileRequest extends AbstractRequest<File> {
    private final File saveToFile;

    public FileRequest(String url, String saveToPath) {
        super(url);
        this.saveToFile = new File(saveToPath);
    }

    public File getSaveToFile() {
        return saveToFile;
    }

    @Override
    public File parse(InputStream in, String charset) throws IOException {
        File parent = saveToFile.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create directory " + parent);
        }
        boolean done = false;
        OutputStream out = new FileOutputStream(saveToFile);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            done = true;
        } finally {
            out.close();
            if (!done) {
                saveToFile.delete();
            }
        }
        return saveToFile;
    }
}
