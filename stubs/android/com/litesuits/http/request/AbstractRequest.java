// Stand-in for LiteHttp's AbstractRequest (com.litesuits.http.request), written for this project: URL, method, headers, URL parameters, body, cache settings and listener of one request.
package com.litesuits.http.request;

import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.CacheMode;
import com.litesuits.http.request.param.HttpMethods;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public abstract class AbstractRequest<T> {
    private final String url;
    private HttpMethods method = HttpMethods.Get;
    private final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    private HttpBody httpBody;
    private HttpListener<T> httpListener;
    private CacheMode cacheMode = CacheMode.NetOnly;
    private long cacheExpireMillis = -1;
    private String cacheKey;

    protected AbstractRequest(String url) {
        this.url = url;
    }

    public AbstractRequest<T> setMethod(HttpMethods method) {
        this.method = method;
        return this;
    }

    public HttpMethods getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** Whether the URL parameters go into the query string (GET, or a request with its own body). */
    public boolean isParamsInQuery() {
        return method == HttpMethods.Get || httpBody != null;
    }

    /** The full address requested: the URL plus, where they go there, the URL parameters. */
    public String getUri() {
        if (params.isEmpty() || !isParamsInQuery()) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + UrlEncodedFormBody.encode(params);
    }

    public AbstractRequest<T> addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public LinkedHashMap<String, String> getHeaders() {
        return headers;
    }

    public AbstractRequest<T> addUrlParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** The parameters added with addUrlParam, in order. */
    public LinkedHashMap<String, String> getBasicParams() {
        return params;
    }

    public AbstractRequest<T> setHttpBody(HttpBody httpBody) {
        this.httpBody = httpBody;
        return this;
    }

    public HttpBody getHttpBody() {
        return httpBody;
    }

    public AbstractRequest<T> setHttpListener(HttpListener<T> httpListener) {
        this.httpListener = httpListener;
        return this;
    }

    public HttpListener<T> getHttpListener() {
        return httpListener;
    }

    public AbstractRequest<T> setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode == null ? CacheMode.NetOnly : cacheMode;
        return this;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /** How long a cached answer stays usable; never set means it does not expire. */
    public AbstractRequest<T> setCacheExpire(long time, TimeUnit unit) {
        this.cacheExpireMillis = unit.toMillis(time);
        return this;
    }

    public long getCacheExpireMillis() {
        return cacheExpireMillis;
    }

    /** The cache key; null means one made from the method, address and parameters. */
    public AbstractRequest<T> setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public String getCacheKey() {
        if (cacheKey != null) {
            return cacheKey;
        }
        String key = method + " " + getUri();
        if (httpBody != null) {
            key += " " + httpBody;
        } else if (!params.isEmpty() && !isParamsInQuery()) {
            key += " " + UrlEncodedFormBody.encode(params);
        }
        return key;
    }

    /** Reads the answer body into this request's data type. */
    public abstract T parse(InputStream in, String charset) throws IOException;

    @Override
    public String toString() {
        return method + " " + getUri();
    }
}
