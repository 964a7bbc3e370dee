/*
 * Connects the SDK's account state to the LilithPSP customer-service library. onCreate initialises
 * the library and subscribes to internal login and password-reset events, and each successful
 * event pushes the new UID and token into LilithPSP.login. setUpCustomerService stores the service
 * app id, forwards library notifications to the caller's listener, logs in with the current user
 * and starts the red-point timer. setUseRoleInfo repeats that login with the new role. Every login
 * also sends the latest role id and locale code, so setLocale takes effect on the next login, and
 * onDestroy removes the two observers that onCreate added.
 */
package com.galnotra.sdk.base.customerservice.psp;

import android.content.Context;
import android.text.TextUtils;

import com.galnotra.sdk.CustomerServiceInterface;
import com.galnotra.sdk.CustomerServiceProxy;
import com.galnotra.sdk.account.AccountServiceFactory;
import com.galnotra.sdk.account.base.observer.LoginObserver;
import com.galnotra.sdk.account.base.observer.ResetPassObserver;
import com.galnotra.sdk.base.config.SDKConfig;
import com.galnotra.sdk.base.model.RoleInfo;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.observer.Observables;
import com.galnotra.sdk.common.util.DeviceUtils;
import com.galnotra.sdk.common.util.LLog;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import sh.lilith.lilithpsp.LLFPSPCallback;
import sh.lilith.lilithpsp.LilithPSP;

public class CustomerService extends CustomerServiceProxy {
    private String mPspAppId = "";
    private String appId = "";
    /**
     * Last UID and token read from the current user. The two-argument updateUserInfo falls back to
     * them when an event supplies empty values, and JSON events never update them.
     */
    private String appUid = "";
    private String appToken = "";
    /**
     * Parsed from the role info's string id. It keeps its previous value, initially 0, when the id
     * is empty or not a number.
     */
    private long roleId;
    private RoleInfo mRoleInfo = new RoleInfo();
    private String mLocaleString = "en";
    private String mExtInfo = "";

    private final LoginObserver mLoginObserver = new LoginObserver() {
        @Override
        protected void onSuccess(int requestType, Map<String, String> params, JSONObject data) {
            updateUserInfoFromJson(data);
        }
    };

    private final ResetPassObserver mResetPassObserver = new ResetPassObserver() {
        @Override
        protected void onSuccess(int cmd, Map<String, String> params, JSONObject response) {
            updateUserInfoFromJson(response);
        }
    };

    /**
     * Missing keys become empty strings, which the two-argument updateUserInfo then replaces with
     * the cached UID and token.
     */
    private void updateUserInfoFromJson(JSONObject jObjUserInfo) {
        if (jObjUserInfo == null) {
            return;
        }
        String uid = jObjUserInfo.optString("app_uid", "");
        String token = jObjUserInfo.optString("app_token", "");
        updateUserInfo(uid, token);
    }

    @Override
    public void setUseRoleInfo(RoleInfo roleInfo) {
        mRoleInfo = roleInfo;
        updateUserInfo();
        LilithPSP.startRedPointTimer();
    }

    @Override
    public void setLocale(Locale locale) {
        // A null locale keeps the previous code, which starts as en.
        if (locale != null) {
            mLocaleString = DeviceUtils.getLilithLanguageCode(locale);
        }
    }

    @Override
    public void onCreate(Context context) {
        try {
            boolean isForeign = SDKConfig.INSTANCE.isForeign();
            // If init throws, neither observer is registered and the exception is only printed.
            LilithPSP.init(context.getApplicationContext(), isForeign);
            Observables.getInternal().addObserver(mLoginObserver);
            Observables.getInternal().addObserver(mResetPassObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        Observables.getInternal().deleteObserver(mLoginObserver);
        Observables.getInternal().deleteObserver(mResetPassObserver);
    }

    @Override
    public void setCustomerServiceDebug(boolean debug) {
        LilithPSP.setDebug(debug ? 1 : 0);
    }

    @Override
    public void setUpCustomerService(String pspAppId, final CustomerServiceInterface.CustomerServiceListener customerServiceListener) {
        mPspAppId = pspAppId;
        // Only the notification type reaches the listener; the callback's data string is dropped.
        LilithPSP.setCallback(new LLFPSPCallback() {
            @Override
            public void callback(int type, String data) {
                if (customerServiceListener != null) {
                    customerServiceListener.onReceiveNotification(type);
                }
            }
        });
        updateUserInfo();
        LilithPSP.startRedPointTimer();
    }

    @Override
    public void showCustomerServicePage(String extInfo) {
        extInfo = ParamsHelper.addSdkInfo(extInfo);
        LilithPSP.showPageWithExtInfo(extInfo);
    }

    private void updateUserInfo() {
        User user = AccountServiceFactory.getInstance().getCurrentUser();
        // With no current user, nothing is sent to the library and the cached UID and token stay
        // as they were.
        if (null != user) {
            appUid = String.valueOf(user.getAppUid());
            appToken = user.getAppToken();
            updateUserInfo(appUid, appToken);

        }
    }

    private void updateUserInfo(String newAppUid, String newAppToken) {
        try {
            if (mRoleInfo != null) {
                if (!TextUtils.isEmpty(mRoleInfo.getRoleId())) {
                    roleId = Long.parseLong(mRoleInfo.getRoleId());
                }
            }
        } catch (Exception e) {

        }
        // For example, a login event without app_token sends the new UID together with the token
        // cached from the last read of the current user.
        if (TextUtils.isEmpty(newAppUid)) {
            newAppUid = appUid;
        }
        if (TextUtils.isEmpty(newAppToken)) {
            newAppToken = appToken;
        }
        LLog.i("CustomerService", "setCustomerServiceUserInfo appUid:" + newAppUid + " roleId:" + roleId);
        // The app id and debug flag are read again from SDKConfig on each login rather than
        // cached.
        appId = SDKConfig.INSTANCE.getConfigParams().getAppId();
        LilithPSP.setParkSDKDebug(SDKConfig.INSTANCE.getConfigParams().isSDKDebug());
        LilithPSP.login(appId, newAppUid, newAppToken, roleId, mLocaleString, mPspAppId, "", mExtInfo);
    }

}
