package com.obvanix.scratchnet;

import com.obvanix.example.GameActivity;
import com.obvanix.example.StartRunner;
import com.obvanix.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NetScratchTest {
    @Test
    public void t() throws Exception {
        ShadowLog.stream = System.out;
        StandInServer server = StandInServer.start();
        StartRunner.launch();
        StartRunner.loopUntil(3, 20000);
        for (String r : GameActivity.RECEIVED) System.out.println("RECV " + r);
        for (String r : server.log) System.out.println("SERVER " + r);
    }
}
