package com.tencent.cos.xml.transfer;

/** Stand-in for the COS SDK's transfer states (not served by any registry). */
public enum TransferState {
    IN_PROGRESS, COMPLETED, FAILED
}
