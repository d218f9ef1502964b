// Stand-in for LiteHttp's HttpException (com.litesuits.http.exception), written for this project: a failed request (IO error or HTTP status >= 400), always with a message.
package com.litesuits.http.exception;

public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int httpStatus;

    public HttpException(String message) {
        this(message, 0, null);
    }

    public HttpException(String message, Throwable cause) {
        this(message, 0, cause);
    }

    public HttpException(String message, int httpStatus, Throwable cause) {
        super(message == null ? "http error" : message, cause);
        this.httpStatus = httpStatus;
    }

    /** The HTTP status that caused the failure, or 0 when no status was received. */
    public int getHttpStatus() {
        return httpStatus;
    }
}
