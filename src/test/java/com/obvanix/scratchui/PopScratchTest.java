package com.obvanix.scratchui;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obvanix.standin.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopScratchTest {
    @Test
    public void fetch() throws Exception {
        StandInServer.start();
        final String[] out = {null};
        Volley.newRequestQueue(RuntimeEnvironment.getApplication()).add(new StringRequest(Request.Method.GET,
            "https://membertest.publisher.example/passport/popmsg?action=message&ecid=0&appkey=1563533022505&deviceid=unknown&userid=10000001&serverid=&channelid=1000000002&token=018799581e4080c03f4c3cabcadd863c",
            r -> out[0] = "OK " + r, e -> out[0] = "ERR " + e + " " + (e.networkResponse == null ? "" : new String(e.networkResponse.data) + " " + e.networkResponse.headers)));
        for (int i = 0; i < 100 && out[0] == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        System.out.println("RESULT " + out[0]);
    }
}
