// Stand-in for xUtils 2.x (com.lidroid.xutils, never published to Maven Central):
// a failed request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }
}
