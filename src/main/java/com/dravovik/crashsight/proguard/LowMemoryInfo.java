/*
 * Estimates the lowest low-memory-killer free-memory threshold in kilobytes from six built-in
 * levels, scaled by the framework's absolute and adjust integer resources.
 */
package com.dravovik.crashsight.proguard;

import android.content.res.Resources;

import com.dravovik.crashsight.crashreport.common.info.DeviceInfo;

/**
 * Low Memory Info
 */
public final class LowMemoryInfo{
    /**
     * Each base value plus its difference from the full value equals the full value, so the
     * starting levels are fullThresholds itself.
     */
    private static final int[] baseThresholds = {12288, 18432, 24576, 36864, 43008, 49152};
    private static final int[] fullThresholds = {73728, 92160, 110592, 129024, 147456, 184320};
    private static final int[] oomScores = {0, 100, 200, 300, 900, 906};
    private static final int[] minFreeKb = new int[6];

    /**
     * 获取低内存阈值
     */
    public static int getMinFreeKb() {
        try {
            Resources systemRes = Resources.getSystem();
            int adjustId = systemRes.getIdentifier("config_lowMemoryKillerMinFreeKbytesAdjust", "integer", "android");
            int absoluteId = systemRes.getIdentifier("config_lowMemoryKillerMinFreeKbytesAbsolute", "integer", "android");
            int lmkMinFreeMemByAdj = Resources.getSystem().getInteger(adjustId);
            int lmkMinFreeMemAdjByAbsolute = Resources.getSystem().getInteger(absoluteId);
            CrashLog.e("MemInfo: id: " + adjustId + "  " + absoluteId + "  " + lmkMinFreeMemByAdj + "  " + lmkMinFreeMemAdjByAbsolute);

            // These writes change the static table, so they persist for later calls.
            if (DeviceInfo.is64Bit()) {
                fullThresholds[4] = 221184;
                fullThresholds[5] = 322560;
            }
            for (int i = 0; i < minFreeKb.length; i++) {
                int thresholdDelta = fullThresholds[i] - baseThresholds[i];
                minFreeKb[i] = (int) (baseThresholds[i] + thresholdDelta);
            }
            // Scales so the last level equals the absolute value while the others keep their
            // ratios; an absolute value of 0 makes every level 0.
            if (lmkMinFreeMemAdjByAbsolute >= 0) {
                for (int i = 0; i < minFreeKb.length; i++) {
                    minFreeKb[i] = (int) ((float) lmkMinFreeMemAdjByAbsolute * minFreeKb[i] / minFreeKb[minFreeKb.length - 1]);
                }
            }
            // Adjust gains to minFreeKb
            if (lmkMinFreeMemByAdj != 0) {
                // Adds adj times each level's share of the last one. On 32-bit with adj 18432 and
                // a negative absolute value, level 0 becomes 73728 + 7372 = 81100. Negative
                // results are clamped to 0.
                for (int i = 0; i < minFreeKb.length; i++) {
                    minFreeKb[i] += (int) ((float) lmkMinFreeMemByAdj * minFreeKb[i] / minFreeKb[minFreeKb.length - 1]);
                    if (minFreeKb[i] < 0) {
                        minFreeKb[i] = 0;
                    }
                }
            }
            CrashLog.a("MemInfo MinFree: " + minFreeKb[0] + "   " + minFreeKb[1]);
            return minFreeKb[0];
        } catch (Throwable e) {
        }
        // Any failure, such as a missing resource, gives -1.
        return -1;
    }

}
