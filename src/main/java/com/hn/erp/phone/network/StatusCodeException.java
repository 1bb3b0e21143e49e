package com.hn.erp.phone.network;

/**
 * Thrown when the server answers with an HTTP status code other than 200.
 */
public class StatusCodeException extends Exception {

    private static final long serialVersionUID = 1L;

    private int statusCode;

    public StatusCodeException(int statusCode, String detailMessage) {
        super(detailMessage);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
