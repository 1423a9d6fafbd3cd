package com.tencent.cos.xml.exception;

/** Stand-in for the COS SDK's service error (not served by any registry): the storage answered with an error. */
public class CosXmlServiceException extends Exception {
    public final int statusCode;

    public CosXmlServiceException(int statusCode, String message) {
        super("HTTP " + statusCode + ": " + message);
        this.statusCode = statusCode;
    }
}
