/*
 * Runs a timed series of CrashReport.postException calls on one background thread. The first start
 * call builds the instance and its thread. Later calls made while it runs overwrite the schedule
 * and set restartRequested, which cuts any sleep short and makes the outer loop begin again with
 * the new values. Schedule fields are read and written under the DumpRoutine.class lock, the same
 * monitor the static synchronized start holds.
 */
package com.dravovik.crashsight.proguard;

import android.content.Context;

import com.dravovik.crashsight.crashreport.CrashReport;

public class DumpRoutine implements Runnable {
    private static DumpRoutine instance = null;
    private int dumpType = 0;
    private int dumpCount = 0;
    private boolean attachExtra = false;
    private String extraInfo = null;
    private long interval;
    private int timerMode;
    private long startTime;
    private boolean restartRequested;
    private String dumpDir;

    private DumpRoutine(Context context, int dumpType, int timerMode, long startTime, long interval, int dumpCount, boolean attachExtra, String extraInfo) {
        this.dumpType = dumpType;
        this.timerMode = timerMode;
        this.startTime = startTime;
        this.interval = interval;
        this.dumpCount = dumpCount;
        this.attachExtra = attachExtra;
        this.extraInfo = extraInfo;
        this.restartRequested = false;
        this.dumpDir = context.getDir("crashSight", 0).getAbsolutePath();
    }

    public synchronized static void start(Context context, int dumpType, int timerMode, long startTime, long interval, int dumpCount, boolean attachExtra, String extraInfo) {
        if (instance == null) {
            CrashLog.d("Start a new dump routine");
            instance = new DumpRoutine(context, dumpType, timerMode, startTime, interval, dumpCount, attachExtra, extraInfo);
            Thread dumpRoutine = new Thread(instance);
            dumpRoutine.setName("CrashSight_DumpRoutine");
            dumpRoutine.start();
        } else {
            synchronized (DumpRoutine.class) {
                CrashLog.d("There is already a dump routine! Modify it.");
                instance.dumpType = dumpType;
                instance.timerMode = timerMode;
                instance.startTime = startTime;
                instance.interval = interval;
                instance.dumpCount = dumpCount;
                instance.attachExtra = attachExtra;
                instance.extraInfo = extraInfo;
                instance.restartRequested = true;
                instance.dumpDir = context.getDir("crashSight", 0).getAbsolutePath();
            }
        }
    }

    @Override
    public void run() {	
    	do {
        	long target=0;
        	synchronized (DumpRoutine.class) {
        		restartRequested=false;
        		// Mode 0 treats startTime as a wall-clock instant: one 3000 ms ahead gives a 3000
        		// ms wait, and a past instant gives a negative wait. Mode 1 treats it as a delay,
        		// and any other mode starts at once.
        		if (timerMode==0) { //Fixed time
        			target=startTime-System.currentTimeMillis();
				} else if (timerMode==1) { //Delay from now
					target=startTime;
				} else {
					target=0;
				}
        	}
	    	if (target<=0) {
	    		CrashLog.e("Start immediately！");
			} else {
				sleepFor(target);
			}
	    	// Stops early on a restart request so the new schedule replaces the rest of this one.
	    	for (int i=0;i<dumpCount && !restartRequested;i++) {
	    		try{
	        		synchronized (DumpRoutine.class) {
	        			String tempExt=attachExtra?extraInfo:null;
	        			CrashReport.postException(11, "Routined Dump", "dump count:"+i, null, null, dumpType, tempExt);
					}
	        		// No wait follows the last call, so dumpCount 3 with interval 5000 posts at
	        		// about 0, 5 and 10 seconds after the start.
	        		if (i+1!=dumpCount && !restartRequested) {
						sleepFor(interval);
					}	        		
	        	}catch(Exception ee) {CrashLog.b(ee);}
	    	}
		} while (restartRequested);
    	// Clearing the instance lets the next start call build a new thread instead of modifying
    	// this finished one.
    	instance = null;
    	CrashLog.a("dumpRoutine finished!");
    }
    
    /**
     * Sleeps in slices of at most 1000 ms and checks restartRequested between them, so 2500 ms
     * runs as 1000, 1000 and 500 and a restart is noticed within about a second; an interrupt ends
     * the wait early.
     */
    private void sleepFor(long sleepTime) {
    	try{
        	do {
        		if (sleepTime <= 0) {
        			return;
        		}
        		if (sleepTime>=1000) {
    				Thread.sleep(1000);
    				sleepTime=sleepTime-1000;
				}else{
					Thread.sleep(sleepTime);
					sleepTime=0;
				}
        	} while (!restartRequested);
    	}catch(Exception ee) {CrashLog.b(ee);}	
    }
}
