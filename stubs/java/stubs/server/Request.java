/*
 * Part of the stand-in for the app's servers (see StubServer): one request as the handlers read
 * it, its parameters gathered from the query, a url-encoded form body or a multipart body.
 */
package stubs.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {

    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    /** Uploaded files of a multipart body, by part name. */
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    public final byte[] body;

    public Request(String method, String host, String rawPath, String rawQuery, String contentType,
                   byte[] body) throws UnsupportedEncodingException {
        this.method = method;
        this.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        this.path = decode(rawPath);
        this.body = body;
        parseForm(rawQuery);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, "UTF-8"));
        } else if (type.startsWith("multipart/")) {
            int b = type.indexOf("boundary=");
            if (b >= 0) {
                parseMultipart(contentType.substring(b + 9).replace("\"", "").trim());
            }
        }
    }

    public String get(String name) {
        return get(name, "");
    }

    public String get(String name, String fallback) {
        String value = params.get(name);
        return value == null ? fallback : value;
    }

    public int getInt(String name, int fallback) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(name), decode(value));
        }
    }

    /** Some of the app's requests append their values unencoded: those are taken as they are. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseMultipart(String boundary) throws UnsupportedEncodingException {
        String all = new String(body, "ISO-8859-1");
        String delimiter = "--" + boundary;
        for (String part : all.split(Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerValue(headers, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes("ISO-8859-1");
            if (headerValue(headers, "filename") != null) {
                files.put(name, bytes);
            } else {
                params.put(name, new String(bytes, "UTF-8"));
            }
        }
    }

    private static String headerValue(String headers, String key) {
        Matcher m = Pattern
                .compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
