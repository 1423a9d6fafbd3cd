/*
 * Watches the process's file-descriptor count, read through NativeBridge.getFdCount. startMonitor
 * creates at most one instance, whose thread samples the count every intervalMs and keeps the
 * latest 30 samples. On the first sample above fdLimit, it passes that history once to
 * CrashReport.postException and ends. stop and updateConfig change the running instance's fields.
 * checkOverLimit makes the same comparison once on the caller's thread, and getFdInfo builds a
 * separate text report from /proc without native code.
 */
package com.dravovik.crashsight.proguard;

import com.dravovik.crashsight.crashreport.CrashReport;
import com.dravovik.crashsight.crashreport.crash.jni.NativeBridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public final class FdMonitor implements Runnable {
    public static FdMonitor instance = null;
    private final NativeBridge nativeBridge;
    private final Queue<Integer> fdHistory;
    private int fdLimit;
    private int intervalMs;
    private int dumpType;
    private boolean stopRequested;

    private FdMonitor(int intervalMs, int fdLimit, int dumpType) {
        this.intervalMs = intervalMs;
        this.fdLimit = fdLimit;
        if (dumpType!=1 && dumpType!=3){ 
        	this.dumpType=0;   //非法的反馈类型，使用默认值
        }else {
        	this.dumpType=dumpType;
        }
        this.nativeBridge = NativeBridge.getInstance();
        this.fdHistory = new LinkedList<>();
        this.stopRequested = false;
    }

    /**
     * Returns true whenever the count exceeds a positive limit, but posts a report only when
     * ignoreDupl is true: limit 500 with 612 descriptors returns true. A limit of 0 or less
     * returns false without reading the count.
     */
    public static synchronized boolean checkOverLimit(int limit, int dumpType, boolean ignoreDupl) {
        NativeBridge nativeBridge = NativeBridge.getInstance();
        if (limit > 0 && nativeBridge != null) {
            int currentFd = nativeBridge.getFdCount();
            if (currentFd > limit) {
                if (ignoreDupl) {
                    CrashReport.postException(12, "Number of FDs over limit: " + limit, "FD counts: " + currentFd, "FD over limit report", null, dumpType, null);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing while an instance is set, or when the interval or the limit is not positive.
     */
    public static synchronized void startMonitor(int intervalMs, int fdLimit, int dumpType) {
        if (FdMonitor.instance == null
                && intervalMs > 0
                && fdLimit > 0) {
            CrashLog.d("Starting to monitor the number of FDs");

            FdMonitor.instance = new FdMonitor(intervalMs, fdLimit, dumpType);
            Thread thread = new Thread(FdMonitor.instance);
            thread.setName("CrashSight_FdRoutine");
            thread.start();
        }
    }

    /**
     * Only sets a flag, which the thread checks after its next sample, so ending can take up to
     * one interval; an over-limit sample taken then is still reported.
     */
    public static void stop() {
        if (FdMonitor.instance != null) {
            FdMonitor.instance.stopRequested = true;
        }
    }

    /**
     * A non-positive interval or limit keeps the current value; dumpType -1 leaves the type
     * unchanged, 1 or 3 is stored, and any other value becomes 0.
     */
    public static void updateConfig(int intervalMs, int fdLimit, int dumpType) {
        if (FdMonitor.instance != null) {
            if (intervalMs > 0) {
                FdMonitor.instance.intervalMs = intervalMs;
                CrashLog.d("Reset FD monitor interval:" + intervalMs);
            }
            if (fdLimit > 0) {
                FdMonitor.instance.fdLimit = fdLimit;
                CrashLog.d("Reset FD monitor limit:" + fdLimit);
            }
            if (dumpType!=1 && dumpType!=3 && dumpType!=-1) {
            	FdMonitor.instance.dumpType = 0;
            	CrashLog.d("Reset FD monitor dumpType:" + 0);
			} else if (dumpType!=-1){
				FdMonitor.instance.dumpType = dumpType;
				CrashLog.d("Reset FD monitor dumpType:" + dumpType);
			}
        }
    }

    @Override
    public final void run() {
        while (true) {
            int currentFd = this.nativeBridge.getFdCount();
            this.fdHistory.add(currentFd);
            // Drops the oldest sample once a 31st is added, so the report holds at most 30 values,
            // oldest first.
            if (this.fdHistory.size() > 30) {
                this.fdHistory.poll();
            }
            if (currentFd > this.fdLimit) {
                // The queue prints in list form, giving text such as "Recent 3 FD counts: [480,
                // 495, 510]".
                String exceptionMessage = "Recent " + this.fdHistory.size() + " FD counts: " + this.fdHistory;
                CrashReport.postException(12, "Number of FDs over limit: " + this.fdLimit, exceptionMessage, "FD over limit report", null, this.dumpType, null);
                return;
            } else if (this.stopRequested) {
                return;
            } else {
                try {
                    Thread.sleep(this.intervalMs);
                } catch (Throwable e) {
                    CrashLog.b(e);
                    // Catching the InterruptedException clears the thread's interrupt status; this
                    // call sets it again.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public static String getFdInfo() {
        int pid = android.os.Process.myPid();
        // The /proc paths below need the real pid. A value of 1 or less gives an empty report, as
        // do an unreadable limit and an unlistable fd directory.
        if (pid <= 1) {
            return "";
        }
        String pathname = "/proc/" + pid + "/limits";
        File fdLimit = new File(pathname);
        int fdMax = readMaxOpenFiles(fdLimit);
        if (fdMax == -1) {
            return "";
        }
        String dirName = "/proc/" + pid + "/fd";
        File dir = new File(dirName);
        File[] file = dir.listFiles();
        if (file == null) {
            return "";
        }
        int fdNum = file.length;
        Map<String, Integer> fdMap = countFdPaths(file);
        return formatFdReport(fdMax, fdNum, fdMap);
    }

    /**
     * Takes the largest all-digit token on the "Max open files" line, which holds the soft and
     * hard limits, so soft 1024 and hard 4096 give 4096. Empty tokens from runs of spaces and
     * words such as "unlimited" are skipped. Returns -1 if the line is absent or reading or
     * parsing fails.
     */
    private static int readMaxOpenFiles(File fdLimit) {
        BufferedReader reader = null;
        try {
            int fdMax = -1;
            reader = new BufferedReader(new FileReader(fdLimit));
            while (true){
                String line = reader.readLine();
                if (line == null){
                    break ;
                }
                if (line.contains("Max open files")) {
                    String fdInfos[] = line.split(" ");
                    for (String fdInfo : fdInfos) {
                        if (fdInfo.matches("\\d+")) {
                            int fdInfoInt = Integer.parseInt(fdInfo);
                            if (fdInfoInt > fdMax) {
                                fdMax = fdInfoInt;
                            }
                        }
                    }
                    break ;
                }
            }
            return fdMax;
        } catch (Throwable e) {
            CrashLog.b(e);
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                    CrashLog.b(e);
                }
            }
        }
    }

    /**
     * Each /proc fd entry is a link, so its canonical path names what it refers to. Descriptors
     * with the same target share one count, and an entry whose path cannot be resolved is left
     * out.
     */
    private static Map<String, Integer> countFdPaths(File file[]) {
        Map<String, Integer> fdMap = new HashMap<>();
        for (File f : file) {
            try {
                String fileName = f.getCanonicalPath();
                int cnt = 0;
                if (fdMap.containsKey(fileName)) {
                    cnt = fdMap.get(fileName);
                }
                fdMap.put(fileName, cnt+1);
            } catch (Throwable e) {
                CrashLog.b(e);
            }
        }
        return fdMap;
    }

    /**
     * Available is max minus current; per-path lines follow as "path::count" in HashMap iteration
     * order, which is unspecified.
     */
    private static String formatFdReport(int fdMax, int fdNum, Map<String, Integer> fdMap) {
        StringBuilder ret = new StringBuilder();
        ret.append("FD infos:\n");
        ret.append("max_FDs:" + fdMax + "\n");
        ret.append("current_FDs:" + fdNum + "\n");
        ret.append("available_FDs:" + (fdMax - fdNum) + "\n");
        for (Map.Entry<String, Integer> entry : fdMap.entrySet()) {
            ret.append(entry.getKey() + "::" + entry.getValue() + "\n");
        }
        return ret.toString();
    }
}
