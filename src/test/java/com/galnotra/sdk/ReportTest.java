/*
 * Checks, under Robolectric, what LLHReport builds for game-server reports and SLS logs, and which
 * events ReporterCenter forwards to TikTokBusinessSdk. Each test first calls
 * SdkTestSupport.startSdk, which starts the AccountServerStandIn server and the SDK with the
 * chosen settings. Tests log a user in through the account service so that uid-based fields can be
 * compared with server.uidOf. TikTok events are read from the static TikTokBusinessSdk.tracked
 * list, which is cleared on each read. tearDown stops the server and restores the default locale
 * so that neither leaks into the next test.
 */
package com.galnotra.sdk;

import static com.galnotra.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.galnotra.sdk.account.AccountServiceFactory;
import com.galnotra.sdk.account.abroad.bean.EmailLoginParams;
import com.galnotra.sdk.base.config.SDKConfig;
import com.galnotra.sdk.base.report.ReporterCenter;
import com.galnotra.sdk.common.constant.SendCodeScene;
import com.galnotra.sdk.common.constant.SendCodeType;
import com.galnotra.sdk.report.LLHReport;
import com.galnotra.stub.server.AccountServerStandIn;
import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.TTBaseEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * R1 LLHReport's params and client logs, R2 TikTok events through ReporterCenter.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * Extra settings merged by startSdk: an app id and a map from SDK event names to TikTok event
     * names. The tests expect role_levelup to arrive as ACHIEVE_LEVEL and add_cart as AddToCart.
     */
    private static final String TIKTOK = "{\"tiktok_ads_app_id\":\"tt123\",\"tiktok_report_map\":"
            + "{\"role_levelup\":\"ACHIEVE_LEVEL\",\"add_cart\":\"add_to_cart\"}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private AccountServerStandIn server;

    @After
    public void tearDown() {
        server.stop();
        // The locale lives on the SDKConfig singleton and the first test sets Locale.JAPAN, so it
        // is put back here.
        SDKConfig.INSTANCE.setLocale(Locale.getDefault());
    }

    /**
     * Gets a code first with sendCode so the server issues one, reads it back with lastCode and
     * passes it to loginOrRegister. The one AtomicReference holds each callback result and is
     * cleared between the calls, so the second waitFor cannot be satisfied by the first result.
     */
    private void login(String email) {
        AtomicReference<Object> done = new AtomicReference<>();
        AccountServiceFactory.getInstance().sendCode(email, SendCodeType.EMAIL, SendCodeScene.LOGIN, done::set);
        waitFor(() -> done.get() != null);
        EmailLoginParams params = new EmailLoginParams();
        params.setAccount(email);
        params.setCode(server.lastCode(email));
        done.set(null);
        AccountServiceFactory.getInstance().loginOrRegister(null, params, done::set);
        waitFor(() -> done.get() != null);
    }

    /**
     * Joins each event's name and its properties map, for example "ACHIEVE_LEVEL{}
     * DetailedLevel{value=12}". It then clears the list, so the next assertion sees only events
     * reported after this call.
     */
    private static String tracked() {
        StringBuilder s = new StringBuilder();
        for (TTBaseEvent e : TikTokBusinessSdk.tracked) {
            s.append(e.eventName).append(e.properties).append(' ');
        }
        TikTokBusinessSdk.tracked.clear();
        return s.toString().trim();
    }

    @Test
    public void paramsComeFromTheDeviceTheSettingsAndTheUser() throws Exception {
        // Sets the ANDROID_ID and versionName that the params below must echo back as aid1 and
        // 3.2.1.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.2.1";
        server = SdkTestSupport.startSdk("{\"env_id\":\"e1\"}");
        SDKConfig.INSTANCE.setLocale(Locale.JAPAN);
        Map<String, String> p = LLHReport.INSTANCE.getGameServerReportParams(app);
        // With no user logged in, lilith_id, sdk_region and open_id must all be empty strings. A
        // null would concatenate as "null", so the empty result also proves that none of them is
        // null.
        assertEquals("", p.get("lilith_id") + p.get("sdk_region") + p.get("open_id"));

        login("r1@example.com");
        long uid = server.uidOf("r1@example.com");
        p = LLHReport.INSTANCE.getGameServerReportParams(app);
        // After login, lilith_id is L followed by the uid and open_id is gm followed by the uid.
        // language follows the locale set above, Locale.JAPAN giving ja-JP.
        assertEquals("2001 com.galnotra.sdk 1 aid1 android 3.2.1 ja-JP L" + uid + " sg gm" + uid + " 1.0.0",
                String.join(" ", p.get("game_id"), p.get("pkg"), p.get("channel"), p.get("android_id"), p.get("os"),
                        p.get("app_version"), p.get("language"), p.get("lilith_id"), p.get("sdk_region"),
                        p.get("open_id"), p.get("sdk_version")));

        Map<String, String> tag = LLHReport.INSTANCE.getSLSTagParam(app);
        assertEquals("aid1 android 3.2.1 1.0.0", String.join(" ", tag.get("android_id"), tag.get("os_type"),
                tag.get("app_version"), tag.get("sdk_version")));
        // These three values depend on the environment, so the test only checks that none is
        // empty.
        assertFalse(tag.get("install_id").isEmpty() || tag.get("device_model").isEmpty() || tag.get("os_version").isEmpty());
        Map<String, String> common = LLHReport.INSTANCE.getSLSCommonParam();
        // env_id e1 comes from the extra settings given to startSdk. sdk_session_id is the SDK's
        // log session id.
        assertEquals("10001 2001 1 e1 " + LilithSDK.getInstance().getLogSessionId(), String.join(" ",
                common.get("app_id"), common.get("game_id"), common.get("channel_id"), common.get("env_id"), common.get("sdk_session_id")));

        List<Integer> ads = LLHReport.INSTANCE.getValidAds();
        // Both calls must return the very same list instance.
        assertSame(ads, LLHReport.INSTANCE.embeddedAdsSDK());
    }

    @Test
    public void clientLogIsPostedWithTheCommonParams() throws Exception {
        server = SdkTestSupport.startSdk(null);
        HashMap<String, String> content = new HashMap<>();
        // Of the three calls, one has an empty content map, one has a blank type and only the last
        // has both set. The single logged request asserted below shows that the first two post
        // nothing.
        LLHReport.INSTANCE.sendClientLog("login", content);
        content.put("k", "v");
        LLHReport.INSTANCE.sendClientLog(" ", content);
        LLHReport.INSTANCE.sendClientLog("login", content);
        waitFor(() -> !server.requests(AccountServerStandIn.LOG_PATH).isEmpty());
        List<Map<String, String>> logs = server.requests(AccountServerStandIn.LOG_PATH);
        assertEquals(1, logs.size());
        Map<String, String> log = logs.get(0);
        // content arrives as the JSON text of the map, followed by the same common params that
        // getSLSCommonParam gives.
        assertEquals("login {\"k\":\"v\"} 10001 2001 1 " + LilithSDK.getInstance().getLogSessionId(), String.join(" ",
                log.get("type"), log.get("content"), log.get("app_id"), log.get("game_id"), log.get("channel_id"), log.get("sdk_session_id")));
    }

    @Test
    public void tiktokGetsMappedContentAndCustomEvents() throws Exception {
        // Cleared before startSdk, so any event tracked during init would appear in the first
        // tracked() result below. The exact match therefore also shows that init tracks nothing.
        TikTokBusinessSdk.tracked.clear();
        server = SdkTestSupport.startSdk(TIKTOK);
        // appId is the package name, and ttAppId comes from tiktok_ads_app_id in the settings.
        assertEquals(app.getPackageName() + " tt123", TikTokBusinessSdk.config.appId + " " + TikTokBusinessSdk.config.ttAppId);
        // The TikTok SDK must be initialised on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), TikTokBusinessSdk.initThread);
        Map<String, String> params = new HashMap<>();
        params.put("event_value1", "12");
        ReporterCenter.getInstance().report("role_levelup", "t", params);
        // role_levelup maps to ACHIEVE_LEVEL with empty properties. event_value1 adds a second
        // event, DetailedLevel, with value 12.
        assertEquals("ACHIEVE_LEVEL{} DetailedLevel{value=12}", tracked());
        params.put("event_value5", "{\"tt_price\":3,\"x\":1}");
        ReporterCenter.getInstance().report("add_cart", "t", params);
        // event_value5 holds a JSON object: tt_price is kept as price and x is dropped.
        // event_value1 is still 12 here but adds no DetailedLevel, so that extra event follows
        // role_levelup only.
        assertEquals("AddToCart{price=3}", tracked());
        ReporterCenter.getInstance().report("open_shop", "t", null);
        // An event with no mapping is sent under its own name, and null params give empty
        // properties.
        assertEquals("open_shop{}", tracked());
    }

    @Test
    public void tiktokGetsPurchasesAndRegistrationsOnlyWithAnAppId() throws Exception {
        server = SdkTestSupport.startSdk(TIKTOK);
        // Cleared after startSdk this time, so events from init are discarded before the checks.
        TikTokBusinessSdk.tracked.clear();
        ReporterCenter.getInstance().reportWithRevenue("pay", "t", "USD", 4.99, new HashMap<>());
        assertEquals("Purchase{currency=USD, value=4.99}", tracked());
        ReporterCenter.getInstance().reportWithRevenue("pay", "t", "ZZZ", 4.99, new HashMap<>());
        // An unrecognised currency tracks nothing and instead posts exactly one client log of type
        // error.
        assertEquals("", tracked());
        // the failure is reported as an error client log
        waitFor(() -> server.requests(AccountServerStandIn.LOG_PATH).size() == 1);
        assertEquals("error", server.requests(AccountServerStandIn.LOG_PATH).get(0).get("type"));
        login("r2@example.com");
        // Logging in an address the server has not seen before tracks REGISTRATION with empty
        // properties.
        assertEquals("REGISTRATION{}", tracked());

        TikTokBusinessSdk.TTConfig config = TikTokBusinessSdk.config;
        server.stop();
        server = SdkTestSupport.startSdk(null);
        // A restart without TikTok settings keeps the same config object, so the TikTok set-up is
        // neither rebuilt nor cleared.
        assertSame(config, TikTokBusinessSdk.config);
    }
}
