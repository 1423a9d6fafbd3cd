package com.dravovik.crashsight.proguard;

/**
 * Stand-in for the CrashSight SDK's TCP command channel (not served by any registry). No such channel exists here,
 * so {@link #getInstance()} answers null, as the SDK does when the channel is not up; callers check for it.
 */
public final class CommandSender {
    private CommandSender() {
    }

    public static CommandSender getInstance() {
        return null;
    }

    public void sendCommand(int command, String key, byte[] data, Object callback, boolean persistent) {
    }
}
