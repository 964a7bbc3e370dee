/*
 * Drives Lilith0UIDomestic.INSTANCE directly with each IAccountParams type and checks the returned
 * users, the saved auto-login entries and the server's requests. setUp starts a fresh SDK and
 * AccountServerStandIn server for every test. await turns any callback-taking call into a blocking
 * one by storing the first result and driving the main looper. Phone codes come from a real
 * sendCode through the account service, read back with server.lastCode. mailedCode is therefore
 * called to get a code before each code-based login or cancel.
 */
package com.galnotra.sdk.account.domestic;

import static com.galnotra.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galnotra.sdk.SdkTestSupport;
import com.galnotra.sdk.account.AccountServiceFactory;
import com.galnotra.sdk.account.abroad.bean.EmailLoginParams;
import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.account.domestic.params.DomesticAutoLoginParams;
import com.galnotra.sdk.account.domestic.params.DomesticThirdPartyParams;
import com.galnotra.sdk.account.domestic.params.OneKeyLoginParams;
import com.galnotra.sdk.account.domestic.params.PhoneParams;
import com.galnotra.sdk.account.interfaces.account.SendCodeResult;
import com.galnotra.sdk.account.interfaces.bean.ExtraInfo;
import com.galnotra.sdk.account.interfaces.bean.IAccountParams;
import com.galnotra.sdk.base.autologin.AutoLoginUtil;
import com.galnotra.sdk.base.model.AutoLoginUser;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.SendCodeScene;
import com.galnotra.sdk.common.constant.SendCodeType;
import com.galnotra.sdk.core.async.CallResult;
import com.galnotra.sdk.core.async.EmptyTask;
import com.galnotra.sdk.core.async.ResultCallback;
import com.galnotra.sdk.core.async.Task;
import com.galnotra.stub.server.AccountServerStandIn;
import com.galnotra.stub.signin.SignInStandIn;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

/**
 * D1 domestic login by params type, D2 cancel account and D3 Weibo set-up, through Lilith0UIDomestic.
 */
@RunWith(RobolectricTestRunner.class)
public class DomesticLoginTest {
    private static final String PHONE = "13800138000";
    private AccountServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startSdk(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The Task that the call returns is ignored; only the result given to the callback counts.
     */
    private static <T, E> CallResult<T, E> await(Function<ResultCallback<T, E>, Task> call) {
        AtomicReference<CallResult<T, E>> result = new AtomicReference<>();
        call.apply(result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    private static CallResult<User, ExtraInfo> login(IAccountParams params) {
        return await(cb -> Lilith0UIDomestic.INSTANCE.loginOrRegister(null, params, cb));
    }

    private String mailedCode() {
        // The type arguments are explicit because the implicitly typed lambda and the unused
        // result give the compiler nothing to infer them from.
        DomesticLoginTest.<SendCodeResult, Unit>await(cb -> AccountServiceFactory.getInstance().sendCode(PHONE, SendCodeType.PHONE, SendCodeScene.LOGIN, cb));
        return server.lastCode(PHONE);
    }

    private static User user(CallResult<User, ExtraInfo> result) {
        // The cast throws ClassCastException on an Error result, which fails the test.
        return ((CallResult.Success<User, ExtraInfo>) result).getData();
    }

    private static int code(CallResult<?, ?> result) {
        return ((CallResult.Error<?, ?>) result).getCode();
    }

    @Test
    public void phoneLoginIsSavedAndAutoLoginRepeatsIt() {
        String code = mailedCode();
        // The wrong code "x" gets 12001, and the issued code still works for the next login.
        assertEquals(12001, code(login(new PhoneParams(PHONE, "x"))));
        User user = user(login(new PhoneParams(PHONE, code)));
        assertEquals(server.uidOf(PHONE), user.getAppUid());
        assertFalse(user.getAppToken().isEmpty());
        assertSame(user, UserManager.getInstance().getCurrentUser());
        // The newest saved entry comes first in the reversed list.
        AutoLoginUser saved = AutoLoginUtil.INSTANCE.getReversedAutoLoginUsers().get(0);
        assertEquals(user.getAppUid(), saved.getAppUid());
        assertEquals(user.getAppToken(), saved.getAppToken());

        UserManager.getInstance().logout();
        // Last login time is stored in whole seconds, so the test waits for the next second.
        // Otherwise the re-login could store an equal time and the greater-than check below would
        // fail.
        waitFor(() -> System.currentTimeMillis() / 1000 > saved.getLastLoginTime()); // saved in seconds
        // Auto-login with the saved uid, token and type restores the mobile login type and makes
        // the user current.
        User again = user(login(new DomesticAutoLoginParams(saved.getAppUid(), saved.getAppToken(), saved.getLoginType())));
        assertEquals(user.getAppUid(), again.getAppUid());
        assertEquals(LoginType.TYPE_MOBILE_LOGIN, again.getLoginType());
        assertSame(again, UserManager.getInstance().getCurrentUser());
        assertTrue(AutoLoginUtil.INSTANCE.getReversedAutoLoginUsers().get(0).getLastLoginTime() > saved.getLastLoginTime());
        // A token that the server never issued gets 12004.
        assertEquals(12004, code(login(new DomesticAutoLoginParams(user.getAppUid(), "unknown", LoginType.TYPE_MOBILE_LOGIN))));
    }

    @Test
    public void thirdPartyAndCarrierLogins() {
        // Weibo set-up is done with a live Activity before the Weibo login.
        Lilith0UIDomestic.INSTANCE.initWeibo(Robolectric.buildActivity(Activity.class).setup().get());
        User weibo = user(login(new DomesticThirdPartyParams(LoginType.TYPE_WEIBO_LOGIN)));
        assertTrue(weibo.userInfo.containsLoginType(LoginType.TYPE_WEIBO_LOGIN));
        User weChat = user(login(new DomesticThirdPartyParams(LoginType.TYPE_WECHAT_LOGIN)));
        assertTrue(weChat.userInfo.containsLoginType(LoginType.TYPE_WECHAT_LOGIN));
        // Each third-party login gets its own uid, and the latest login becomes the current user.
        assertNotEquals(weibo.getAppUid(), weChat.getAppUid());
        assertSame(weChat, UserManager.getInstance().getCurrentUser());

        // The one-key login takes its number from SignInStandIn, and the server assigns that
        // number its own uid.
        SignInStandIn.setPhoneNumber("13900139000");
        User carrier = user(login(new OneKeyLoginParams()));
        assertEquals(server.uidOf("13900139000"), carrier.getAppUid());
        assertEquals("13900139000", carrier.userInfo.getPhone());
        assertEquals(LoginType.TYPE_MNO_LOGIN, carrier.getLoginType());
    }

    @Test
    public void otherParamsStartNothing() {
        AtomicReference<Object> called = new AtomicReference<>();
        // None of these three is handled: each call returns EmptyTask.INSTANCE and never calls
        // back.
        for (IAccountParams params : new IAccountParams[]{null, new EmailLoginParams(), new DomesticThirdPartyParams(LoginType.TYPE_MOBILE_LOGIN)}) {
            assertSame(EmptyTask.INSTANCE, Lilith0UIDomestic.INSTANCE.loginOrRegister(null, params, called::set));
        }
        // One pass of the looper, so that any posted callback would have run before the check.
        waitFor(() -> true);
        assertNull(called.get());
        assertTrue(server.requests("/v2/api/sdk/login").isEmpty());
    }

    @Test
    public void cancelAccountByPhoneAndCode() {
        long uid = user(login(new PhoneParams(PHONE, mailedCode()))).getAppUid();
        String code = mailedCode();
        // A cancel with a wrong code fails with 12001 and leaves the issued code usable for the
        // next cancel.
        assertEquals(12001, code(DomesticLoginTest.<Unit, Unit>await(cb -> Lilith0UIDomestic.INSTANCE.cancelAccount(PHONE, "x", cb))));
        assertTrue(DomesticLoginTest.<Unit, Unit>await(cb -> Lilith0UIDomestic.INSTANCE.cancelAccount(PHONE, code, cb)) instanceof CallResult.Success);
        // Cancelling clears the current user, and a later login with the same phone gets a new
        // uid.
        assertNull(UserManager.getInstance().getCurrentUser());
        assertNotEquals(uid, user(login(new PhoneParams(PHONE, mailedCode()))).getAppUid());
    }
}
