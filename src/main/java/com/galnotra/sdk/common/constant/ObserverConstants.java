/*
 * Gives each SDK command an int code, and HttpsConstants.CMD_FILE_MAP uses these codes as keys to
 * pick a request path. Fields of an interface are implicitly public, static and final, so the
 * written modifiers add nothing. The values are compile-time constants that the compiler copies
 * into the classes that read them, so after a value changes those classes must be recompiled.
 */
package com.galnotra.sdk.common.constant;

/**
 * No two constants share a value, which keeps the CMD_FILE_MAP keys apart; a new code has to avoid
 * every number already used, and the numbers are not kept in order here.
 */
public interface ObserverConstants {

    // api server
    public static final int CMD_LOGIN                               = 1;
    public static final int CMD_BIND                                = 2;
    /**
     * CMD_GET_DEVICE_SCORE (4) and CMD_VIRTUAL_PAY_SIGN (44) have no CMD_FILE_MAP entry.
     */
    public static final int CMD_GET_DEVICE_SCORE                    = 4;
    public static final int CMD_RESET_LOGIN                         = 5;
    public static final int CMD_PAY_SIGN                            = 40;
    public static final int CMD_QUERY_ALI_CONTRACT_STATUS          = 41;
    public static final int CMD_SIGN_CONTRACT                      = 42;
    public static final int CMD_UNSIGN_CONTRACT                    = 43;
    public static final int CMD_VIRTUAL_PAY_SIGN                   = 44;


    public static final int CMD_FIND_PASS_VERIFY                    = 21;
    public static final int CMD_RESET_PASS                          = 3;
    public static final int CMD_VIP_HEART_BEAT = 312;
    public static final int CMD_PGS_LINK = 320;
    public static final int CMD_PGS_UNLINK = 321;
    public static final int CMD_QUERY_THIRD_USER_INFO = 323;
    public static final int CMD_REQUEST_DEL_ACCOUNT = 316;
    public static final int CMD_REQUEST_ACTIVATE_ACCOUNT = 317;
    public static final int CMD_CHECK_VERSION = 313;
    public static final int CMD_GET_PHONE_VERIFY_CODE = 311;
    /**
     * Codes 100, 101, 200, 201, 311 and 313 have no path in CMD_FILE_MAP either, so a path lookup
     * with them returns null.
     */
    public static final int CMD_MAIN_ACTIVITY_LIFECYCLE = 101;


    public static final int CMD_HEART_BEAT_V2                       = 45;

    public final static int CMD_IDENTIFY = 300; // 实名认证
    public static final int CMD_TIKTOK_AUTH_RESULT = 613;//tiktok auth授权回调
    public static final int CMD_CHECK_CHARGE_LIMIT = 301;
    public static final int CMD_CHECK_ACCOUNT                       = 305;
    public static final int CMD_VERIFY_CODE                         = 307;
    public static final int CMD_RESET_PASS_BY_CODE                  = 330;
    public static final int CMD_RESET_PASS_WITH_LOGIN               = 335;

    public static final int CMD_OLD_PASS_SET_NEW                    = 331;
    public static final int CMD_CODE_TEST = 6;
    public static final int CMD_CHECK_CHARGE_LIMIT_V2 = 315;
    public static final int CMD_MOBILE_SCORE = 322;
    public static final int CMD_VERIFY_CAPTCHA = 325;
    public static final int CMD_SCAN_PAY_STATUS = 608;
    public static final int CMD_PRE_CRATE_SCAN = 607;
    public static final int CMD_ACCOUNT_BIND = 7;

    public static final int CMD_GET_TWITTER_USERID = 304;
    public static final int CMD_GET_TWITTER_TOKEN = 303;
    public static final int CMD_VERIFYCODE_SERVICE = 302;



    // public lilith notice interfaces
    public final static int CMD_ACTIVITY_LIFECYCLE                  = 100;
    public final static int CMD_WECHAT_CALLBACK                     = 200;
    public final static int CMD_WECHAT_PAY_CALLBACK                 = 201;


    public static final int CMD_QUERY_IPV6                          = 324;
    //获取谷歌Pay产品的订单ID
    public static final int CMD_GET_GOOGLE_PAY_PRODUCT_ORDER_ID     = 326;
    //发起谷歌Pay
    public static final int CMD_GET_GOOGLE_PAY_PURCHASE_ORDER       = 327;
    public static final int CMD_GET_GOOGLE_PAY_PRODUCT_TYPE         = 328;
    /**
     * CMD_GET_GOOGLE_PAY (609) has no path entry, unlike 326 to 328 above it.
     */
    public static final int CMD_GET_GOOGLE_PAY                      = 609;

    public static final int CMD_GET_STEAM_URL_AND_LOGIN_ID          = 329;

    public static final int CMD_REFRESH_VIP_RED_POINT               = 611;
    public static final int CMD_GET_AND_UPLOAD_CUSTOM_DATA           = 332;
    public static final int CMD_ABUSE_HEART_BEAT                      = 612;
    public static final int CMD_GET_LAB_DATA                      = 333;
    public static final int CMD_GET_USER_AGREEMENT = 610;
    public static final int CMD_QUERY_DEVICE_ID_IS_REGISTER = 334;
    public static final int CMD_SEND_AUTH_CODE = 614;

    public static final int CMD_YN_IDNETIFY = 314;
    public static final int CMD_VERITY_FACEID       = 602;
    public static final int CMD_VERITY_FACEID_FROM_SERVICE       = 601;
    /**
     * The face ID codes 600, 601, 602, 318 and 319, and codes 611, 612 and 613 above, also have no
     * CMD_FILE_MAP entry.
     */
    public static final int CMD_GET_FACEID       = 600;
    public static final int CMD_GET_FACEID_V2       = 318;
    public static final int CMD_VERITY_FACEID_V2       = 319;



}
