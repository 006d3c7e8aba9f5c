/*
 * Wraps an integer code and a message as a throwable, and fromThrowable turns any throwable or
 * null into one, using code -1 unless it already is this type.
 */
package com.zt.baseapp.network.exception;

public class ErrorThrowable extends Throwable {
    public int code;
    public String message;

    public ErrorThrowable(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ErrorThrowable fromThrowable(Throwable throwable) {
        if (throwable == null) {
            return new ErrorThrowable(-1, "未知错误");
        }
        // An existing ErrorThrowable is returned as is, keeping its code; any other throwable gets
        // code -1 and its toString text.
        return throwable instanceof ErrorThrowable ? (ErrorThrowable) throwable : new ErrorThrowable(-1, throwable.toString());
    }
}
