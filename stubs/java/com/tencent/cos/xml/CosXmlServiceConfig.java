package com.tencent.cos.xml;

/** Stand-in for the COS SDK's service configuration (not served by any registry): region and scheme. */
public class CosXmlServiceConfig {
    final String region;
    final boolean https;

    private CosXmlServiceConfig(String region, boolean https) {
        this.region = region;
        this.https = https;
    }

    public static class Builder {
        private String region;
        private boolean https = true;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(region, https);
        }
    }
}
