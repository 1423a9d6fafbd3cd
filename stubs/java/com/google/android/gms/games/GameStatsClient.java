package com.google.android.gms.games;

import com.google.android.gms.games.playergameevent.PlayerGameEvent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Games v2's game stats client (not served by any registry): keeps the recorded player events
 * until an upload is requested, then moves them to {@link #UPLOADED}.
 */
public final class GameStatsClient {
    /** The events uploaded so far, in order. */
    public static final List<PlayerGameEvent> UPLOADED = new ArrayList<>();

    private final List<PlayerGameEvent> pending = new ArrayList<>();

    GameStatsClient() {
    }

    public synchronized void recordEvent(PlayerGameEvent event) {
        pending.add(event);
    }

    public synchronized Task<Void> requestEventsUpload() {
        UPLOADED.addAll(pending);
        pending.clear();
        return Tasks.forResult(null);
    }
}
