/*
 * Drives the SDK's account requests end to end against StandInServer. Before each test, initSdk
 * starts the server, builds an activity, initialises PDManager from the app's common.properties
 * and requires init to report state code 100. Each request reports through an Answer, which
 * records the first callback as a string and polls the main looper until it appears, so every call
 * is followed by await before its result is read. Registration needs the emailed code:
 * sendRegisterCode reads it back from AccountCalls, and register feeds that code into the register
 * request and returns the answer's data as JSON.
 */
package com.obvanix.pd.httpResquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.FloatWindows.PDTencentCaptchaActivity;
import com.obvanix.pd.bean.PDLoginRequestBean;
import com.obvanix.pd.bean.PDRegistRequestBean;
import com.obvanix.pd.config.PDInfo;
import com.obvanix.standin.AccountCalls;
import com.obvanix.standin.StandInServer;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The account requests (encrypted, signed) against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {
    /**
     * Built fresh before each test; every request in this class is sent with it as its context.
     */
    private Activity activity;
    /**
     * Collects the strings PDManager.init reports; initSdk checks only the first entry, which must
     * carry state code 100.
     */
    private final List<String> sdkResults = new ArrayList<>();

    /** What a request answered: "ok <data>" or "failed <code> <message>". */
    private static final class Answer implements PDHttpBase.OnRequestListener<HttpMoudleBase> {
        /**
         * Written by whichever callback runs and read by the polling test thread, hence volatile.
         * It stays null until a callback has run, and a later callback overwrites an earlier one.
         */
        volatile String result;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(int code, HttpMoudleBase base) {
            // The "ok " prefix is three characters long, which is why callers cut the data out
            // with substring(3).
            result = "ok " + base.getData();
        }

        @Override
        public void onFailed(int code, String msg, Object data) {
            // The code comes right after "failed ", so tests can match a prefix such as "failed
            // 10112102".
            result = "failed " + code + " " + msg;
        }

        /**
         * Polls for up to 15 seconds. Each round runs the queued main-looper tasks so that
         * callbacks posted to the main thread can fire, then sleeps 20 ms to give other threads
         * time. It fails the test if no callback arrived, and otherwise returns the recorded
         * string.
         */
        String await() throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (result == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertNotNull("no answer", result);
            return result;
        }
    }

    @Before
    public void initSdk() throws Exception {
        // Started before the SDK is set up so that every request made below has a server to answer
        // it.
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Properties props = new Properties();
        // Reads the same properties file the app ships in its assets, so the SDK gets the app's
        // own key, channel, domain area and code key. The path is relative to the directory the
        // tests run in.
        try (InputStream in = new FileInputStream("src/main/assets/common.properties")) {
            props.load(in);
        }
        PDInfo info = new PDInfo();
        info.setAppKey(props.getProperty("app_key"));
        info.setDebugMoudle(true);
        info.setChannelId(props.getProperty("channel_id"));
        info.setECID(props.getProperty("ecid"));
        info.setDomainArea(props.getProperty("PD_DOMAIN_AREA"));
        info.setVerifyCodePublicKey(props.getProperty("verifyCodePublicKey"));
        // sdkResults::add receives each init callback string; the assertion that follows looks
        // only at the first one.
        PDManager.getInstance().init(activity, info, sdkResults::add);
        assertTrue(sdkResults.toString(), sdkResults.get(0).contains("\"state_code\":100"));
    }

    private static PDLoginRequestBean login(String account, String password) {
        PDLoginRequestBean bean = new PDLoginRequestBean();
        bean.setAccount(account);
        bean.setPassword(password);
        return bean;
    }

    /**
     * Requests a registration code for this address and requires that request to succeed. It then
     * returns the code AccountCalls last recorded for that address.
     */
    private String sendRegisterCode(String email) throws Exception {
        PDRegistRequestBean bean = new PDRegistRequestBean();
        bean.setData(email);
        Answer sent = new Answer();
        PDRegisterRequest.PDGetRegistByEmailCode(activity, bean, sent);
        assertTrue(sent.await(), sent.result.startsWith("ok"));
        return AccountCalls.lastCode(email);
    }

    private JSONObject register(String email, String password) throws Exception {
        Answer registered = new Answer();
        // sendRegisterCode is evaluated as an argument, so a fresh code exists before the register
        // request is sent.
        PDRegisterRequest.PDRegistByEmailAndSendEmailNew(activity, email, password, sendRegisterCode(email), registered);
        assertTrue(registered.await(), registered.result.startsWith("ok"));
        // Drops the "ok " prefix and parses the remaining data of the register answer.
        return new JSONObject(registered.result.substring(3));
    }

    @Test
    public void signedCodeRegistersAnAccountThatLogsInWithItsPasswordOnly() throws Exception {
        String code = sendRegisterCode("ann@example.com");
        // The code the server sent must be exactly six digits.
        assertTrue("code " + code, code != null && code.matches("\\d{6}"));

        // Picks a code that is certain to differ from the real one: 000000, unless that was the
        // real code, in which case 111111.
        String wrong = code.equals("000000") ? "111111" : "000000";
        Answer refused = new Answer();
        PDRegisterRequest.PDRegistByEmailAndSendEmailNew(activity, "ann@example.com", "secret12", wrong, refused);
        // The wrong code is refused with 10113102, and the SDK shows the matching toast text.
        assertTrue(refused.await(), refused.result.startsWith("failed 10113102"));
        assertEquals("Wrong or expired verification code", ShadowToast.getTextOfLatestToast());

        Answer registered = new Answer();
        PDRegisterRequest.PDRegistByEmailAndSendEmailNew(activity, "ann@example.com", "secret12", code, registered);
        // The same address then registers with the right code, and its userid is kept to compare
        // with the login below.
        String userid = new JSONObject(registered.await().substring(3)).getString("userid");

        Answer badPassword = new Answer();
        // A password that differs from the real one by a single character is refused with
        // 10112102.
        PDLoginRequest.PDLogin(null, activity, login("ann@example.com", "secret13"), badPassword);
        assertTrue(badPassword.await(), badPassword.result.startsWith("failed 10112102"));

        Answer ok = new Answer();
        PDLoginRequest.PDLogin(null, activity, login("ann@example.com", "secret12"), ok);
        JSONObject data = new JSONObject(ok.await().substring(3));
        // The successful login must answer for the account that was registered and must carry a
        // non-empty token.
        assertEquals(userid, data.getString("userid"));
        assertTrue(data.getString("token").length() > 0);
    }

    @Test
    public void repeatedWrongPasswordsOpenTheCaptchaWhoseTicketLetsTheLoginThrough() throws Exception {
        // Three refused logins in a row, each expected to fail normally with 10112102.
        register("bob@example.com", "secret12");
        for (int i = 0; i < 3; i++) {
            Answer bad = new Answer();
            PDLoginRequest.PDLogin(null, activity, login("bob@example.com", "wrongpass"), bad);
            assertTrue(bad.await(), bad.result.startsWith("failed 10112102"));
        }
        Answer blocked = new Answer();
        // The fourth login uses the right password and is expected to start the captcha activity.
        // The test polls for up to 15 seconds, draining the main looper and checking the started
        // activities each round.
        PDLoginRequest.PDLogin(null, activity, login("bob@example.com", "secret12"), blocked);
        long end = System.currentTimeMillis() + 15000;
        Intent captcha = null;
        while (captcha == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            captcha = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("no captcha page", captcha);
        assertEquals(PDTencentCaptchaActivity.class.getName(), captcha.getComponent().getClassName());

        // the page the captcha activity loads hands out a ticket
        String page;
        // Loads the captcha page with the intent's extraData as its query string. The \A delimiter
        // makes Scanner return the whole page as a single token.
        try (Scanner s = new Scanner(new URL("https://qa-www.publisher.example/html/captcha/index.html?"
                + captcha.getStringExtra("extraData")).openStream(), "UTF-8")) {
            page = s.useDelimiter("\\A").next();
        }
        // The page assigns its result to var result as a JSON object. The lazy group stops at the
        // first closing brace that is followed by a semicolon.
        Matcher m = Pattern.compile("var result = (\\{.*?\\});").matcher(page);
        assertTrue(page, m.find());
        JSONObject result = new JSONObject(m.group(1));
        PDLoginRequestBean again = login("bob@example.com", "secret12");
        // The retried login carries the ticket and rand taken from that result, and it is expected
        // to succeed.
        again.setVertifyTicket(result.getString("ticket"));
        again.setVertifyRand(result.getString("rand"));
        Answer ok = new Answer();
        PDLoginRequest.PDLogin(null, activity, again, ok);
        assertTrue(ok.await(), ok.result.startsWith("ok"));
    }
}
