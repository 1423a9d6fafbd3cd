/*
 * Checks, without any HTTP traffic, that the SDK's encoders and the server-side code in
 * PlatformCalls and StaloneCalls read each other in both directions. Stack A uses pdxv bodies,
 * which need the HTTP key set first, and a gateway sign over the body and app key. Stack B uses an
 * AES key from NativeUtils, wrapped with the server's RSA public key, for both request and answer
 * bodies.
 */
package com.obvanix.sdk.channel.platform.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvanix.sdk.channel.platform.tools.DesUtil;
import com.obvanix.sdk.channel.platform.tools.FWLUtil;
import com.obvanix.sdk.channel.platform.tools.SignUtils;
import com.obvanix.standin.PlatformCalls;
import com.obvanix.standin.StaloneCalls;
import com.obvanix.standin.StandInServer;
import com.obvanix.utils.NativeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;

/** The ciphers and signatures of stacks A and B: what the SDK sends, the stand-in server reads, and back. */
@RunWith(RobolectricTestRunner.class)
public class TransportCryptoTest {

    @Test
    public void pdxvBodiesRoundTripWithTheServerOnceTheHttpKeyIsSet() throws Exception {
        // Sets the HTTP key that the pdxv send and receive calls below depend on.
        FWLUtil.getHttpKey("billingtest.gameplatform.example", "s", "2", "3", '1');
        // The value includes non-ASCII text, so the round trip also covers the character encoding.
        String json = "{\"app_key\":\"1563533022505\",\"goods\":\"钻石\"}";
        assertEquals(json, PlatformCalls.pdxvDecode(DesUtil.getPdxvSendString(json)));
        assertEquals(json, DesUtil.getPdxvReceiveString(PlatformCalls.pdxvEncode(json)));
        // A body that is not pdxv-encoded decodes to an empty string instead of raising an error.
        assertEquals("a plain JSON answer is not pdxv", "", DesUtil.getPdxvReceiveString("{\"code\":1}"));
    }

    @Test
    public void gatewaySignCoversTheSignedDataAndTheAppKey() throws Exception {
        StandInServer.Call call = new StandInServer.Call();
        call.query = "";
        call.body = "eyJhIjoxfQ==".getBytes(StandardCharsets.UTF_8);
        call.headers.put("app_key", "1563533022505");
        // Signs the same app key and body that the call carries. Changing only the body afterwards
        // must make signOk fail.
        call.headers.put("sign", SignUtils.createGatewaySign("1563533022505", "eyJhIjoxfQ=="));
        assertTrue(PlatformCalls.signOk(call));
        call.body = "eyJhIjoyfQ==".getBytes(StandardCharsets.UTF_8);
        assertFalse("a changed body must fail the sign", PlatformCalls.signOk(call));
    }

    @Test
    public void staloneKeyAndBodyAreReadableOnlyByTheServer() throws Exception {
        byte[] aesKey = NativeUtils.a(RuntimeEnvironment.getApplication());
        // The AES key must be sixteen ASCII letters or digits.
        assertTrue(new String(aesKey, StandardCharsets.US_ASCII).matches("[A-Za-z0-9]{16}"));

        Properties props = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/assets/common.properties")) {
            props.load(in);
        }
        // NativeUtils.d combines the property's public key with the AES key. The private key in
        // stalone.pem must unwrap the result back to the same AES key.
        byte[] skid = NativeUtils.d(props.getProperty("staloneServerPublicKey"), aesKey);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, StaloneCalls.loadPrivateKey("stalone.pem"));
        assertEquals(new String(aesKey, StandardCharsets.US_ASCII), new String(rsa.doFinal(skid), StandardCharsets.US_ASCII));

        String params = "{\"userId\":\"u1\"}";
        // The request body comes back as Base64 text, so it is decoded before the server-side AES
        // decrypt. Answers travel the other way as raw encrypted bytes.
        String body = NativeUtils.c(aesKey, params.getBytes(StandardCharsets.UTF_8));
        assertEquals(params, new String(StaloneCalls.aes(Cipher.DECRYPT_MODE, aesKey, Base64.getDecoder().decode(body)), StandardCharsets.UTF_8));
        byte[] answer = StaloneCalls.aes(Cipher.ENCRYPT_MODE, aesKey, "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
        assertEquals("{\"code\":0}", new String(NativeUtils.b(aesKey, answer), StandardCharsets.UTF_8));
    }
}
