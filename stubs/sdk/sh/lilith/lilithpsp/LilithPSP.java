package sh.lilith.lilithpsp;

import android.content.Context;

// PLACEHOLDER (issue 9)
public class LilithPSP {
    public static void init(Context c, boolean foreign) {}
    public static void startRedPointTimer() {}
    public static void setDebug(int d) {}
    public static void setCallback(LLFPSPCallback cb) {}
    public static void showPageWithExtInfo(String ext) {}
    public static void setParkSDKDebug(boolean d) {}
    public static void login(String appId, String uid, String token, long roleId, String locale, String pspAppId, String a, String ext) {}
}
