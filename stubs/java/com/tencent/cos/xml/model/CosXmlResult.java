package com.tencent.cos.xml.model;

/** Stand-in for the COS SDK's result (not served by any registry): the object's URL. */
public class CosXmlResult {
    public String accessUrl;
}
