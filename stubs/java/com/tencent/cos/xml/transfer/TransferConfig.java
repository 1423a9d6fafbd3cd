package com.tencent.cos.xml.transfer;

/**
 * Stand-in for the COS SDK's transfer configuration (not served by any registry). The stand-in always uploads in one
 * request (what "force simple upload" asks for), so the flag is only kept.
 */
public class TransferConfig {
    final boolean forceSimpleUpload;

    private TransferConfig(boolean forceSimpleUpload) {
        this.forceSimpleUpload = forceSimpleUpload;
    }

    public static class Builder {
        private boolean forceSimpleUpload;

        public Builder setForceSimpleUpload(boolean forceSimpleUpload) {
            this.forceSimpleUpload = forceSimpleUpload;
            return this;
        }

        public TransferConfig build() {
            return new TransferConfig(forceSimpleUpload);
        }
    }
}
