// Stand-in for LiteHttp's HttpMethods (com.litesuits.http.request.param), written for this project: the request methods the app uses.
package com.litesuits.http.request.param;

public enum HttpMethods {
    Get("GET"),
    Post("POST");

    private final String methodName;

    HttpMethods(String methodName) {
        this.methodName = methodName;
    }

    /** The method name sent on the request line. */
    public String getMethodName() {
        return methodName;
    }
}
