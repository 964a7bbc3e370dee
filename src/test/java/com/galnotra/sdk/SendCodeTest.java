/*
 * Checks the account service's sendCode against the AccountServerStandIn server: what an email or
 * phone code request carries, which inputs are rejected before any request is sent, and how a
 * server error comes back. It also checks how the settings file sets switches and URLs, and how
 * request params are wrapped. The send helper waits for the callback by driving the main looper,
 * while the blank-phone case shows that a rejection can arrive synchronously. Each test starts the
 * SDK itself, and tearDown stops the last server it assigned.
 */
package com.galnotra.sdk;

import static com.galnotra.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnotra.sdk.account.AccountServiceFactory;
import com.galnotra.sdk.account.interfaces.account.CodeFormat;
import com.galnotra.sdk.account.interfaces.account.SendCodeResult;
import com.galnotra.sdk.base.config.SDKConfig;
import com.galnotra.sdk.base.network.HttpClient;
import com.galnotra.sdk.base.strategy.DependencyManager;
import com.galnotra.sdk.common.constant.CommonSwitchType;
import com.galnotra.sdk.common.constant.SendCodeScene;
import com.galnotra.sdk.common.constant.SendCodeType;
import com.galnotra.sdk.core.async.CallResult;
import com.galnotra.stub.server.AccountServerStandIn;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

/**
 * S1 start and S2 send code, through LilithSDK.init and the registered account service.
 */
@RunWith(RobolectricTestRunner.class)
public class SendCodeTest {
    private AccountServerStandIn server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the first result given to the callback, waiting through waitFor until one arrives.
     */
    private CallResult<SendCodeResult, Unit> send(String account, SendCodeType type, SendCodeScene scene) {
        AtomicReference<CallResult<SendCodeResult, Unit>> result = new AtomicReference<>();
        AccountServiceFactory.getInstance().sendCode(account, type, scene, result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void emailCodeIsMailedWithItsFormatAndTheCommonParams() throws Exception {
        server = SdkTestSupport.startSdk(null);
        CallResult<SendCodeResult, Unit> result = send("a@example.com", SendCodeType.EMAIL, SendCodeScene.LOGIN);

        SendCodeResult data = ((CallResult.Success<SendCodeResult, Unit>) result).getData();
        // An email login code is expected to be six numeric characters.
        assertEquals(6, data.getLength());
        assertEquals(CodeFormat.NUMBER, data.getFormat());
        assertNotNull(server.lastCode("a@example.com"));
        // The common params checked below are added by the SDK; the caller passed only the
        // account, type and scene.
        Map<String, String> seen = server.requests("/api/park/sdk/account/send_auth_code").get(0);
        assertEquals("10001", seen.get("app_id"));
        assertEquals("2001", seen.get("game_id"));
        assertEquals("android", seen.get("os_type"));
        // An EMAIL send puts type 2 on the wire.
        assertEquals("2", seen.get("type"));
        assertNotNull(seen.get("lang"));
        assertFalse(seen.get("install_id").isEmpty());
        // Must equal the SDK's log session id, the same value ReportTest expects in client logs.
        assertEquals(LilithSDK.getInstance().getLogSessionId(), seen.get("sdk_session_id"));
    }

    @Test
    public void phoneRulesAndServerErrors() throws Exception {
        server = SdkTestSupport.startSdk(null);
        assertTrue(send("13800138000", SendCodeType.PHONE, SendCodeScene.LOGIN) instanceof CallResult.Success);
        assertNotNull(server.lastCode("13800138000"));

        AtomicReference<CallResult<SendCodeResult, Unit>> blank = new AtomicReference<>();
        // No waitFor here: the blank-account error is already set when sendCode returns.
        AccountServiceFactory.getInstance().sendCode(" ", SendCodeType.PHONE, SendCodeScene.LOGIN, blank::set);
        assertEquals(40000011, ((CallResult.Error<?, ?>) blank.get()).getCode());
        // A malformed phone and a malformed email are rejected with their own codes.
        assertEquals(40000003, ((CallResult.Error<?, ?>) send("123", SendCodeType.PHONE, SendCodeScene.LOGIN)).getCode());
        assertEquals(40000006, ((CallResult.Error<?, ?>) send("a.example.com", SendCodeType.EMAIL, SendCodeScene.LOGIN)).getCode());
        // Only the first, valid phone send reached the server; the three rejected sends made no
        // request.
        assertEquals(1, server.requests("/api/park/sdk/account/send_auth_code").size());
        // a reset code for an address with no account: the server's error code comes back
        assertEquals(903, ((CallResult.Error<?, ?>) send("nobody@example.com", SendCodeType.EMAIL, SendCodeScene.RESET_PWD)).getCode());
        // A failed send leaves no code on the server for that address.
        assertNull(server.lastCode("nobody@example.com"));
    }

    @Test
    public void switchesAndBaseUrlsComeFromTheSettings() throws Exception {
        server = SdkTestSupport.startSdk(null);
        // With the shipped settings, both switches are off.
        assertFalse(DependencyManager.getInstance().commonSwitchValid(CommonSwitchType.TYPE_HIDE_CANCEL_ACCOUNT));
        assertFalse(SDKConfig.INSTANCE.getConfigParams().isShowDeviceManager());
        // Stopped by hand before the restart, because tearDown only stops the server assigned
        // last.
        server.stop();

        // The switches and base_urls objects are merged into the shipped ones by startSdk, so the
        // sdk URL stays in place.
        server = SdkTestSupport.startSdk("{\"switches\":{\"hide_cancel_account\":1,\"show_device_manager\":1},"
                + "\"base_urls\":{\"device_manager\":\"https://devices.example.com/manage\"}}");
        assertTrue(DependencyManager.getInstance().commonSwitchValid(CommonSwitchType.TYPE_HIDE_CANCEL_ACCOUNT));
        assertTrue(SDKConfig.INSTANCE.getConfigParams().isShowDeviceManager());
        assertEquals("https://devices.example.com/manage", SDKConfig.INSTANCE.getConfigParams().getDeviceManagerUrl());
    }

    @Test
    public void callerKeepsLangUidTokenAndSimulatorOnly() throws Exception {
        server = SdkTestSupport.startSdk(null);
        Map<String, String> origin = new HashMap<>();
        origin.put("lang", "xx");
        origin.put("app_uid", "7");
        origin.put("app_token", "t");
        origin.put("is_simulator", "maybe");
        origin.put("os_type", "other");
        origin.put("app_id", "1");
        // wrapRequestParams keeps the caller's lang, app_uid, app_token and is_simulator, but
        // overwrites os_type and app_id with the SDK's own values.
        Map<String, String> wrapped = HttpClient.getParamsWrapper().wrapRequestParams(origin);
        assertEquals("xx", wrapped.get("lang"));
        assertEquals("7", wrapped.get("app_uid"));
        assertEquals("t", wrapped.get("app_token"));
        assertEquals("maybe", wrapped.get("is_simulator"));
        assertEquals("android", wrapped.get("os_type"));
        assertEquals("10001", wrapped.get("app_id"));
        // The caller's map still holds its own app_id, so wrapping does not write into it.
        assertEquals("1", origin.get("app_id"));
    }
}
