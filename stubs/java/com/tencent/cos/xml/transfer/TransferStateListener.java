package com.tencent.cos.xml.transfer;

/** Stand-in for the COS SDK's transfer state listener (not served by any registry). */
public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
