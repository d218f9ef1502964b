// Stand-in for LiteHttp's CacheMode (com.litesuits.http.request.param), written for this project: network only (default) or an unexpired cached answer first.
package com.litesuits.http.request.param;

public enum CacheMode {
    NetOnly,
    CacheFirst
}
