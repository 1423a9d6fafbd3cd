/*
 * Checks that the SDK's BI logs arrive at the upload endpoint that MbiCalls records on
 * StandInServer: start, login and game-event logs, an activation log sent again at a later start
 * after its upload failed, and the error returned for a refused upload. awaitLog polls
 * MbiCalls.logs for up to 20 seconds, idling the main looper between checks. newProcess clears
 * MBIInit's private static isStart, so a second start in the same JVM runs the start path again.
 */
package com.obvanix.sdk.mbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvanix.sdk.channel.platform.network.NetGame;
import com.obvanix.sdk.mbi.constant.MBIConstant;
import com.obvanix.sdk.mbi.manager.MBIInit;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.sdk.mbi.network.HttpRequest;
import com.obvanix.sdk.mbi.network.Parameter;
import com.obvanix.sdk.mbi.util.SPUtils;
import com.obvanix.sdk.platform.PDSDKManager;
import com.obvanix.standin.MbiCalls;
import com.obvanix.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The BI logs (stack D) reach the stand-in's upload. */
@RunWith(RobolectricTestRunner.class)
public class MbiLogsTest {

    /**
     * Joins a log's fields with "|" and looks for the text as a substring, so an empty field
     * matches the first log of that type. After 20 seconds with no match it throws AssertionError.
     */
    private static MbiCalls.Log awaitLog(String type, String field) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (MbiCalls.Log log : MbiCalls.logs(type)) {
                if (String.join("|", log.fields).contains(field)) {
                    return log;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type + " log with " + field);
    }

    @Test
    public void startLoginAndGameEventLogsAreUploaded() throws Exception {
        NetGame.start();
        awaitLog("start", "");
        // The player id passed here is what the login log is searched for below.
        PDSDKManager.getInstance().gameStarted("role1", "player77", "10", "s1", "Server 1", "Hero", 0, "", 0, "", 0L);
        awaitLog("login", "player77");
        PDSDKManager.getInstance().printGameEventLog("ev42", "boss killed");
        MbiCalls.Log event = awaitLog("gameevent", "ev42");
        // The same app key PlatformStartTest uses as APP_KEY.
        assertEquals("1563533022505", event.appKey);
        assertTrue(String.join("|", event.fields).contains("boss killed"));
    }

    /** A new process: the BI start of this JVM's earlier game is forgotten. */
    private static void newProcess() throws Exception {
        // Reflection is needed because isStart is a private static field that keeps its value
        // across tests in the JVM.
        Field started = MBIInit.class.getDeclaredField("isStart");
        started.setAccessible(true);
        started.set(null, false);
    }

    @Test
    public void anActivationThatFailedToUploadIsSentAtTheNextStart() throws Exception {
        StandInServer server = StandInServer.start();
        List<String> refused = Collections.synchronizedList(new ArrayList<>());
        // Every upload gets a 503 while its type is recorded, so the activation upload fails at
        // this start.
        server.on("/cmbi/upload", call -> {   // no network at the first start
            refused.add(call.form().get("type"));
            return StandInServer.Reply.text(503, "unavailable");
        });
        newProcess();
        NetGame game = NetGame.start();
        for (long end = System.currentTimeMillis() + 20000; !refused.contains("active") && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(refused.toString(), refused.contains("active"));
        // After the failed upload, the active marker stays empty, which is what makes the next
        // start send the activation again.
        assertEquals("", SPUtils.getActiveSP(game.activity));

        // Normal handling of uploads is restored, and the old logs are cleared, so the await below
        // only matches the upload sent again.
        MbiCalls.register(server);
        MbiCalls.LOGS.clear();
        newProcess();
        // With isStart cleared, onCreate runs the start path again and sends the activation that
        // is still pending.
        MBIServiceManager.getInstance().onCreate();
        awaitLog("active", "");
    }

    @Test
    public void aRefusedUploadReportsTheError() throws Exception {
        com.obvanix.standin.StandInServer.start();
        AtomicReference<Exception> error = new AtomicReference<>();
        // An app key the server does not know makes the upload be refused.
        HttpRequest.getInstance(RuntimeEnvironment.getApplication()).postRequest(MBIConstant.TARGETURL.getHttpUploadDomain(),
                new Parameter().add("appkey", "unknownapp").add("type", "start").add("log", "x"),
                (result, e) -> error.set(e == null ? new Exception("accepted") : e));
        long end = System.currentTimeMillis() + 10000;
        while (error.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotNull(error.get());
        // The reported error has to carry the server's HTTP status.
        assertTrue(error.get().getMessage(), error.get().getMessage().contains("HTTP 400"));
    }
}
