package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlResult;

/** Stand-in for the COS SDK's download result (not served by any registry). */
public class GetObjectResult extends CosXmlResult {
}
