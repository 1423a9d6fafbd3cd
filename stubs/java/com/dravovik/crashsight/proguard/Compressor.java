package com.dravovik.crashsight.proguard;

/** Stand-in for the CrashSight SDK's compressor interface (not served by any registry). */
public interface Compressor {
    byte[] compress(byte[] data) throws Exception;

    byte[] decompress(byte[] data) throws Exception;
}
