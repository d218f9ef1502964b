// Stand-in for LiteHttp's HttpConfig (com.litesuits.http), written for this project: connect/read timeouts and the cache name space of a LiteHttp client.
package com.litesuits.http;

import android.content.Context;

public class HttpConfig {
    private int connectTimeout = 20000;
    private int socketTimeout = 20000;
    private String defaultCacheDir;

    public HttpConfig(Context context) {
        // The client needs nothing from the context: connections go through HttpURLConnection.
    }

    /** Connect and read timeouts in milliseconds. */
    public HttpConfig setTimeOut(int connectTimeout, int socketTimeout) {
        this.connectTimeout = connectTimeout;
        this.socketTimeout = socketTimeout;
        return this;
    }

    /** Names the cache CacheMode.CacheFirst requests use; the entries themselves stay in memory. */
    public HttpConfig setDefaultCacheDir(String defaultCacheDir) {
        this.defaultCacheDir = defaultCacheDir;
        return this;
    }

    int getConnectTimeout() {
        return connectTimeout;
    }

    int getSocketTimeout() {
        return socketTimeout;
    }

    String getDefaultCacheDir() {
        return defaultCacheDir;
    }
}
