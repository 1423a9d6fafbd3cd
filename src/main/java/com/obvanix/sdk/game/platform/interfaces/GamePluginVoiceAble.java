package com.obvanix.sdk.game.platform.interfaces;

/** Voice calls of the game (forwarded to the voice plugin). */
public interface GamePluginVoiceAble {
    /**
     * Calls are forwarded as named, and none returns a result to the game.
     */
    void PGVCancelRecording();
    void PGVLoop();
    void PGVPlayServerRecordedFile(String parm, String id);
    void PGVSetMode(int nMold);
    void PGVStartRecording();
    void PGVStopPlayRecordedFile();
    void PGVStopRecording();
}
