/*
 * Forwards voice-chat requests from the game to a separate voice handler that is reached only by
 * its class name, so callers need no compile-time reference to it. Every public method first asks
 * bCheckVoiceState whether the voice switch in the common properties is on, and does nothing when
 * it is off. When voice is on, a wrapper checks through ClassUtils.findMethod that the handler
 * method with the given argument types exists, then calls ClassUtils.invokeMethod with the same
 * name, arguments and types. When the method is absent, most wrappers send Result.FAILED through
 * PlatformCallbackHandle.callbackPDVoice, while a few only log or stay silent.
 */
package com.obvanix.sdk.channel.platform.core.impl.platformPlugin;

import android.app.Activity;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

/**
 * All members are static and the class holds no state beyond the target class name, so callers use
 * it without creating an instance.
 */
public class VoiceServicePlugin {
    /**
     * Fully qualified name of the handler class that every wrapper looks up; it is not final, so
     * assigning it redirects all later calls.
     */
    private static String PLATFORM_PLUGIN_VOICE_NAME = "com.obvanix.pgvoice.PDVoiceHandler";

    /**
     * 语音开关的控制
     */
    public static Boolean bCheckVoiceState(Activity context) {
        // Defaults to enabled: only the exact string "0" turns voice off, so "1" or any other text
        // leaves it on.
        Boolean value = true;
        // The flag is read on every call rather than stored here, so each wrapper checks the
        // current value of voice_flag.
        String flag = PropertiesUtil.getCommPro(context, "voice_flag");
        if (flag.equals("0")) {
            PlatformLog.i("PGVoice 服务处于关闭状态");
            value = false;
        }
        return value;
    }

    public static void onPause(Activity context) {
        if (bCheckVoiceState(context)) {
            // Pause and resume send no callback and write no log when the method is missing,
            // unlike most wrappers below.
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVPause", new Object[0])) {
                PlatformLog.d("PGVPause() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVPause", new Object[0]);
            }
        }
    }

    public static void onResume(Activity context) {
        if (bCheckVoiceState(context)) {
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVResume", new Object[0])) {
                PlatformLog.d("onResume() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVResume", new Object[0]);
            }
        }
    }

    public static void PGVLoop(Activity context) {
        if (bCheckVoiceState(context)) {
            // Success is not logged here, unlike the other wrappers, and a missing method writes
            // only a debug line with no callback.
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVLoop", new Object[0])) {
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVLoop", new Object[0]);
            } else {
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }

    public static void PGVInit(Activity context, int nLogLevel) {
        if (bCheckVoiceState(context)) {
            // Both keys come from the channel parameters of PlatformConfig and the open id from
            // the current game info, so the game user id must be set before PGVInit or the check
            // below fails.
            String strAppKey = PlatformConfig.getChannelParam("key_pdvoice_appkey");
            String strAppId = PlatformConfig.getChannelParam("key_pdvoice_appid");
            String strOpenID = InstanceCore.getGameInfo().getGameUid();
            // TextUtils.isEmpty is true for null or zero length, so a missing key, id or user id
            // stops initialisation here with an error log and no method lookup; for example, an
            // app id absent from the channel parameters goes straight to the else branch.
            if (!TextUtils.isEmpty(strAppKey) && !TextUtils.isEmpty(strAppId) && !TextUtils.isEmpty(strOpenID)) {
                // The signature searched for is (Activity, String, String, String) and the array
                // lists the values in that order; findMethod and invokeMethod must receive
                // identical arrays and types, otherwise a method found by the check may not match
                // the call.
                if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVInit",
                        new Object[]{context, strAppKey, strAppId, strOpenID}, Activity.class, String.class,
                        String.class, String.class)) {
                    PlatformLog.d("PGVInit() 调用");
                    ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVInit",
                            new Object[]{context, strAppKey, strAppId, strOpenID}, Activity.class, String.class,
                            String.class, String.class);
                } else {
                    // No callback is sent here, so the caller learns that the init method is
                    // missing only from the log.
                    PlatformLog.d("PDVoice 模块没有导入");
                }
            } else {
                PlatformLog.e("PGVInit 参数初始化失败,请检查参数设置!");
            }
        }
    }

    public static void PGVSetMode(Activity context, int nMold) {
        if (bCheckVoiceState(context)) {
            // nMold is autoboxed to Integer in the argument array while int.class is given as the
            // parameter type, so the lookup targets a method taking a primitive int.
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVSetMode", new Object[]{nMold}, int.class)) {
                PlatformLog.d("PGVSetMode() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVSetMode", new Object[]{nMold}, int.class);
            } else {
                // On a missing method the caller is told through callbackPDVoice with the integer
                // 1, Result.FAILED and a null payload, and the debug line follows.
                PlatformCallbackHandle.callbackPDVoice(1, "PDVoice 模块没有导入", Result.FAILED, null);
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }

    public static void PGVJoinTeamRoom(Activity context, String strOpenID) {
        if (bCheckVoiceState(context)) {
            // The open id here comes from the caller, not from the game info that PGVInit reads.
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVJoinTeamRoom", new Object[]{strOpenID},
                    String.class)) {
                PlatformLog.d("PGVJoinTeamRoom() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVJoinTeamRoom", new Object[]{strOpenID},
                        String.class);
            } else {
                // The failure callback carries the integer 2 with Result.FAILED and null, the same
                // values PGVJoinNationalRoom sends below.
                PlatformCallbackHandle.callbackPDVoice(2, "PDVoice 模块没有导入", Result.FAILED, null);
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }

    public static void PGVJoinNationalRoom(Activity context, String strTeamID, int nRole) {
        if (bCheckVoiceState(context)) {
            // Arguments are ordered team id then role to match the (String, int) types that
            // follow; nRole is boxed like nMold.
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVJoinNationalRoom",
                    new Object[]{strTeamID, nRole}, String.class, int.class)) {
                PlatformLog.d("PGVJoinNationalRoom() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVJoinNationalRoom",
                        new Object[]{strTeamID, nRole}, String.class, int.class);
            } else {
                PlatformCallbackHandle.callbackPDVoice(2, "PDVoice 模块没有导入", Result.FAILED, null);
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }

    public static void PGVQuitRoom(Activity context, String strTeamID) {
        if (bCheckVoiceState(context)) {
            // strTeamID is passed through unchecked, so null or empty values reach the handler as
            // they are.
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVQuitRoom", new Object[]{strTeamID},
                    String.class)) {
                PlatformLog.d("PGVQuitRoom() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVQuitRoom", new Object[]{strTeamID},
                        String.class);
            } else {
                PlatformCallbackHandle.callbackPDVoice(3, "PDVoice 模块没有导入", Result.FAILED, null);
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }

    public static void PGVOpenMic(Activity context) {
        if (bCheckVoiceState(context)) {
            // The mic and speaker wrappers use the context only for the voice switch, so the empty
            // array with no types selects the handler method that takes no arguments.
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVOpenMic", new Object[0])) {
                PlatformLog.d("PGVOpenMic() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVOpenMic", new Object[0]);
            } else {
                PlatformCallbackHandle.callbackPDVoice(4, "PDVoice 模块没有导入", Result.FAILED, null);
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }

    public static void PGVCloseMic(Activity context) {
        if (bCheckVoiceState(context)) {
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVCloseMic", new Object[0])) {
                PlatformLog.d("PGVCloseMic() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVCloseMic", new Object[0]);
            } else {
                PlatformCallbackHandle.callbackPDVoice(5, "PDVoice 模块没有导入", Result.FAILED, null);
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }

    public static void PGVOpenSpeaker(Activity context) {
        if (bCheckVoiceState(context)) {
            // Opening and closing the speaker are separate calls, and this class keeps no record
            // of which one ran last.
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVOpenSpeaker", new Object[0])) {
                PlatformLog.d("PGVOpenSpeaker() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVOpenSpeaker", new Object[0]);
            } else {
                PlatformCallbackHandle.callbackPDVoice(6, "PDVoice 模块没有导入", Result.FAILED, null);
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }

    public static void PGVCloseSpeaker(Activity context) {
        if (bCheckVoiceState(context)) {
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVCloseSpeaker", new Object[0])) {
                PlatformLog.d("PGVCloseSpeaker() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVCloseSpeaker", new Object[0]);
            } else {
                PlatformCallbackHandle.callbackPDVoice(7, "PDVoice 模块没有导入", Result.FAILED, null);
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }

    public static void PGVSetMaxMessageLength(Activity context, int msTime) {
        if (bCheckVoiceState(context)) {
            // msTime is boxed like nMold; when the method is missing no callback is sent, only a
            // debug line.
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVSetMaxMessageLength", new Object[]{msTime},
                    int.class)) {
                PlatformLog.d("PGVSetMaxMessageLength() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVSetMaxMessageLength", new Object[]{msTime},
                        int.class);
            } else {
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }

    public static void PGVStartRecording(Activity context) {
        if (bCheckVoiceState(context)) {
            // Start, cancel and stop recording are separate calls to the handler, and this class
            // enforces no order between them nor tracks whether a recording is in progress.
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVStartRecording", new Object[0])) {
                PlatformLog.d("PGVStartRecording() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVStartRecording", new Object[0]);
            } else {
                PlatformCallbackHandle.callbackPDVoice(8, "PDVoice 模块没有导入", Result.FAILED, null);
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }

    public static void PGVCancelRecording(Activity context) {
        if (bCheckVoiceState(context)) {
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVCancelRecording", new Object[0])) {
                PlatformLog.d("PGVCancelRecording() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVCancelRecording", new Object[0]);
            } else {
                PlatformCallbackHandle.callbackPDVoice(9, "PDVoice 模块没有导入", Result.FAILED, null);
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }

    public static void PGVStopRecording(Activity context) {
        if (bCheckVoiceState(context)) {
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVStopRecording", new Object[0])) {
                PlatformLog.d("PGVStopRecording() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVStopRecording", new Object[0]);
            } else {
                PlatformCallbackHandle.callbackPDVoice(10, "PDVoice 模块没有导入", Result.FAILED, null);
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }

    public static void PGVDownRecordedFile(Activity context, String strDownFileID, String strSavePath) {
        if (bCheckVoiceState(context)) {
            // The file id and save path go to the handler in that order, matching the two String
            // types.
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVDownRecordedFile",
                    new Object[]{strDownFileID, strSavePath}, String.class, String.class)) {
                PlatformLog.d("PGVDownRecordedFile() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVDownRecordedFile",
                        new Object[]{strDownFileID, strSavePath}, String.class, String.class);
            } else {
                PlatformCallbackHandle.callbackPDVoice(11, "PDVoice 模块没有导入", Result.FAILED, null);
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }

    public static void PGVPlayLocalRecordedFile(Activity context, String strpath) {
        if (bCheckVoiceState(context)) {
            // Only the local path is passed, and the failure callback carries the integer 18.
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVPlayLocalRecordedFile", new Object[]{strpath},
                    String.class)) {
                PlatformLog.d("PGVPlayLocalRecordedFile() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVPlayLocalRecordedFile", new Object[]{strpath},
                        String.class);
            } else {
                PlatformCallbackHandle.callbackPDVoice(18, "PDVoice 模块没有导入", Result.FAILED, null);
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }

    public static void PGVPlayServerRecordedFile(Activity context, String strpath, String strDownFileID) {
        if (bCheckVoiceState(context)) {
            // The argument order here is path first, then file id, the reverse of
            // PGVDownRecordedFile, and the types list must keep the same order.
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVPlayServerRecordedFile",
                    new Object[]{strpath, strDownFileID}, String.class, String.class)) {
                PlatformLog.d("PGVPlayServerRecordedFile() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVPlayServerRecordedFile",
                        new Object[]{strpath, strDownFileID}, String.class, String.class);
            } else {
                PlatformCallbackHandle.callbackPDVoice(13, "PDVoice 模块没有导入", Result.FAILED, null);
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }

    public static void PGVStopPlayRecordedFile(Activity context) {
        if (bCheckVoiceState(context)) {
            // Stopping playback takes no arguments, so it applies to whatever the handler is
            // playing, whether it was started from a local or a server file.
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVStopPlayRecordedFile", new Object[0])) {
                PlatformLog.d("PGVStopPlayRecordedFile() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVStopPlayRecordedFile", new Object[0]);
            } else {
                PlatformCallbackHandle.callbackPDVoice(14, "PDVoice 模块没有导入", Result.FAILED, null);
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }

    public static void PGVTranslateRecordedFile(Activity context, String strFileID, int nLanguageCod) {
        if (bCheckVoiceState(context)) {
            // nLanguageCod is boxed to Integer and matched against int.class, with the file id
            // first as in the type list.
            if (ClassUtils.findMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVTranslateRecordedFile",
                    new Object[]{strFileID, nLanguageCod}, String.class, int.class)) {
                PlatformLog.d("PGVTranslateRecordedFile() 调用");
                ClassUtils.invokeMethod(PLATFORM_PLUGIN_VOICE_NAME, "PGVTranslateRecordedFile",
                        new Object[]{strFileID, nLanguageCod}, String.class, int.class);
            } else {
                PlatformCallbackHandle.callbackPDVoice(15, "PDVoice 模块没有导入", Result.FAILED, null);
                PlatformLog.d("PDVoice 模块没有导入");
            }
        }
    }
}
