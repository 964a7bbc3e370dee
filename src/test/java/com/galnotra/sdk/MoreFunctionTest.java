package com.galnotra.sdk;

import static com.galnotra.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import com.galnotra.sdk.account.AccountServiceFactory;
import com.galnotra.sdk.account.abroad.bean.*;
import com.galnotra.sdk.account.base.helper.AccountHelper;
import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.account.device.manager.LLHDeviceManager;
import com.galnotra.sdk.account.domestic.Lilith0UIDomestic;
import com.galnotra.sdk.account.domestic.params.DomesticThirdPartyParams;
import com.galnotra.sdk.base.activity.*;
import com.galnotra.sdk.base.autologin.AutoLoginSelectedAdapter;
import com.galnotra.sdk.base.autologin.AutoLoginUtil;
import com.galnotra.sdk.base.config.SDKConfig;
import com.galnotra.sdk.base.handler.*;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.*;
import com.galnotra.sdk.common.util.*;
import com.galnotra.sdk.special.uiless.*;
import com.galnotra.sdk.special.uiless.base.CommSendBroadcast;
import com.galnotra.sdk.special.uiless.domestic.UILessDomesticBindPhoneActivity;
import com.galnotra.stub.server.AccountServerStandIn;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** S8 more menu, S9 device manager (foreign and domestic), S10 local accounts, S11 unregister. */
@RunWith(RobolectricTestRunner.class)
public class MoreFunctionTest {
    /**
     * This is the device manager base URL put in the config; the SDK appends query parameters to
     * it.
     */
    private static final String URL = "https://devices.example.com/manage";
    private AccountServerStandIn server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Passes a setter as the callback and waits until it holds a value. A callback that delivers
     * null never satisfies the wait.
     */
    private static <T> T await(Consumer<Consumer<T>> call) {
        AtomicReference<T> r = new AtomicReference<>();
        call.accept(r::set);
        waitFor(() -> r.get() != null);
        return r.get();
    }

    private String code(String to, SendCodeType type, SendCodeScene scene) {
        await(c -> AccountServiceFactory.getInstance().sendCode(to, type, scene, c::accept));
        return server.lastCode(to);
    }

    private User emailUser(String email) {
        EmailLoginParams p = new EmailLoginParams();
        p.setAccount(email);
        p.setCode(code(email, SendCodeType.EMAIL, SendCodeScene.LOGIN));
        await(c -> AccountServiceFactory.getInstance().loginOrRegister(null, p, c::accept));
        return UserManager.getInstance().getCurrentUser();
    }

    /** A user without email: a phone login as BaseLoginImpl sends it. */
    private User phoneUser(String phone) {
        Map<String, String> p = new HashMap<>();
        p.put("plat_type", "2");
        p.put("login_mode", "code");
        p.put("account", phone);
        p.put("code", code(phone, SendCodeType.PHONE, SendCodeScene.LOGIN));
        // Sends CMD_LOGIN with platform 2 and the phone code, then makes the response the current
        // user as a mobile login, so this user has no email.
        RequestHandler.Response r = await(c -> HandlerFactory.get(RequestHandler.class).request(ObserverConstants.CMD_LOGIN, p, 2, c::accept));
        return AccountHelper.onLoginSuccess(r.data, LoginType.TYPE_MOBILE_LOGIN);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Drives the activity to resumed and attaches it to a window, so view visibility and
        // clicks behave as they would on screen.
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    private static UILessMoreFunctionActivity more() {
        return open(UILessMoreFunctionActivity.class, null);
    }

    private static View tap(Activity a, int id) {
        // Moves SystemClock forward one second so clicks in quick succession are a second apart.
        // The trivially true waitFor afterwards lets pending work run.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        View v = a.findViewById(id);
        v.performClick();
        waitFor(() -> true);
        return v;
    }

    /**
     * Takes the next started Intent and checks it targets the expected class. If nothing was
     * started, it fails with a NullPointerException.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void moreMenuFollowsUserSwitchesAndSavedAccounts() throws Exception {
        server = SdkTestSupport.startSdk(null);
        // With no user and no saved accounts, the local accounts entry is hidden.
        assertEquals(View.GONE, shown(more(), R.id.tv_lilith_park_local_accounts));

        String email = "m@example.com";
        emailUser(email);
        UILessMoreFunctionActivity a = more();
        assertEquals(View.VISIBLE, shown(a, R.id.tv_lilith_park_more_unregister));
        assertEquals(View.GONE, shown(a, R.id.tv_lilith_park_device_manager));
        // An email user without a password sees Set password, and the entry opens the set screen
        // for that email.
        assertEquals("Set password", ((TextView) tap(a, R.id.tv_lilith_park_more_change_pwd)).getText().toString());
        assertEquals(email, next(a, UILessSetPasswordsActivity.class).getStringExtra("account"));
        tap(a, R.id.tv_lilith_park_local_accounts);
        next(a, LocalAccountsActivity.class);

        // Once a password is set, the same entry reads Change password and opens the change
        // screen.
        String c = code(email, SendCodeType.EMAIL, SendCodeScene.RESET_PWD);
        await(cb -> AccountServiceFactory.getInstance().setPwd(null, new PassParams(email, c, "abc123"), cb::accept));
        a = more();
        assertEquals("Change password", ((TextView) tap(a, R.id.tv_lilith_park_more_change_pwd)).getText().toString());
        assertEquals(email, next(a, UILessChangePassActivity.class).getStringExtra("account"));
        server.stop();

        // These switches hide unregister and show the device manager. A phone user gets no
        // password entry.
        server = SdkTestSupport.startSdk("{\"switches\":{\"hide_cancel_account\":1,\"show_device_manager\":1}}");
        phoneUser("13800138000");
        a = more();
        assertEquals(View.GONE, shown(a, R.id.tv_lilith_park_more_change_pwd));
        assertEquals(View.GONE, shown(a, R.id.tv_lilith_park_more_unregister));
        assertEquals(View.VISIBLE, shown(a, R.id.tv_lilith_park_device_manager));
    }

    @Test
    public void deviceManagerOpensThePageOrBindsTheEmailFirst() throws Exception {
        server = SdkTestSupport.startSdk("{\"env_id\":\"e1\",\"switches\":{\"show_device_manager\":1},\"base_urls\":{\"device_manager\":\"" + URL + "\"}}");
        User user = emailUser("d@example.com");
        UILessMoreFunctionActivity a = more();
        tap(a, R.id.tv_lilith_park_device_manager);
        Intent page = next(a, BrowserActivity.class);
        String url = page.getStringExtra(BrowserActivity.EXTRA_URL);
        // The page URL carries the user's uid and token, the locale, install id and OS type, and
        // the env_id from the config. The menu stays open afterwards.
        assertEquals(URL + "?app_id=10001&app_uid=" + user.getAppUid() + "&app_token=" + user.getAppToken() + "&locale="
                + DeviceUtils.getLilithLanguageCode(SDKConfig.INSTANCE.getLocale()) + "&source=usercenter&install_id="
                + AppUtils.getInstallId() + "&os_type=android&env_id=e1", url);
        WebView web = (WebView) ((ViewGroup) open(BrowserActivity.class, page).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertFalse(a.isFinishing());

        // a phone user binds an email first, then gets the page
        User phone = phoneUser("13900139000");
        a = more();
        tap(a, R.id.tv_lilith_park_device_manager);
        // A user without an email is sent to the bind screen with a device_manager flag and the
        // menu closes. After binding, the bind screen opens the device page for that user.
        Intent bindIntent = next(a, UILessBindEmailActivity.class);
        assertTrue(bindIntent.getBooleanExtra("device_manager", false));
        assertTrue(a.isFinishing());
        UILessBindEmailActivity bind = open(UILessBindEmailActivity.class, bindIntent);
        ((EditText) bind.findViewById(R.id.et_lilith_park_abroad_common_login_email)).setText("p@example.com");
        tap(bind, R.id.tv_lilith_park_abroad_bind_email_retry);
        waitFor(() -> server.lastCode("p@example.com") != null);
        ((EditText) bind.findViewById(R.id.et_lilith_park_abroad_bind_email)).setText(server.lastCode("p@example.com"));
        tap(bind, R.id.btn_lilith_park_abroad_bind_email_next);
        waitFor(bind::isFinishing);
        url = next(bind, BrowserActivity.class).getStringExtra(BrowserActivity.EXTRA_URL);
        assertTrue(url.contains("app_uid=" + phone.getAppUid() + "&"));
        server.stop();

        // no URL: nothing opens
        server = SdkTestSupport.startSdk("{\"switches\":{\"show_device_manager\":1}}");
        emailUser("d@example.com");
        a = more();
        tap(a, R.id.tv_lilith_park_device_manager);
        // Without a device manager URL in the config, tapping the entry starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void domesticDeviceManagerBindsThePhoneFirst() throws Exception {
        // is_foreign false selects the domestic flow, where the device manager first asks for a
        // bound phone.
        server = SdkTestSupport.startSdk("{\"is_foreign\":false,\"switches\":{\"show_device_manager\":1},\"base_urls\":{\"device_manager\":\"" + URL + "\"}}");
        await(c -> Lilith0UIDomestic.INSTANCE.loginOrRegister(null, new DomesticThirdPartyParams(LoginType.TYPE_WECHAT_LOGIN), c::accept));
        User user = UserManager.getInstance().getCurrentUser();
        // A bare host activity shows that showDeviceManager starts the phone-bind screen by
        // itself.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LLHDeviceManager.INSTANCE.showDeviceManager(host);
        Intent bindIntent = next(host, UILessDomesticBindPhoneActivity.class);
        assertTrue(bindIntent.getBooleanExtra("device_manager", false));
        UILessDomesticBindPhoneActivity bind = open(UILessDomesticBindPhoneActivity.class, bindIntent);
        ((EditText) bind.findViewById(R.id.et_lilith_park_bind_phone)).setText("13600136000");
        tap(bind, R.id.tv_lilith_park_bind_phone_get_code);
        waitFor(() -> server.lastCode("13600136000") != null);
        ((EditText) bind.findViewById(R.id.et_lilith_park_bind_phone_code)).setText(server.lastCode("13600136000"));
        tap(bind, R.id.btn_lilith_park_bind_phone_confirm);
        waitFor(bind::isFinishing);
        assertTrue(user.userInfo.containsLoginType(LoginType.TYPE_MOBILE_LOGIN));
        assertTrue(next(bind, BrowserActivity.class).getStringExtra(BrowserActivity.EXTRA_URL).contains("app_uid=" + user.getAppUid() + "&"));
    }

    @Test
    public void localAccountsListsSavedAndDeletesAnotherOne() throws Exception {
        server = SdkTestSupport.startSdk(null);
        // The phone user logs in first and the email user second, so the email user is current and
        // listed first.
        User other = phoneUser("13700137000");
        User current = emailUser("l@example.com");
        LocalAccountsActivity a = open(LocalAccountsActivity.class, null);
        ViewGroup list = a.findViewById(R.id.rv_lilith_park_local_accounts);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("UID: " + current.getAppUid(), text(first, R.id.tv_app_uid));
        assertEquals("l@example.com", text(first, R.id.tv_selected_name));
        // Rows show a relative login time, and the current account's delete button is disabled.
        assertEquals("Just now", text(first, R.id.spinner_time));
        assertEquals("Current account", text(first, R.id.tv_delete_account));
        assertFalse(first.findViewById(R.id.tv_delete_account).isEnabled());
        assertEquals("UID: " + other.getAppUid(), text(second, R.id.tv_app_uid));
        assertEquals("Just now", text(second, R.id.spinner_time));
        assertEquals("Delete", text(second, R.id.tv_delete_account));
        assertEquals(R.drawable.lilith_sdk_login_type_lilith, icon(first));
        assertEquals(R.drawable.lilith_sdk_login_type_mobile, icon(second));

        // A selection adapter over the same saved list gives only the selected row a background.
        AutoLoginSelectedAdapter pick = new AutoLoginSelectedAdapter(a, AutoLoginUtil.INSTANCE.getReversedAutoLoginUsers(), false);
        pick.setSelectedItemPosition(0);
        AutoLoginSelectedAdapter.ViewHolder row = pick.onCreateViewHolder(list, 0);
        pick.onBindViewHolder(row, 0);
        assertNotNull(row.itemView.getBackground());
        pick.onBindViewHolder(row, 1);
        assertNull(row.itemView.getBackground());

        // Deleting the other account removes its row and its auto-login entry, leaving only the
        // current one.
        second.findViewById(R.id.tv_delete_account).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(current.getAppUid(), AutoLoginUtil.INSTANCE.getAutoLoginUsers().get(0).getAppUid());
        assertEquals(1, AutoLoginUtil.INSTANCE.getAutoLoginUsers().size());
    }

    /**
     * Returns the drawable resource the row's login-type icon was created from.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_selected_icon)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void unregisterAsksThenCancelsTheAccount() throws Exception {
        server = SdkTestSupport.startSdk(null);
        User user = emailUser("u@example.com");
        UILessMoreFunctionActivity a = more();
        tap(a, R.id.tv_lilith_park_more_unregister);
        // Declining the confirm dialog sends no cancel request and keeps the user.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(server.requests("/v2/api/sdk/account/cancel_account").isEmpty());
        assertSame(user, UserManager.getInstance().getCurrentUser());

        tap(a, R.id.tv_lilith_park_more_unregister);
        // Confirming cancels the account on the server, logs out, clears saved accounts and
        // broadcasts the cancel type with the uid. The last matching broadcast is the one checked.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(a::isFinishing);
        assertEquals(0, server.uidOf("u@example.com"));
        assertNull(UserManager.getInstance().getCurrentUser());
        assertTrue(AutoLoginUtil.INSTANCE.getAutoLoginUsers().isEmpty());
        Intent told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> CommSendBroadcast.ACTION.equals(i.getAction())).reduce((x, y) -> y).get();
        assertEquals(CommSendBroadcast.TYPE_CANCEL_ACCOUNT, told.getStringExtra(CommSendBroadcast.EXTRA_TYPE));
        assertEquals(user.getAppUid(), told.getLongExtra(CommSendBroadcast.EXTRA_APP_UID, 0));

        // the server refuses the stale token: the error shows and the user stays
        User stale = AccountHelper.onLoginSuccess(new org.json.JSONObject().put("app_uid", user.getAppUid()).put("app_token", user.getAppToken()), LoginType.TYPE_LILITH_LOGIN);
        a = more();
        tap(a, R.id.tv_lilith_park_more_unregister);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries error code 12004, and the user and the menu stay.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("12004"));
        assertSame(stale, UserManager.getInstance().getCurrentUser());
        assertFalse(a.isFinishing());
    }

    /**
     * Clicks the given button of the newest AlertDialog, then lets the resulting work run.
     */
    private static void answer(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        waitFor(() -> true);
    }
}
