// Stand-in for the app's back end, which can't be had: one request, with its parameters read from the query and the body.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parameters come from the query string and from the body. The app sends "Content-Type:
 * application/json" on every request, so the body's own form decides how it is read: a first line
 * starting with "--" is multipart/form-data, "{" is a JSON object, anything else is form-encoded.
 */
final class Req {

    /** One uploaded file of a multipart body. */
    static final class Upload {
        final String name;
        final String filename;
        final String contentType;
        final byte[] bytes;

        Upload(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    final HttpExchange exchange;
    final String method;
    final String path;
    final String host;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();

    /** Set by the token check on member paths. */
    JsonObject member;
    String secret;

    private Req(HttpExchange exchange) {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        this.path = uri.getPath() == null ? "/" : uri.getPath();
        String h = uri.getHost();
        if (h == null) {
            h = exchange.getRequestHeaders().getFirst("Host");
        }
        if (h == null) {
            h = "";
        }
        int colon = h.indexOf(':');
        this.host = (colon >= 0 ? h.substring(0, colon) : h).toLowerCase(Locale.ROOT);
    }

    static Req read(HttpExchange exchange) throws IOException {
        Req r = new Req(exchange);
        r.readForm(exchange.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if (body.length > 0) {
            r.readBody(body);
        }
        return r;
    }

    /** The parameter, trimmed, or "" when absent. */
    /** The id of the member the token check found. */
    int memberId() {
        return member.get("id").getAsInt();
    }

    String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** The parameter as an int, or orElse when it is no int. */
    int intParam(String name, int orElse) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            return orElse;
        }
    }

    boolean has(String name) {
        return params.containsKey(name);
    }

    String header(String name) {
        String v = exchange.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    /** The first uploaded file, or null. */
    Upload firstFile() {
        return files.isEmpty() ? null : files.values().iterator().next();
    }

    private void readBody(byte[] body) {
        if (body.length > 1 && body[0] == '-' && body[1] == '-') {
            readMultipart(body);
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
                return;
            } catch (RuntimeException ignored) {
                // not JSON after all: read it as a form
            }
        }
        readForm(text);
    }

    private void readForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void readMultipart(byte[] b) {
        int lineEnd = indexOf(b, new byte[]{'\n'}, 0);
        if (lineEnd < 0) {
            return;
        }
        boolean crlf = lineEnd > 0 && b[lineEnd - 1] == '\r';
        String nl = crlf ? "\r\n" : "\n";
        String boundaryLine = new String(b, 0, crlf ? lineEnd - 1 : lineEnd, StandardCharsets.ISO_8859_1);
        byte[] delimiter = (nl + boundaryLine).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = (nl + nl).getBytes(StandardCharsets.ISO_8859_1);
        int pos = lineEnd + 1;
        while (pos < b.length) {
            int next = indexOf(b, delimiter, pos);
            if (next < 0) {
                next = b.length;
            }
            int he = indexOf(b, headerEnd, pos);
            if (he >= 0 && he < next) {
                String headers = new String(b, pos, he - pos, StandardCharsets.UTF_8);
                int start = he + headerEnd.length;
                byte[] value = new byte[next - start];
                System.arraycopy(b, start, value, 0, value.length);
                addPart(headers, value, nl);
            }
            pos = next + delimiter.length;
            if (pos + 1 < b.length && b[pos] == '-' && b[pos + 1] == '-') {
                break;
            }
            int eol = indexOf(b, new byte[]{'\n'}, pos);
            if (eol < 0) {
                break;
            }
            pos = eol + 1;
        }
    }

    private void addPart(String headers, byte[] value, String nl) {
        String disposition = "";
        String type = "";
        for (String line : headers.split(nl)) {
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-disposition:")) {
                disposition = line.substring(line.indexOf(':') + 1).trim();
            } else if (lower.startsWith("content-type:")) {
                type = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        Matcher n = NAME.matcher(disposition);
        if (!n.find()) {
            return;
        }
        String name = n.group(1);
        Matcher f = FILENAME.matcher(disposition);
        if (f.find()) {
            files.put(name, new Upload(name, f.group(1), type, value));
        } else {
            params.put(name, new String(value, StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
