package com.galnotra.sdk;

import static com.galnotra.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnotra.sdk.account.AccountService;
import com.galnotra.sdk.account.AccountServiceFactory;
import com.galnotra.sdk.account.abroad.bean.*;
import com.galnotra.sdk.account.base.helper.AccountHelper;
import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.base.activity.BrowserActivity;
import com.galnotra.sdk.base.autologin.AutoLoginUtil;
import com.galnotra.sdk.base.handler.HandlerFactory;
import com.galnotra.sdk.base.handler.RequestHandler;
import com.galnotra.sdk.base.model.AutoLoginUser;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.vip.LilithVip;
import com.galnotra.sdk.common.constant.*;
import com.galnotra.sdk.core.async.CallResult;
import com.galnotra.sdk.special.uiless.*;
import com.galnotra.stub.server.AccountServerStandIn;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * S3-S7, S12, S13: the email screens opened by Intent against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailScreensTest {
    private static final String SEND = "/api/park/sdk/account/send_auth_code", API = "/v2/api/sdk/",
            FORGET = API + "lilith_account/reset_pass_by_code", SET = API + "lilith_account/reset_pass_with_login";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds one callback result at a time. await takes and clears it, so a call must be awaited
     * before the next one stores into it.
     */
    private final AtomicReference<Object> res = new AtomicReference<>();
    private AccountServerStandIn server;

    @After
    public void tearDown() {
        server.stop();
    }

    private Object await() {
        waitFor(() -> res.get() != null);
        return res.getAndSet(null);
    }

    private static AccountService svc() {
        return AccountServiceFactory.getInstance();
    }

    private static User current() {
        return UserManager.getInstance().getCurrentUser();
    }

    private int sent(String path) {
        return server.requests(path).size();
    }

    /**
     * Builds an Intent from alternating key/value extras. For example, ("phone", mail,
     * "ACTION_TYPE", 9) gives a String extra and an int extra. Integer and Boolean values keep
     * their types and anything else is cast to String. An odd number of extras throws
     * ArrayIndexOutOfBoundsException.
     */
    private Activity open(Class<?> cls, Object... extras) throws Exception {
        Intent i = new Intent(app, cls);
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            if (v instanceof Integer) i.putExtra((String) extras[k], (int) v);
            else if (v instanceof Boolean) i.putExtra((String) extras[k], (boolean) v);
            else i.putExtra((String) extras[k], (String) v);
        }
        return open(i);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent i) throws Exception {
        return Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Advances the main looper by one second before clicking, so delayed main-thread work due
     * within that second runs first.
     */
    private static void tap(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
    }

    /**
     * Accepts a string resource id or a literal string, and waits until the most recent toast
     * shows that text.
     */
    private void toast(Object expected) {
        String s = expected instanceof Integer ? app.getString((int) expected) : (String) expected;
        waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Scans every broadcast sent so far and keeps the last one whose type extra matches, waiting
     * until one exists. Older broadcasts of the same type also count, so this returns the newest
     * match rather than only one sent after the call.
     */
    private Intent told(String type) {
        Intent[] last = new Intent[1];
        waitFor(() -> {
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if (type.equals(i.getStringExtra("type"))) last[0] = i;
            }
            return last[0] != null;
        });
        return last[0];
    }

    private String code(String mail, SendCodeScene scene) {
        svc().sendCode(mail, SendCodeType.EMAIL, scene, res::set);
        await();
        return server.lastCode(mail);
    }

    /**
     * Code login through loginOrRegister; it returns the user that UserManager holds afterwards.
     */
    private User emailUser(String mail) {
        EmailLoginParams p = new EmailLoginParams();
        p.setAccount(mail);
        p.setCode(code(mail, SendCodeScene.LOGIN));
        svc().loginOrRegister(null, p, res::set);
        await();
        return current();
    }

    /** A user without email (third-party login). */
    private User wechatUser(String openId) {
        Map<String, String> p = new HashMap<>();
        p.put("plat_type", "3");
        p.put("login_mode", "third_party");
        p.put("third_party_open_id", openId);
        p.put("token", "t");
        // Sends a raw CMD_LOGIN request with platform type 3 for a third-party login.
        // AccountHelper.onLoginSuccess then makes the response the current user as a WeChat login,
        // so that user has no bound email.
        HandlerFactory.get(RequestHandler.class).request(ObserverConstants.CMD_LOGIN, p, 3, res::set);
        return AccountHelper.onLoginSuccess(((RequestHandler.Response) await()).data, LoginType.TYPE_WECHAT_LOGIN);
    }

    /**
     * Waits until the server has seen exactly sends code requests, so lastCode is the code of the
     * newest one. It then types that code, types the password if one is given, and taps the submit
     * button.
     */
    private void submit(Activity a, String mail, int sends, int code, String pass, int button) {
        waitFor(() -> sent(SEND) == sends);
        type(a, code, server.lastCode(mail));
        if (pass != null) type(a, R.id.et_lilith_park_abroad_common_login_pwd, pass);
        tap(a, button);
    }

    private void submitCode(Activity a, String mail, int sends) {
        submit(a, mail, sends, R.id.et_lilith_park_abroad_code_email, null, R.id.btn_lilith_park_abroad_code_next);
    }

    private void submitPass(Activity a, String mail, int sends, String pass) {
        submit(a, mail, sends, R.id.et_lilith_park_abroad_setpwd_email, pass, R.id.btn_lilith_park_abroad_setpwd_next);
    }

    /**
     * Replays the Intent a screen started after success and checks that the user info screen shows
     * that user's UID and bound email. The title's right button closes the screen.
     */
    private void showsUserInfo(Intent intent, User u) throws Exception {
        Activity info = open(intent);
        assertTrue(info instanceof UILessUserInfoActivity);
        assertEquals("UID: " + u.getAppUid(), text(info, R.id.tv_lilith_park_user_info_uid));
        assertEquals("Email: " + u.userInfo.getBindEmail(), text(info, R.id.tv_lilith_park_user_info_email));
        tap(info, R.id.iv_common_title_right_btn);
        assertTrue(info.isFinishing());
    }

    @Test
    public void codeScreenRegistersWithCountdownAndLogsInAgain() throws Exception {
        server = SdkTestSupport.startSdk(null);
        String mail = "new@example.com";
        // ACTION_TYPE 9 with a session id opens the code screen, which has already sent one code
        // and starts a 60-second resend countdown.
        Activity a = open(UILessRegisterActivity.class, "phone", mail, "ACTION_TYPE", 9, "session_id", 5);
        int retry = R.id.tv_lilith_park_abroad_code_retry;
        waitFor(() -> "60\"".equals(text(a, retry)));
        assertFalse(a.findViewById(retry).isEnabled());
        // Tapping while the countdown runs sends nothing. The one request counted is the one the
        // screen sent when it opened.
        tap(a, retry);
        assertEquals(1, sent(SEND));
        // Sixty seconds of main-looper time end the countdown and restore the resend label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(app.getString(R.string.lilith_sdk_new_resend_verification_code), text(a, retry));
        tap(a, retry);
        waitFor(() -> sent(SEND) == 2);

        // A wrong code shows the verify-fail toast and leaves the screen open with nobody logged
        // in.
        type(a, R.id.et_lilith_park_abroad_code_email, "000000");
        tap(a, R.id.btn_lilith_park_abroad_code_next);
        toast(R.string.lilith_sdk_verify_fail);
        assertFalse(a.isFinishing());
        assertNull(current());
        // The second code is the valid one. Submitting it registers the new email, sets the
        // current user, broadcasts login_success with the token and closes the screen.
        submitCode(a, mail, 2);
        Intent login = told("login_success");
        long uid = server.uidOf(mail);
        assertEquals(uid, current().getAppUid());
        assertEquals(current().getAppToken(), login.getStringExtra("app_token"));
        assertTrue(a.isFinishing());

        // After logout, the same screen opened without ACTION_TYPE logs the existing account in
        // again with the same uid. The third code request is the one this screen sent on opening.
        UserManager.getInstance().logout();
        submitCode(open(UILessRegisterActivity.class, "phone", mail), mail, 3);
        waitFor(() -> current() != null);
        assertEquals(uid, current().getAppUid());
    }

    @Test
    public void codeScreenBindsEmailToUserWithoutOne() throws Exception {
        server = SdkTestSupport.startSdk(null);
        emailUser("taken@example.com");
        User u = wechatUser("wx1");
        // ACTION_TYPE 2 binds the email to the current third-party user. An email already used by
        // another account is refused with a toast.
        submitCode(open(UILessRegisterActivity.class, "phone", "taken@example.com", "ACTION_TYPE", 2), "taken@example.com", 2);
        toast(R.string.lilith_sdk_email_mailhasbind);

        // A free email binds: the WeChat user gains the Lilith login type and that bound email.
        Activity a = open(UILessRegisterActivity.class, "phone", "b@example.com", "ACTION_TYPE", 2);
        submitCode(a, "b@example.com", 3);
        told("bind_success");
        assertTrue(u.userInfo.containsLoginType(LoginType.TYPE_LILITH_LOGIN));
        assertEquals("b@example.com", u.userInfo.getBindEmail());
        // After binding, the screen starts the user info screen for the same user.
        showsUserInfo(shadowOf(a).getNextStartedActivity(), u);
    }

    /**
     * Types the email, taps resend to request a code, and submits the code. It then expects a
     * bind_success broadcast and a closing screen. sends is the cumulative code-request count
     * expected after the tap.
     */
    private Activity bindEmail(Activity a, String mail, int sends) {
        type(a, R.id.et_lilith_park_abroad_common_login_email, mail);
        tap(a, R.id.tv_lilith_park_abroad_bind_email_retry);
        submit(a, mail, sends, R.id.et_lilith_park_abroad_bind_email, null, R.id.btn_lilith_park_abroad_bind_email_next);
        told("bind_success");
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void bindEmailScreenChecksThenBinds() throws Exception {
        server = SdkTestSupport.startSdk(null);
        emailUser("old@example.com");
        User u = wechatUser("wx2");
        // Submitting an email already bound elsewhere is stopped after the account check, and no
        // bind request is sent.
        Activity a = open(UILessBindEmailActivity.class);
        type(a, R.id.et_lilith_park_abroad_common_login_email, "old@example.com");
        type(a, R.id.et_lilith_park_abroad_bind_email, "123456");
        tap(a, R.id.btn_lilith_park_abroad_bind_email_next);
        toast(R.string.lilith_sdk_new_bind_account_dialog_content_has_bind_tips);
        assertEquals(0, sent(API + "account/bind"));

        bindEmail(a, "c@example.com", 2);
        // Both submissions ran check_account, but only the free email reached account/bind.
        assertEquals(2, sent(API + "lilith_account/check_account"));
        assertEquals(1, sent(API + "account/bind"));
        showsUserInfo(shadowOf(a).getNextStartedActivity(), u);
    }

    @Test
    public void bindEmailScreenCloseTagAndVip() throws Exception {
        // The config supplies the VIP page URL used after a bind.
        server = SdkTestSupport.startSdk("{\"vip_url\":\"https://vip.example.com/p\"}");
        User u = wechatUser("wx3");
        // With atter_tag set, closing the screen broadcasts bind_fail carrying error code
        // 10020200, and the screen finishes.
        Activity t = open(UILessBindEmailActivity.class, "atter_tag", 1);
        tap(t, R.id.iv_common_title_right_btn);
        assertEquals(10020200, told("bind_fail").getIntExtra("err_code", 0));
        assertTrue(t.isFinishing());

        // With vip set to true, a successful bind opens the VIP page in BrowserActivity with the
        // user's uid and token appended as query parameters.
        Activity a = bindEmail(open(UILessBindEmailActivity.class, "vip", true), "d@example.com", 1);
        String url = "https://vip.example.com/p?app_uid=" + u.getAppUid() + "&app_token=" + u.getAppToken();
        Activity web = open(shadowOf(a).getNextStartedActivity());
        assertTrue(web instanceof BrowserActivity);
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // With nobody logged in, showVip starts no activity.
        UserManager.getInstance().logout();
        LilithVip.INSTANCE.showVip(a);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void forgetPassScreenLogsInOrRefreshesToken() throws Exception {
        server = SdkTestSupport.startSdk(null);
        String mail = "a@example.com";
        long uid = emailUser(mail).getAppUid();
        UserManager.getInstance().logout();
        // Opening the screen without a phone extra shows the invalid-email toast.
        open(UILessForgetPassActivity.class);
        toast(R.string.lilith_sdk_input_email_number_error);
        Activity a = open(UILessForgetPassActivity.class, "phone", mail);
        // The password abc fails the local format check, so no reset request reaches the server.
        submitPass(a, mail, 2, "abc");
        toast(R.string.lilith_sdk_password_format_error);
        assertEquals(0, sent(FORGET));
        // The code is still in its field, so only the password is retyped. The reset logs the user
        // back in, and the second login request, after the earlier code login, carries the new
        // password as pass.
        type(a, R.id.et_lilith_park_abroad_common_login_pwd, "Passw0rd1");
        tap(a, R.id.btn_lilith_park_abroad_setpwd_next);
        told("login_success");
        assertEquals(uid, current().getAppUid());
        assertEquals("Passw0rd1", server.requests(API + "login").get(1).get("pass"));
        assertTrue(a.isFinishing());

        // The same screen, opened while logged in as that user, refreshes the token instead of
        // logging in. The newest saved auto-login entry gets the new token.
        String oldToken = current().getAppToken();
        Activity b = open(UILessForgetPassActivity.class, "phone", mail);
        submitPass(b, mail, 3, "Passw0rd2");
        Intent refreshed = told("token_refreshed");
        User u = current();
        assertNotEquals(oldToken, u.getAppToken());
        assertEquals(u.getAppToken(), refreshed.getStringExtra("app_token"));
        assertEquals(u.getAppToken(), AutoLoginUtil.INSTANCE.getReversedAutoLoginUsers().get(0).getAppToken());
        assertTrue(u.userInfo.isHasPass() && b.isFinishing());
    }

    @Test
    public void resetOfAnotherUsersAccount() throws Exception {
        server = SdkTestSupport.startSdk(null);
        String mail = "a@example.com";
        User a = emailUser(mail);
        User w = wechatUser("wx4");
        String wToken = w.getAppToken();
        // Resetting account a while the WeChat user is current returns a's uid but leaves the
        // current user and its token alone. The second-newest saved entry, a's, holds a's token.
        svc().forgetPwd(null, new PassParams(mail, code(mail, SendCodeScene.RESET_PWD), "Passw0rd1"), res::set);
        PassResult r = ((CallResult.Success<PassResult, ?>) await()).getData();
        assertEquals(a.getAppUid(), r.getAppUid());
        assertSame(w, current());
        assertEquals(wToken, w.getAppToken());
        AutoLoginUser saved = AutoLoginUtil.INSTANCE.getReversedAutoLoginUsers().get(1);
        assertEquals(a.getAppToken(), saved.getAppToken());

        // The same reset done through the screen logs account a in.
        Activity s = open(UILessForgetPassActivity.class, "phone", mail);
        submitPass(s, mail, 3, "Passw0rd2");
        told("login_success");
        assertEquals(a.getAppUid(), current().getAppUid());
    }

    @Test
    public void setPasswordScreenAndSetRequestOfForgetScreen() throws Exception {
        server = SdkTestSupport.startSdk(null);
        String mail = "s@example.com";
        User u = emailUser(mail);
        String oldToken = u.getAppToken();
        assertFalse(u.userInfo.isHasPass());
        // The set-password screen gives the email user, who has no password yet, a password. The
        // token is refreshed and the broadcast marks refresh_type 1.
        Activity a = open(UILessSetPasswordsActivity.class, "account", mail);
        submitPass(a, mail, 2, "Passw0rd1");
        Intent refreshed = told("token_refreshed");
        assertTrue(u.userInfo.isHasPass() && a.isFinishing());
        assertNotEquals(oldToken, u.getAppToken());
        assertEquals(u.getAppToken(), refreshed.getStringExtra("app_token"));
        assertEquals(1, refreshed.getIntExtra("refresh_type", 0));

        // FROM_TYPE 3 makes the forget screen send the logged-in set request, so SET reaches two
        // calls while FORGET stays at zero.
        submitPass(open(UILessForgetPassActivity.class, "phone", mail, "FROM_TYPE", 3), mail, 3, "Passw0rd2");
        waitFor(() -> sent(SET) == 2);
        assertEquals(0, sent(FORGET));
    }

    @Test
    public void changePasswordScreen() throws Exception {
        server = SdkTestSupport.startSdk(null);
        String mail = "c@example.com";
        User u = emailUser(mail);
        // The account first gets a password through the service, so the change screen has an old
        // password to check.
        svc().setPwd(null, new PassParams(mail, code(mail, SendCodeScene.RESET_PWD), "Passw0rd1"), res::set);
        await();
        Activity a = open(UILessChangePassActivity.class, "account", mail);
        // The new password's format is checked locally before anything is sent. A well-formed new
        // password with a wrong old one then reaches the server, whose message shows as a toast
        // and keeps the screen open.
        type(a, R.id.et_lilith_park_change_pwd_old, "Wrong0000");
        type(a, R.id.et_lilith_park_change_pwd_new, "abc");
        tap(a, R.id.btn_lilith_park_change_pwd_confirm);
        toast(R.string.lilith_sdk_password_format_error);
        type(a, R.id.et_lilith_park_change_pwd_new, "Passw0rd2");
        tap(a, R.id.btn_lilith_park_change_pwd_confirm);
        toast("wrong password");
        assertFalse(a.isFinishing());
        type(a, R.id.et_lilith_park_change_pwd_old, "Passw0rd1");
        tap(a, R.id.btn_lilith_park_change_pwd_confirm);
        Intent refreshed = told("token_refreshed");
        assertEquals(u.getAppToken(), refreshed.getStringExtra("app_token"));
        assertTrue(a.isFinishing());

        // After logout, a password login with the new password succeeds for the same uid.
        UserManager.getInstance().logout();
        EmailLoginParams p = new EmailLoginParams();
        p.setAccount(mail);
        p.setPassword("Passw0rd2");
        svc().loginOrRegister(null, p, res::set);
        assertTrue(await() instanceof CallResult.Success);
        assertEquals(u.getAppUid(), current().getAppUid());
    }
}
