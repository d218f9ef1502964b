// Stand-in for LiteHttp's Response (com.litesuits.http.response), written for this project: the outcome of one executed request.
package com.litesuits.http.response;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.AbstractRequest;

public class Response<T> {
    private final AbstractRequest<T> request;
    private final T result;
    private final int httpStatus;
    private final long useTime;
    private final int retryTimes;
    private final HttpException exception;

    public Response(AbstractRequest<T> request, T result, int httpStatus, long useTime, int retryTimes, HttpException exception) {
        this.request = request;
        this.result = result;
        this.httpStatus = httpStatus;
        this.useTime = useTime;
        this.retryTimes = retryTimes;
        this.exception = exception;
    }

    public AbstractRequest<T> getRequest() {
        return request;
    }

    public T getResult() {
        return result;
    }

    /** The HTTP status received, 0 when none was (IO error), 200 for an answer taken from the cache. */
    public int getHttpStatus() {
        return httpStatus;
    }

    /** Milliseconds from executeAsync until the answer was read. */
    public long getUseTime() {
        return useTime;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public HttpException getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "Response{" + request.getMethod() + " " + request.getUri() + ", status=" + httpStatus + ", useTime=" + useTime + "}";
    }
}
