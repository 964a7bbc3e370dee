package sh.lilith.lilithpsp;

import android.content.Context;

/**
 * STAND-IN for the customer-service library (the maker's own, not served), with only the members
 * that the SDK's CustomerService calls. It reaches no service: it keeps the last login, the ext
 * info of the last page opened and the callback so a run can read them, and
 * {@link #receiveNotification} tells the callback as the library does when news arrives.
 */
public final class LilithPSP {

    /** A login as it was sent. */
    public static final class Login {
        public final String appId;
        public final String uid;
        public final String token;
        public final long roleId;
        public final String locale;
        public final String pspAppId;
        public final String extInfo;

        Login(String appId, String uid, String token, long roleId, String locale, String pspAppId, String extInfo) {
            this.appId = appId;
            this.uid = uid;
            this.token = token;
            this.roleId = roleId;
            this.locale = locale;
            this.pspAppId = pspAppId;
            this.extInfo = extInfo;
        }
    }

    private static volatile Login lastLogin;
    private static volatile String lastPageExtInfo;
    private static volatile LLFPSPCallback callback;

    private LilithPSP() {
    }

    public static void init(Context context, boolean isForeign) {
        // Nothing to set up: the stand-in reaches no service.
    }

    public static void setDebug(int debug) {
        // The stand-in writes no logs.
    }

    public static void setParkSDKDebug(boolean debug) {
        // The stand-in writes no logs.
    }

    public static void startRedPointTimer() {
        // No service to poll for unread replies; see receiveNotification.
    }

    public static void setCallback(LLFPSPCallback cb) {
        callback = cb;
    }

    /**
     * {@code unused} is always empty from the SDK.
     */
    public static void login(String appId, String uid, String token, long roleId, String locale, String pspAppId,
                             String unused, String extInfo) {
        lastLogin = new Login(appId, uid, token, roleId, locale, pspAppId, extInfo);
    }

    public static void showPageWithExtInfo(String extInfo) {
        lastPageExtInfo = extInfo;
    }

    public static Login getLastLogin() {
        return lastLogin;
    }

    public static String getLastPageExtInfo() {
        return lastPageExtInfo;
    }

    /**
     * Tells the callback, when one is set, as the library does when a notification arrives.
     */
    public static void receiveNotification(int type, String data) {
        LLFPSPCallback cb = callback;
        if (cb != null) {
            cb.callback(type, data);
        }
    }
}
