/*
 * A process-wide singleton through which the game starts the SDK and reaches its shared services.
 * init runs in a fixed order: settings, a new session id, request params, the account service
 * registration, reporters, then the customer service. The customer service is created along with
 * the singleton but is set up only in init. The other methods are separate screens: a full-screen
 * browser started by Intent, and a confirm dialog that cancels the account through the registered
 * account service and broadcasts the result.
 */
package com.galnotra.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galnotra.sdk.account.AccountService;
import com.galnotra.sdk.account.AccountServiceFactory;
import com.galnotra.sdk.account.AccountServiceImpl;
import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.base.activity.BrowserActivity;
import com.galnotra.sdk.base.config.SDKConfig;
import com.galnotra.sdk.base.customerservice.psp.CustomerService;
import com.galnotra.sdk.base.handler.RealRequestParamsWrapper;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.network.HttpClient;
import com.galnotra.sdk.base.report.ReporterCenter;
import com.galnotra.sdk.base.spi.ServiceRegistry;
import com.galnotra.sdk.common.util.CommonWidgetUtils;
import com.galnotra.sdk.common.widget.ParkDialog;
import com.galnotra.sdk.core.async.SimpleResultCallback;
import com.galnotra.sdk.special.uiless.base.CommSendBroadcast;

import java.util.UUID;

import kotlin.Unit;

/**
 * The SDK's entry: the game calls {@link #init} once when it starts.
 */
public class LilithSDK {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final LilithSDK INSTANCE = new LilithSDK();
    private final CustomerService customerService = new CustomerService();
    /**
     * Empty until init, and replaced with a fresh random UUID on each init call.
     */
    private String logSessionId = "";

    public static LilithSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the settings, sets up the requests with their common params, registers the account
     * service and starts the reporters and the customer service.
     */
    public void init(Context context) {
        // Runs first so that every later step, including the customer service's onCreate, runs
        // with the settings loaded.
        SDKConfig.INSTANCE.init(context);
        logSessionId = UUID.randomUUID().toString();
        HttpClient.setParamsWrapper(new RealRequestParamsWrapper(context));
        // AccountServiceFactory reads this registration, so account calls made before init cannot
        // reach AccountServiceImpl.
        ServiceRegistry.INSTANCE.register(AccountService.class, new AccountServiceImpl());
        ReporterCenter.getInstance().onCreate();
        customerService.onCreate(context);
    }

    /**
     * The id of this run of the SDK, sent with every request and log.
     */
    public String getLogSessionId() {
        return logSessionId;
    }

    public CustomerServiceInterface getCustomerService() {
        return customerService;
    }

    /**
     * Opens the url in a full-screen web page with the given orientation; the title bar shows
     * {@code title} when {@code showTitle}.
     */
    public void startFullScreenBrowserActivity(Activity activity, String url, int orientation, boolean showTitle, String title) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra(BrowserActivity.EXTRA_URL, url);
        intent.putExtra(BrowserActivity.EXTRA_ORIENTATION, orientation);
        intent.putExtra(BrowserActivity.EXTRA_SHOW_TITLE, showTitle);
        intent.putExtra(BrowserActivity.EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    /**
     * Asks the player to confirm, then cancels the current user's account; the game is told and
     * the SDK screens close.
     */
    public void startCancelAccount(final Activity activity) {
        new ParkDialog(activity)
                .setMessage(activity.getString(R.string.lilith_sdk_cancel_account_confirm))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    User user = UserManager.getInstance().getCurrentUser();
                    // The uid is taken when the player confirms, before the request, so the
                    // broadcast names the account that was cancelled; it is 0 when nobody is
                    // logged in.
                    final long appUid = user == null ? 0 : user.getAppUid();
                    // A null name and a null code ask for the current user's account, as
                    // AccountService.cancelAccount states.
                    AccountServiceFactory.getInstance().cancelAccount(null, null, new SimpleResultCallback<Unit, Unit>() {
                        @Override
                        public void onSuccess(Unit data) {
                            CommSendBroadcast.getInstance().notifyCancelAccountSuccess(activity, appUid);
                        }

                        @Override
                        public void onError(int code, String msg, Unit extra) {
                            // On failure the error code goes to the common handler, and the game
                            // gets no broadcast.
                            CommonWidgetUtils.handleCommonError(activity, code);
                        }
                    });
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
