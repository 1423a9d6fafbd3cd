/*
 * Declares the integer function codes that tell which voice operation a voice callback reports.
 * callbackPDVoice receives one of these as func_code and passes it into the result string
 * unchanged.
 */
package com.obvanix.sdk.channel.platform.core;

public class PDVoiceMessage {
	/**
	 * 语音回调中的 func_code 取值
	 */
	public static class PGVoice_func_code {
		/**
		 * The codes are plain int constants, not an enum, so callers compare them by value and any
		 * int can reach func_code.
		 */
		public static final int PGV_FUNC_CODE_NULL = 0;
		public static final int PGV_FUNC_CODE_SET_MODE = 1;
		public static final int PGV_FUNC_CODE_JOIN_ROOM = 2;
		public static final int PGV_FUNC_CODE_QUIT_ROOM = 3;
		public static final int PGV_FUNC_CODE_OPEN_MIC = 4;
		public static final int PGV_FUNC_CODE_CLOS_EMIC = 5;
		public static final int PGV_FUNC_CODE_OPEN_SPEAKER = 6;
		public static final int PGV_FUNC_CODE_CLOSE_SPEAKER = 7;
		public static final int PGV_FUNC_CODE_START_RECORDING = 8;
		public static final int PGV_FUNC_CODE_CANCEL_RECORDING = 9;
		public static final int PGV_FUNC_CODE_STOP_RECORDING = 10;
		public static final int PGV_FUNC_CODE_DOWN_RECORDING = 11;
		public static final int PGV_FUNC_CODE_PLAY_SERVER_RECORD = 13;
		public static final int PGV_FUNC_CODE_STOP_PLAY_RECORD = 14;
		public static final int PGV_FUNC_CODE_TRANSLATE_RECORD = 15;
		public static final int PGV_FUNC_CODE_PLAY_RECORD_DONE = 16;
		public static final int PGV_FUNC_CODE_MEMBER_VOICE_CHANGE = 17;
		public static final int PGV_FUNC_CODE_PLAY_LOCAL_RECORD = 18;
	}
	
}
