package com.obvanix.utils.LogUtils;

import android.util.Log;

/**********************************************************************************************
 * 
 * 项目名称 : Sample
 * 类名称 : PDLog
 * LOG工具类.
 *
 **********************************************************************************************/
public class PDLog {

	/**
	 * Defaults to off, so d prints nothing until setIsDebug(true). The e, i, v and w methods
	 * always log.
	 */
	private static boolean isDebug = false;
	private static String TAG = "com.obvanix";

	public static void setIsDebug(boolean debug){
		isDebug = debug;
	}

	/**
	 * debug调试.
	 * 
	 *  参考参数：
	 *  Log.d(String tag, String msg) :
	 * 	Log.d(String tag, String msg, Throwable tr) :
	 * 
	 * 	Log.e(String tag, String msg) :
	 * 	Log.e(String tag, String msg, Throwable tr) :
	 * 
	 * 	Log.d(String tag, String msg) :
	 * 	Log.d(String tag, String msg, Throwable tr) :
	 * 
	 * 	Log.d(String tag, String msg) :
	 * 	Log.d(String tag, String msg, Throwable tr) :
	 * 
	 * 
	 * @param obj
	 * 		调用参数.
	 */
	private static void debug(Object obj) {
		// obj must not be null, because toString is called on it.
		String funName = getFunName();
		String log = funName == null ? obj.toString() : funName + ":" + obj.toString();
        Log.d(TAG, "PDLOG:" + log);
	}
	
	/**
	 * 错误日志
	 * @param ex 输入异常信息.
	 */
	private static void error(Exception ex) {
		try {
            // Passing ex as a Throwable makes Log print the full stack trace.
            Log.e(TAG, "PDLOG:",ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 错误信息.
	 * @param obj 输入错误信息.
	 */
	private static void error(Object obj) {
		try {
			// A null obj is silently ignored here, unlike debug, verbose, warn and i.
			if(obj!=null) {
				String funName = getFunName();
				String log = funName == null ? obj.toString() : funName + ":" + obj.toString();
                Log.e(TAG, "PDLOG:" + log);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取当前代码所在行.
	 * 
	 * @return
	 * 		[线程id:文件名:运行行号].
	 */
	private static String getFunName() {
		String result = null;
		// Skips native frames, Thread's own frames from getStackTrace, and PDLog's frames. The
		// first frame left is the caller.
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();
		if (sts == null) {
			return null;
		}
		for (StackTraceElement st : sts) {
			if (st.isNativeMethod()) {
				continue;
			}
			if (st.getClassName().equals(Thread.class.getName())) {
				continue;
			}
			if (st.getClassName().equals(PDLog.class.getName())) {
				continue;
			}
			 // Format is [threadId:file:line], for example "[1:MainActivity.java:42]".
			 result = "[" + Thread.currentThread().getId() + ":"+ st.getFileName() + ":" + st.getLineNumber() + "]";
			return result;
		}
		// Null when every frame was skipped. Callers then log the bare message without a prefix.
		return result;
	}
	
	/**
	 * 详细信息.
	 * 
	 * @param obj 输入详细信息.
	 */
	private synchronized static void verbose(Object obj) {
		String funName = getFunName();
		String log = funName == null ? obj.toString() : funName + ":" + obj.toString();
		Log.v(TAG, "PDLOG:" + log);
	}
	
	/**
	 * 打印警告日志.
	 * 
	 * @param obj 输入警告日志.
	 */
	private synchronized static void warn(Object obj) {
		String funName = getFunName();
		String log = funName == null ? obj.toString() : funName + ":" + obj.toString();
		Log.w(TAG, "PDLOG:" + log);
	}
	
	/**
	 * debug调试.
	 * 
	 *  参考参数：
	 *  Log.d(String tag, String msg) :
	 * 	Log.d(String tag, String msg, Throwable tr) :
	 * 	Log.e(String tag, String msg) :
	 * 	Log.e(String tag, String msg, Throwable tr) :
	 * 	Log.d(String tag, String msg) :
	 * 	Log.d(String tag, String msg, Throwable tr) :
	 * 	Log.d(String tag, String msg) :
	 * 	Log.d(String tag, String msg, Throwable tr) :
	 * 
	 * 
	 * @param obj
	 * 		调用参数.
	 */
	public synchronized static void d(Object obj) {
		// Only debug output is gated by the flag.
		if (PDLog.isDebug) {
			debug(obj);
		}
	}
	
	/**
	 * 错误日志
	 * @param e 输入异常信息.
	 */
	public synchronized static void e(Exception e) {
		error(e);
	}
	
	/**
	 * 错误信息.
	 * @param o 输入错误信息.
	 */
	public synchronized static void e(Object o) {
		error(o);
	}
	
	/**
	 * 打印普通日志信息
	 * 
	 * @param obj 输入普通日志.
	 */
	public synchronized static void i(Object obj) {
		// Not gated by isDebug. A null obj throws, as in debug.
		String funName = getFunName();
		String log = funName == null ? obj.toString() : funName + ":" + obj.toString();
        Log.i(TAG, "PDLOG:" + log);
	}
	
	/**
	 * 详细信息.
	 * 
	 * @param obj 输入详细信息.
	 */
	public synchronized static void v(Object obj) {
		verbose(obj);
	}
	
	/**
	 * 打印警告日志.
	 * 
	 * @param obj 输入警告日志.
	 */
	public synchronized static void w(Object obj) {
		warn(obj);
	}

}
