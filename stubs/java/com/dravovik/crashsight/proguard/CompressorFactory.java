package com.dravovik.crashsight.proguard;

/** Stand-in for the CrashSight SDK's compressor factory (not served by any registry): type 2 is gzip ({@link CrashUtil}). */
public final class CompressorFactory {
    private CompressorFactory() {
    }

    public static Compressor create(int type) {
        return type == 2 ? new CrashUtil() : null;
    }
}
