/*
 * Maps each numeric SDK command to the server path its HTTPS request goes to, and holds the string
 * key names used in requests and, under the ATTR_RESPONSE_ prefix, in server responses.
 * CMD_FILE_MAP is filled once by the static block when the class is initialized, with the int
 * codes from ObserverConstants as its keys. A caller passes a command code to CMD_FILE_MAP.get to
 * find the path, and gets null for a code that was never put. Several key constants hold the same
 * string, so in the data they name one key even though each can be changed on its own in code.
 */
package com.galnotra.sdk.common.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members, so no instance is needed; the map is the only state, and every caller
 * in the process shares it.
 */
public class HttpsConstants {

	/**
	 * Values are paths only, with no scheme or host, so a full address needs a base prepended.
	 * HashMap.get returns null for any code not put below, for example CMD_GET_DEVICE_SCORE (4) or
	 * CMD_VIRTUAL_PAY_SIGN (44), so a lookup result must be checked before a request is built. The
	 * map is public and mutable, so a put from any other class changes the path for every later
	 * lookup.
	 */
	public static final Map<Integer, String> CMD_FILE_MAP = new HashMap<>();

	static {

		// No command code is put twice in this block; since HashMap.put replaces an existing
		// mapping, a repeated key would make the later path win without any error. The key is the
		// number, so the order of these puts has no effect on lookups.
		CMD_FILE_MAP.put(ObserverConstants.CMD_LOGIN, "/v2/api/sdk/login");
		CMD_FILE_MAP.put(ObserverConstants.CMD_BIND, "/v2/api/sdk/account/bind");
		CMD_FILE_MAP.put(ObserverConstants.CMD_ACCOUNT_BIND, "/v2/api/sdk/account/account_bind");
		// Three commands share this order-apply path: CMD_PAY_SIGN (40) here, and
		// CMD_PRE_CRATE_SCAN (607) and CMD_GET_GOOGLE_PAY_PRODUCT_ORDER_ID (326) further down.
		// Each has its own put, so changing the path for all three means editing all three lines.
		CMD_FILE_MAP.put(ObserverConstants.CMD_PAY_SIGN, "/api/park/sdk/pay/order/apply");
		CMD_FILE_MAP.put(ObserverConstants.CMD_FIND_PASS_VERIFY, "/v2/api/sdk/send_code/find_pass");
		CMD_FILE_MAP.put(ObserverConstants.CMD_RESET_PASS, "/v2/api/sdk/find_pass/reset");
		CMD_FILE_MAP.put(ObserverConstants.CMD_IDENTIFY, "/v2/api/sdk/account/identity_authorize");
		CMD_FILE_MAP.put(ObserverConstants.CMD_VERIFYCODE_SERVICE, "/v2/api/sdk/account/captcha");
		CMD_FILE_MAP.put(ObserverConstants.CMD_RESET_LOGIN, "/v2/api/sdk/device/reset");
		CMD_FILE_MAP.put(ObserverConstants.CMD_GET_USER_AGREEMENT, "/api/park/sdk/common/user_agreement");
		CMD_FILE_MAP.put(ObserverConstants.CMD_HEART_BEAT_V2, "/v2/api/sdk/account/heart_beat");
		// The prefix differs between entries (/v2/api/sdk, /api/park/sdk, /public/v1 here, plain
		// /api below), so code that builds a URL has to use the whole stored string rather than
		// assume a common prefix.
		CMD_FILE_MAP.put(ObserverConstants.CMD_VIP_HEART_BEAT, "/public/v1/vip/red_point");
		CMD_FILE_MAP.put(ObserverConstants.CMD_REQUEST_DEL_ACCOUNT, "/v2/api/sdk/account/cancel_account");
		CMD_FILE_MAP.put(ObserverConstants.CMD_REQUEST_ACTIVATE_ACCOUNT, "/v2/api/sdk/account/activate_account");
		// CMD_CHECK_CHARGE_LIMIT_V2 (315) and CMD_CHECK_CHARGE_LIMIT (301), a few lines down, both
		// resolve to this check_charge_limit path. They stay separate keys, so either one can be
		// repointed without touching the other.
		CMD_FILE_MAP.put(ObserverConstants.CMD_CHECK_CHARGE_LIMIT_V2, "/v2/api/sdk/account/check_charge_limit");
		CMD_FILE_MAP.put(ObserverConstants.CMD_PGS_LINK, "/v2/api/sdk/account/pgs_link");
		CMD_FILE_MAP.put(ObserverConstants.CMD_PGS_UNLINK, "/v2/api/sdk/account/pgs_unlink");
		CMD_FILE_MAP.put(ObserverConstants.CMD_QUERY_THIRD_USER_INFO, "/v2/api/sdk/account/user");
		CMD_FILE_MAP.put(ObserverConstants.CMD_YN_IDNETIFY, "/v2/api/sdk/rn_auth/vietnam");
		CMD_FILE_MAP.put(ObserverConstants.CMD_CHECK_CHARGE_LIMIT, "/v2/api/sdk/account/check_charge_limit");
		CMD_FILE_MAP.put(ObserverConstants.CMD_GET_TWITTER_TOKEN, "/v2/api/sdk/account/twitter_request_token");
		CMD_FILE_MAP.put(ObserverConstants.CMD_GET_TWITTER_USERID, "/v2/api/sdk/account/twitter_access_token");
		CMD_FILE_MAP.put(ObserverConstants.CMD_CHECK_ACCOUNT, "/v2/api/sdk/lilith_account/check_account");
		CMD_FILE_MAP.put(ObserverConstants.CMD_VERIFY_CODE, "/v2/api/sdk/lilith_account/verify_code");
		CMD_FILE_MAP.put(ObserverConstants.CMD_RESET_PASS_BY_CODE, "/v2/api/sdk/lilith_account/reset_pass_by_code");
		CMD_FILE_MAP.put(ObserverConstants.CMD_RESET_PASS_WITH_LOGIN, "/v2/api/sdk/lilith_account/reset_pass_with_login");
		CMD_FILE_MAP.put(ObserverConstants.CMD_OLD_PASS_SET_NEW, "/v2/api/sdk/lilith_account/reset_pass_by_pass");
		CMD_FILE_MAP.put(ObserverConstants.CMD_CODE_TEST, "/v2/api/sdk/send_code/test");
		CMD_FILE_MAP.put(ObserverConstants.CMD_QUERY_ALI_CONTRACT_STATUS, "/v2/api/sdk/pay/agreement/query");
		CMD_FILE_MAP.put(ObserverConstants.CMD_SIGN_CONTRACT, "/v2/api/sdk/pay/agreement/sign");
		CMD_FILE_MAP.put(ObserverConstants.CMD_UNSIGN_CONTRACT, "/v2/api/sdk/pay/agreement/unsign");
		CMD_FILE_MAP.put(ObserverConstants.CMD_MOBILE_SCORE, "/v2/api/sdk/mobile_soc");
		CMD_FILE_MAP.put(ObserverConstants.CMD_QUERY_IPV6, "/api/myip");
		CMD_FILE_MAP.put(ObserverConstants.CMD_VERIFY_CAPTCHA, "/api/toc/validate");
		// Reuses the order-apply path of CMD_PAY_SIGN under key 607, while the status query on the
		// next line has its own path under 608.
		CMD_FILE_MAP.put(ObserverConstants.CMD_PRE_CRATE_SCAN, "/api/park/sdk/pay/order/apply");
		CMD_FILE_MAP.put(ObserverConstants.CMD_SCAN_PAY_STATUS, "/v2/api/sdk/pay/query_status");

		// Google Play
		CMD_FILE_MAP.put(ObserverConstants.CMD_GET_GOOGLE_PAY_PRODUCT_ORDER_ID, "/api/park/sdk/pay/order/apply");
		// Of the three Google Play commands (326, 327, 328), only the first reuses the shared
		// order-apply path; purchase and confirm each have their own.
		CMD_FILE_MAP.put(ObserverConstants.CMD_GET_GOOGLE_PAY_PURCHASE_ORDER, "/v2/api/sdk/pay/order/google_purchase");
		CMD_FILE_MAP.put(ObserverConstants.CMD_GET_GOOGLE_PAY_PRODUCT_TYPE, "/v2/api/sdk/pay/order/google_confirm");

		CMD_FILE_MAP.put(ObserverConstants.CMD_GET_STEAM_URL_AND_LOGIN_ID, "/v2/api/sdk/account/login_url");

		CMD_FILE_MAP.put(ObserverConstants.CMD_GET_AND_UPLOAD_CUSTOM_DATA, "/api/park/sdk/kvserver/user/customkv");
		CMD_FILE_MAP.put(ObserverConstants.CMD_GET_LAB_DATA, "/api/park/sdk/lab/query");
		CMD_FILE_MAP.put(ObserverConstants.CMD_QUERY_DEVICE_ID_IS_REGISTER, "/v2/api/sdk/account/query_device");
		// This is the last put. A command code added to ObserverConstants also needs a put in this
		// block, or its lookup returns null.
		CMD_FILE_MAP.put(ObserverConstants.CMD_SEND_AUTH_CODE, "/api/park/sdk/account/send_auth_code");

	}

	/**
	 * Request key names start here. Each value is the literal key string: renaming a constant
	 * leaves the key unchanged, but changing a value changes the key. These are compile-time
	 * constants that the compiler copies into the classes using them, so after a value change
	 * those classes must be recompiled as well.
	 */
	public static final String ATTR_TYPE = "type";
	public static final String ATTR_ID = "id";
	public static final String ATTR_PLAYER_ID = "player_id";
	public static final String ATTR_VERSION = "version";
	public static final String ATTR_NAME = "name";
	public static final String ATTR_LANG = "lang";
	/**
	 * Holds the same "lang" as ATTR_LANG, so the two constants name one key, not two.
	 */
	public static final String ATTR_CLIENT_LANG = "lang";
	public static final String ATTR_PASSWD = "pass";
	public static final String ATTR_ACCOUNT = "account";
	public static final String ATTR_PLAT_TYPE = "plat_type";
	public static final String ATTR_OS_TYPE = "os_type";
	public static final String ATTR_OS_VERSION = "os_version";
	public static final String ATTR_DEVICE_MODEL = "device_model";
	public static final String ATTR_DEVICE_ABI = "device_abi";
	public static final String ATTR_GAME_ID = "game_id";
	public static final String ATTR_APP_VERSION = "app_version";
	public static final String ATTR_SDK_VERSION = "sdk_version";
	public static final String ATTR_ANDROID_ID = "android_id";
	public static final String ATTR_ASSOC_TYPE = "assoc_type";
	public static final String ATTR_APP_ID = "app_id";
	public static final String ATTR_APP_TOKEN = "app_token";
	public static final String ATTR_LOGIN_MODE = "login_mode";
	public static final String ATTR_DEVICE_ID1 = "device_id1";
	public static final String ATTR_DEVICE_ID2 = "device_id2";
	public static final String ATTR_TWITTER_VERIFILER = "verifier";
	public static final String ATTR_IS_REG = "is_reg";
	public static final String ATTR_RETRY_REQUEST = "retry";

	public static final String ATTR_POOL_ID = "pool_id";
	public static final String ATTR_LILITH_LANG = "lilith_language";

	public static final String ATTR_ACTI_CODE = "activation_code";
	public static final String ATTR_IDENTITY_NAME = "identity_name";
	public static final String ATTR_IDENTITY_CODE = "identity_code";
	public static final String ATTR_IDENTITY_SEX = "sex";
	public static final String ATTR_IDENTITY_BIRTH = "birthday";
	public static final String ATTR_IDENTITY_PLACE = "identity_place";
	public static final String ATTR_IDENTITY_PHONE = "identity_phone";
	public static final String ATTR_IDENTITY_EMAIL = "identity_email";
	public static final String ATTR_IDENTITY_DATE = "identity_date";

	/**
	 * The value is the plain user_id, not a key with a facebook prefix like fb_nickname on the
	 * next line.
	 */
	public static final String ATTR_FACEBOOK_USER_ID = "user_id";
	public static final String ATTR_FACEBOOK_NICKNAME = "fb_nickname";
	public static final String ATTR_GOOGLE_NICKNAME = "gpl_nickname";
	public static final String ATTR_GOOGLE_PLAY_SERVICES_NICKNAME = "pgs_nickname";
	public static final String ATTR_QQ_NICKNAME = "qq_nickname";
	public static final String ATTR_WB_NICKNAME = "wb_nickname";
	public static final String ATTR_WX_NICKNAME = "wx_nickname";

	//facebook登录相关参数
	public static final String ATTR_FACEBOOK_GRAPH_DOMAIN = "graph_domain";
	public static final String ATTR_FACEBOOK_APPLICATION_ID = "application_id";
	/**
	 * ATTR_FACEBOOK_USER_TOKEN, ATTR_THIRD_PARTY_TOKEN and ATTR_TWITTER_TOKEN all hold "token", so
	 * all three name the same key.
	 */
	public static final String ATTR_FACEBOOK_USER_TOKEN = "token";

	public static final String ATTR_GAME_REQUEST_PAGE_INDEX = "page";
	public static final String ATTR_GAME_REQUEST_ID = "req_id";

	public static final String ATTR_CHANNEL_ID = "channel_id";
	public static final String ATTR_USER_NAME = "user_name";
	public static final String ATTR_APP_UID = "app_uid";
	public static final String ATTR_GOOGLE_AID = "google_aid";
	public static final String ATTR_INSTALL_ID = "install_id";
	public static final String ATTR_PKG_NAME = "pack_name";
	public static final String ATTR_REAL_PACKAGE_NAME = "real_package_name";
	public static final String ATTR_RESPONSE_IS_RN = "is_rn";

	public static final String ATTR_RESPONSE_NOTIFY = "notify";
	public static final String ATTR_RESPONSE_BUTTON = "button";
	public static final String ATTR_RESPONSE_URL = "url";
	public static final String ATTR_RESPONSE_IS_SUBSCRIBE = "is_subscribe";

	public static final String ATTR_SERVICE_PROVIDER = "service_provider";
	public static final String ATTR_PAY_CONTEXT = "context";
	public static final String ATTR_OLD_PASSWD = "old_pass";

	public static final String ATTR_FB_IDS = "fb_ids";

	// req attalls
	public static final String ATTR_PAY_NOTIFY_URL = "notify_url";
	public static final String ATTR_AUTH_TYPE = "auth_type";
	public static final String ATTR_CHARGE_AMOUNT = "amount";

	public static final String ATTR_VERIFY_SERVICE_TYPE = "verify_service_type";
	/**
	 * "code" is also the value of ATTR_RESPONSE_ERR_CODE and ATTR_RESPONSE_V2_CODE, so request and
	 * response use one key string for these.
	 */
	public static final String ATTR_VERIFY_CODE = "code";
	public static final String ATTR_FILE_NAME = "file";

	public static final String ATTR_MOBILE_SCORE = "soc_model";
	public static final String ATTR_MOBILE_GPU = "gpu_model";

	public static final String ATTR_CAPTCHA_ID = "captcha_id";
	public static final String ATTR_CAPTCHA_TICKET = "captcha_ticket";
	public static final String ATTR_CAPTCHA_RANDSTR = "captcha_randstr";
	public static final String ATTR_CAPTCHA_TYPE = "captcha_type";
	public static final String ATTR_CAPTCHA_EXT = "ext";

	public static final String ATTR_SDK_SESSION_ID = "sdk_session_id";
	public static final String ATTR_PAY_TYPE = "pay_type";
	public static final String ATTR_SDK_REGION = "sdk_region";
	public static final String ATTR_PARK_WAY_ENV_ID = "env_id";

	public static final String ATTR_THIRD_PARTY_OPEN_ID = "third_party_open_id";
	/**
	 * Same "token" value as ATTR_FACEBOOK_USER_TOKEN and ATTR_TWITTER_TOKEN.
	 */
	public static final String ATTR_THIRD_PARTY_TOKEN = "token";
	public static final String ATTR_THIRD_PARTY_ACCESS_TOKEN = "third_party_access_token";
	public static final String ATTR_USER_EXTRA = "user_extra";

	/**
	 * Third constant holding "token"; only ATTR_TWITTER_TOKEN_SECRET on the next line has its own
	 * value.
	 */
	public static final String ATTR_TWITTER_TOKEN = "token";
	public static final String ATTR_TWITTER_TOKEN_SECRET = "token_secret";
	public static final String ATTR_NOTIFY_RESULT = "notify_result";
	public static final String ATTR_REST_POINTS = "rest_points";
	public static final String ATTR_RESET_LOGIN_FLAG = "reset_login_flag";

	/// response attalls
	public static final String ATTR_RESPONSE_ERR = "error";
	/**
	 * "code" and "message" are the bare key strings; nothing in this class ties them to the
	 * "error" value above.
	 */
	public static final String ATTR_RESPONSE_ERR_CODE = "code";
	public static final String ATTR_RESPONSE_ERR_MSG = "message";

	public static final String ATTR_RESPONSE_CODE_URL = "code_url";
	public static final String ATTR_RESPONSE_FACE_PARAMS = "face_pre_apply_params";
	public static final String ATTR_RESPONSE_FACEID = "face_wb_app_id";
	public static final String ATTR_RESPONSE_TIME_STAMP = "ts";
	public static final String ATTR_RESPONSE_IS_ADULT = "is_adult";
	public static final String ATTR_RESPONSE_CHARGE_LIMIT = "charge_limit";
	public static final String ATTR_RESPONSE_SINGLE_LIMITED = "single_limited";
	public static final String ATTR_RESPONSE_TOTAL_LIMITED = "total_limited";

	public static final String ATTR_RESPONSE_IP = "ip";
	public static final String ATTR_RESPONSE_WX_TOKEN = "wx_token";
	public static final String ATTR_RESPONSE_WX_ID = "wx_id";

	public static final String ATTR_RESPONSE_LILITH_BINDINGS = "lilith_bindings";
	public static final String ATTR_RESPONSE_SUB_ERROR = "sub_error";
	public static final String ATTR_RESPONSE_UPGRADE = "upgrade";

	public static final String ATTR_RESPONSE_RESULT = "result";
	public static final String ATTR_RESPONSE_ACTION = "action";
	public static final String ATTR_RESPONSE_ACTION_DATA = "action_data";

	public static final String ATTR_RESPONSE_OPENID = "open_id";
	public static final String ATTR_RESPONSE_IS_REG = "is_reg";
	public static final String ATTR_RESPONSE_EMAIL = "email";

	public static final String ATTR_RESPONSE_FACE = "face";
	public static final String ATTR_RESPONSE_IDENTITY = "identity";
	public static final String ATTR_RESPONSE_SERVER_TIME = "svr_time";
	public static final String ATTR_RESPONSE_IS_CODE_NECESSARY = "is_code_necessary";
	public static final String ATTR_RESPONSE_IS_SAFE = "is_safe";
	public static final String ATTR_RESPONSE_LIMIT_DEVICES = "limit_devices";
	public static final String ATTR_RESPONSE_BINDINGS = "bindings";
	/**
	 * "id" is also ATTR_ID and ATTR_RESPONSE_ID, and "type" on the next line is also ATTR_TYPE.
	 */
	public static final String ATTR_RESPONSE_BINDING_ID = "id";
	public static final String ATTR_RESPONSE_BINDING_TYPE = "type";

	public static final String ATTR_RESPONSE_NEED_BIND_ACCOUNT = "need_bind_account";
	public static final String ATTR_RESPONSE_MAINT = "maint";
	/**
	 * Same "button" value as ATTR_RESPONSE_BUTTON.
	 */
	public static final String ATTR_RESPONSE_MAINT_BUTTON = "button";
	public static final String ATTR_RESPONSE_HAS_PASS = "has_pass";
	/**
	 * ATTR_RESPONSE_APP_UID, ATTR_RESPONSE_APP_TOKEN and ATTR_RESPONSE_PLAYER_ID hold the same
	 * strings as the request keys ATTR_APP_UID, ATTR_APP_TOKEN and ATTR_PLAYER_ID, so these fields
	 * use one name in both directions.
	 */
	public static final String ATTR_RESPONSE_APP_UID = "app_uid";
	public static final String ATTR_RESPONSE_APP_TOKEN = "app_token";
	public static final String ATTR_RESPONSE_PLAYER_ID = "player_id";

	public static final String ATTR_RESPONSE_SERVER_LIST = "server_list";
	public static final String ATTR_RESPONSE_PHONE_NUM = "phone";
	public static final String ATTR_RESPONSE_IS_MAINT = "is_maint";
	public static final String ATTR_RESPONSE_SERVER_EULA_VERSION = "eula_version";

	public static final String ATTR_RESPONSE_LILITH_ID = "lilith_id";
	public static final String ATTR_RESPONSE_LIMITED_ONLINE = "online_limit";
	public static final String ATTR_RESPONSE_LIMIT_NORMAL = "normal";

	/**
	 * "msg" is also ATTR_RESPONSE_V2_MESSAGE.
	 */
	public static final String ATTR_RESPONSE_MESSAGE = "msg";
	public static final String ATTR_RESPONSE_REGION = "region";

	public static final String ATTR_RESPONSE_DATA = "data";

	public static final String ATTR_RESPONSE_PLATFORM_ID = "uid";
	public static final String ATTR_RESPONSE_PLATFORM_TOKEN = "access_token";
	public static final String ATTR_RESPONSE_GMOPENID = "gm_openid";
	public static final String ATTR_RESPONSE_ID = "id";

	/**
	 * Most V2 constants repeat earlier values: msg, result, code, data and has_pass already appear
	 * as ATTR_RESPONSE_MESSAGE, ATTR_RESPONSE_RESULT, ATTR_RESPONSE_ERR_CODE, ATTR_RESPONSE_DATA
	 * and ATTR_RESPONSE_HAS_PASS, so either name reads the same key.
	 */
	public static final String ATTR_RESPONSE_V2_MESSAGE = "msg";
	public static final String ATTR_RESPONSE_V2_RESLLT = "result";
	public static final String ATTR_RESPONSE_V2_CODE = "code";
	public static final String ATTR_RESPONSE_V2_DATA = "data";
	public static final String ATTR_RESPONSE_V2_list = "list";
	public static final String ATTR_RESPONSE_V2_HAS_PASS = "has_pass";
	/**
	 * Unlike the other V2 keys, has_app_uid has no other constant with the same value in this
	 * class.
	 */
	public static final String ATTR_RESPONSE_V2_HAS_APP_UID = "has_app_uid";
}
