package com.galnotra.sdk;

import static com.galnotra.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.galnotra.sdk.account.AccountServiceFactory;
import com.galnotra.sdk.account.abroad.bean.EmailLoginParams;
import com.galnotra.sdk.account.abroad.bean.PassParams;
import com.galnotra.sdk.account.abroad.bean.PassResult;
import com.galnotra.sdk.base.model.RoleInfo;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.config.SDKConfig;
import com.galnotra.sdk.common.constant.SendCodeScene;
import com.galnotra.sdk.common.constant.SendCodeType;
import com.galnotra.sdk.common.util.AppUtils;
import com.galnotra.sdk.common.util.DeviceUtils;
import com.galnotra.sdk.core.async.CallResult;
import com.galnotra.stub.server.AccountServerStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sh.lilith.lilithpsp.LilithPSP;

/**
 * C1 customer service, through LilithSDK.getCustomerService().
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    private static final String EMAIL = "cs@example.com";
    private AccountServerStandIn server;
    /**
     * Taken from the SDK singleton when the test instance is created, which is before startSdk
     * runs in the test method.
     */
    private final CustomerServiceInterface cs = LilithSDK.getInstance().getCustomerService();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs an async call whose callback stores its CallResult, blocks in waitFor until one
     * arrives, and returns the Success data cast to T. A failure result makes the Success cast
     * throw ClassCastException, which fails the test.
     */
    private <T> T await(java.util.function.Consumer<AtomicReference<CallResult<?, ?>>> call) {
        AtomicReference<CallResult<?, ?>> r = new AtomicReference<>();
        call.accept(r);
        waitFor(() -> r.get() != null);
        return (T) ((CallResult.Success<?, ?>) r.get()).getData();
    }

    private String code(SendCodeScene scene) {
        await(r -> AccountServiceFactory.getInstance().sendCode(EMAIL, SendCodeType.EMAIL, scene, r::set));
        return server.lastCode(EMAIL);
    }

    /**
     * Logs in by email code through loginOrRegister and returns the User carried by the Success
     * result.
     */
    private User login() {
        EmailLoginParams p = new EmailLoginParams();
        p.setAccount(EMAIL);
        p.setCode(code(SendCodeScene.LOGIN));
        return await(r -> AccountServiceFactory.getInstance().loginOrRegister(null, p, r::set));
    }

    /**
     * The role id is passed as a string. The assertions below show that a non-numeric id leaves
     * the last PSP role id unchanged.
     */
    private void role(String id) {
        RoleInfo role = new RoleInfo();
        role.setRoleId(id);
        cs.setUseRoleInfo(role);
    }

    @Test
    public void setUpLogsInWithUserRoleAndLocaleAndPassesNotifications() throws Exception {
        server = SdkTestSupport.startSdk(null);
        User user = login();
        List<Integer> notified = new ArrayList<>();
        cs.setUpCustomerService("psp1", notified::add);
        LilithPSP.Login l = LilithPSP.getLastLogin();
        assertEquals("10001", l.appId);
        assertEquals(String.valueOf(user.getAppUid()), l.uid);
        assertEquals(user.getAppToken(), l.token);
        // Before any role is set, the role id sent to PSP is 0 and the locale is en.
        assertEquals(0L, l.roleId);
        assertEquals("en", l.locale);
        assertEquals("psp1", l.pspAppId);

        role("42");
        assertEquals(42L, LilithPSP.getLastLogin().roleId);
        cs.setLocale(Locale.SIMPLIFIED_CHINESE);
        // The id "abc" does not parse as a long, so the role id stays 42, while the last login
        // already carries zh-CN from setLocale.
        role("abc");
        assertEquals(42L, LilithPSP.getLastLogin().roleId);
        assertEquals("zh-CN", LilithPSP.getLastLogin().locale);

        // A notification pushed from PSP reaches the listener given to setUpCustomerService with
        // only its int value.
        LilithPSP.receiveNotification(3, "");
        assertEquals(List.of(3), notified);
    }

    @Test
    public void pageGetsTheGameAndSdkFields() throws Exception {
        server = SdkTestSupport.startSdk(null);
        User user = login();
        // The caller's JSON fields are kept, and the SDK adds the app, game, user, OS, install and
        // language fields.
        cs.showCustomerServicePage("{\"a\":1}");
        JSONObject page = new JSONObject(LilithPSP.getLastPageExtInfo());
        assertEquals(1, page.getInt("a"));
        assertEquals(10001, page.getLong("app_id"));
        assertEquals(2001, page.getLong("game_id"));
        assertEquals(user.getAppUid(), page.getLong("app_uid"));
        assertEquals("android", page.getString("os_type"));
        assertEquals(AppUtils.getInstallId(), page.getString("install_id"));
        assertEquals(DeviceUtils.getLilithLanguageCode(SDKConfig.INSTANCE.getLocale()), page.getString("language"));

        // Input that is not JSON still yields a page object that holds the SDK fields.
        cs.showCustomerServicePage("not json");
        assertEquals(10001, new JSONObject(LilithPSP.getLastPageExtInfo()).getLong("app_id"));
    }

    @Test
    public void loginAndPasswordResetLogInAgainUntilDestroyed() throws Exception {
        server = SdkTestSupport.startSdk(null);
        User user = login();
        LilithPSP.Login l = LilithPSP.getLastLogin();
        assertEquals(String.valueOf(server.uidOf(EMAIL)), l.uid);
        String token = user.getAppToken();
        assertEquals(token, l.token);

        String code = code(SendCodeScene.RESET_PWD);
        PassResult reset = await(r -> AccountServiceFactory.getInstance().forgetPwd(null, new PassParams(EMAIL, code, "Passw0rd1"), r::set));
        // The password reset issues a new token, and PSP is logged in again with it.
        assertNotEquals(token, reset.getAppToken());
        assertEquals(reset.getAppToken(), LilithPSP.getLastLogin().token);

        // After onDestroy a new login no longer reaches PSP, so the recorded login stays the very
        // same object.
        cs.onDestroy();
        Object before = LilithPSP.getLastLogin();
        login();
        assertSame(before, LilithPSP.getLastLogin());
    }
}
