package com.tencent.cos.xml.exception;

/** Stand-in for the COS SDK's client-side error (not served by any registry): the request could not be made. */
public class CosXmlClientException extends Exception {
    public CosXmlClientException(Throwable cause) {
        super(String.valueOf(cause), cause);
    }
}
