/*
 * Carries a server-supplied set of integer switches, each field bound by @SerializedName to a
 * snake_case JSON key that Gson reads and writes directly on the field. Callers parse the JSON
 * into this bean, then query single switches through the matching getters, and the setters let
 * code override a value after parsing. No field is derived from another, and no method does more
 * than return or store one int. The JSON key in each annotation, not the Java name, is what ties a
 * switch to the server's data.
 */
package com.galnotra.sdk.core.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID, so the JVM computes one from the
 * class shape. Adding, removing or retyping a field changes that value, and serialized instances
 * written under the old shape can then no longer be read back.
 */
public class FeatureSwitchBean implements Serializable {

    /**
     * Every switch is a primitive int. A key that is missing from the JSON or sent as null leaves
     * its field at 0, while a value Gson cannot read as an int, such as true or 1.5, makes the
     * whole parse fail.
     */
    @SerializedName("diagnose_network")
    private int diagnoseNetwork;

    /**
     * When Gson writes this bean back out, each field goes under its annotated key. Since
     * primitives are never null, zero-valued switches are written too rather than omitted.
     */
    @SerializedName("is_debug")
    private int isDebug;

    @SerializedName("daike_email")
    private int daikeEmail;

    @SerializedName("show_lilith_element")
    private int showLilithElement;

    @SerializedName("show_origin")
    private int showOrigin;

    @SerializedName("show_farlight")
    private int showFarLight;

    @SerializedName("show_vip")
    private int showVip;

    @SerializedName("is_audit")
    private int isAudit;

    @SerializedName("hide_logo")
    private int hideLogo;

    @SerializedName("hide_cancel_account")
    private int hideCancelAccount;

    @SerializedName("is_vietnam")
    private int isVietnam;

    @SerializedName("is_vietnam_pb")
    private int isVietnamPb;

    @SerializedName("is_vest")
    private int isVest;

    /**
     * Bound to is_stop_report_sls_cp, so this field and its getReportALiCP/setReportALiCP pair
     * carry that key's value. The Java name does not follow the key, so trace this switch by the
     * key.
     */
    @SerializedName("is_stop_report_sls_cp")
    private int reportALiCP;

    @SerializedName("sdk_sls")
    private int sdkSls;

    @SerializedName("show_protocol_before_register")
    private int showProtocolBeforeRegister;

    @SerializedName("show_protocol_en")
    private int showProtocolEn;

    @SerializedName("is_force_bind_or_realname")
    private int isForceBindOrRealName;

    /**
     * The report_* switches from here down to report_kuaishou each map one key. None is combined
     * with or checked against another in this class.
     */
    @SerializedName("report_gdt")
    private int reportGdt;

    @SerializedName("report_adwords")
    private int reportAdwords;

    @SerializedName("report_toutiao")
    private int reportToutiao;

    @SerializedName("report_facebook")
    private int reportFacebook;

    @SerializedName("report_apps_flyer")
    private int reportAppsFlyer;

    @SerializedName("report_firebase")
    private int reportFirebase;

    @SerializedName("report_adjust")
    private int reportAdjust;

    @SerializedName("report_adjust_india")
    private int reportAdjustIndia;

    @SerializedName("report_baidu")
    private int reportBaidu;

    @SerializedName("report_play_phone")
    private int reportPlayPhone;

    @SerializedName("report_kuaishou")
    private int reportKuaishou;

    @SerializedName("p_wechat")
    private int pWechat;

    @SerializedName("p_google")
    private int pGoogle;

    @SerializedName("p_mycard")
    private int pMycard;

    @SerializedName("p_ali")
    private int pAli;

    @SerializedName("p_huawei")
    private int pHuawei;

    /**
     * The login_* switches are independent ints, and this class sets no rule between them, such as
     * requiring at least one to be nonzero.
     */
    @SerializedName("login_quick")
    private int loginQuick;

    @SerializedName("login_mobile")
    private int loginMobile;

    @SerializedName("login_lilith")
    private int loginLilith;

    @SerializedName("login_wechat")
    private int loginWechat;

    @SerializedName("login_weibo")
    private int loginWeibo;

    @SerializedName("login_qq")
    private int loginQq;

    @SerializedName("login_google")
    private int loginGoogle;

    @SerializedName("login_facebook")
    private int loginFacebook;

    @SerializedName("login_twitter")
    private int loginTwitter;

    @SerializedName("login_steam")
    private int loginSteam;

    @SerializedName("login_longtu")
    private int loginLongTu;

    @SerializedName("login_auto")
    private int loginAuto;

    @SerializedName("alipay_agreement_sign")
    private int alipayAgreementSign;

    @SerializedName("show_ori_protocol")
    private int showOriProtocol;

    @SerializedName("show_term_view_by_server")
    private int showTermViewByServer;

    /**
     * Callers reach login_google_play_games_services only through getLoginGooglePalyGamesServices
     * and its setter, spelled exactly as this field is.
     */
    @SerializedName("login_google_play_games_services")
    private int loginGooglePalyGamesServices;

    @SerializedName("login_tiktok")
    private int loginTikTok;

    @SerializedName("login_qrcode")
    private int loginQRCode;

    @SerializedName("show_login_exit_sec_confirm")
    private int showLoginExitSecConfirm;

    /**
     * Public, with an explicit 0 and no accessors, so other code reads and writes it directly. The
     * 0 matches what an unset int would hold anyway, and Gson overwrites it only when the key
     * arrives with a number.
     */
    @SerializedName("charge_event_dap_datasource")
    public int chargeEventDapDataSource = 0;

    /**
     * Bound to game_sls_report, a separate key from sdk_sls above; the two fields are not linked
     * in this class.
     */
    @SerializedName("game_sls_report")
    private int gameSlsReport;

    @SerializedName("show_vip_entrance")
    private int showVipEntrance;

    /**
     * Bound to visitors_scan_code_and_authorize_login, so getPupAuth and setPupAuth carry that
     * key's value under a different Java name.
     */
    @SerializedName("visitors_scan_code_and_authorize_login")
    private int pupAuth;

    /**
     * The explicit 0 equals the int default, so this initializer changes nothing about parsing.
     * Gson replaces it only when show_device_manager arrives with a number.
     */
    @SerializedName("show_device_manager")
    private int showDeviceManager = 0;

    /**
     * Each accessor pair from here on only returns or stores its field. None checks the range, so
     * any int the server sends, including negatives or values other than 0 and 1, passes through
     * unchanged.
     */
    public int getShowDeviceManager() {
        return showDeviceManager;
    }

    public void setShowDeviceManager(int showDeviceManager) {
        this.showDeviceManager = showDeviceManager;
    }

    public int getPupAuth() {
        return pupAuth;
    }

    public void setPupAuth(int pupAuth) {
        this.pupAuth = pupAuth;
    }

    public int getShowLilithElement() {
        return showLilithElement;
    }

    public void setShowLilithElement(int showLilithElement) {
        this.showLilithElement = showLilithElement;
    }

    public int getShowOrigin() {
        return showOrigin;
    }

    public void setShowOrigin(int showOrigin) {
        this.showOrigin = showOrigin;
    }

    public int getShowFarLight() {
        return showFarLight;
    }

    public void setShowFarLight(int showFarLight) {
        this.showFarLight = showFarLight;
    }

    public int getHideCancelAccount() {
        return hideCancelAccount;
    }

    public void setHideCancelAccount(int hideCancelAccount) {
        this.hideCancelAccount = hideCancelAccount;
    }

    public int getReportALiCP() {
        return reportALiCP;
    }

    /**
     * Writing through this setter changes the value held for is_stop_report_sls_cp, which is what
     * Gson would emit under that key if the bean were serialized again.
     */
    public void setReportALiCP(int reportALiCP) {
        this.reportALiCP = reportALiCP;
    }

    public int getReportGdt() {
        return reportGdt;
    }

    public void setReportGdt(int reportGdt) {
        this.reportGdt = reportGdt;
    }

    public int getLoginGoogle() {
        return loginGoogle;
    }

    public void setLoginGoogle(int loginGoogle) {
        this.loginGoogle = loginGoogle;
    }

    public int getReportFacebook() {
        return reportFacebook;
    }

    public void setReportFacebook(int reportFacebook) {
        this.reportFacebook = reportFacebook;
    }

    public int getDaikeEmail() {
        return daikeEmail;
    }

    public void setDaikeEmail(int daikeEmail) {
        this.daikeEmail = daikeEmail;
    }

    public int getReportToutiao() {
        return reportToutiao;
    }

    public void setReportToutiao(int reportToutiao) {
        this.reportToutiao = reportToutiao;
    }

    /**
     * These accessors come before the field they use. Java resolves fields regardless of
     * declaration order, so showBananaDog behaves like every other switch.
     */
    public int getShowBananaDog() {
        return showBananaDog;
    }

    public void setShowBananaDog(int showBananaDog) {
        this.showBananaDog = showBananaDog;
    }

    @SerializedName("show_banana_dog")
    private int showBananaDog;


    public int getIsVietnamPb() {
        return isVietnamPb;
    }

    public void setIsVietnamPb(int isVietnamPb) {
        this.isVietnamPb = isVietnamPb;
    }

    public int getReportAdjustIndia() {
        return reportAdjustIndia;
    }

    public void setReportAdjustIndia(int reportAdjustIndia) {
        this.reportAdjustIndia = reportAdjustIndia;
    }

    public int getShowProtocolEn() {
        return showProtocolEn;
    }

    public void setShowProtocolEn(int showProtocolEn) {
        this.showProtocolEn = showProtocolEn;
    }

    public int getIsVietnam() {
        return isVietnam;
    }

    public void setIsVietnam(int isVietnam) {
        this.isVietnam = isVietnam;
    }

    public int getLoginMobile() {
        return loginMobile;
    }

    public void setLoginMobile(int loginMobile) {
        this.loginMobile = loginMobile;
    }

    public int getIsVest() {
        return isVest;
    }

    public void setIsVest(int isVest) {
        this.isVest = isVest;
    }

    public int getShowProtocolBeforeRegister() {
        return showProtocolBeforeRegister;
    }

    public void setShowProtocolBeforeRegister(int showProtocolBeforeRegister) {
        this.showProtocolBeforeRegister = showProtocolBeforeRegister;
    }

    /**
     * Bean naming uppercases the first letter after get/set, so the lowercase-p fields pAli,
     * pWechat, pMycard, pGoogle and pHuawei get accessors such as getPAli and setPWechat.
     */
    public int getPAli() {
        return pAli;
    }

    public void setPAli(int pAli) {
        this.pAli = pAli;
    }

    public int getAlipayAgreementSign() {
        return alipayAgreementSign;
    }

    public void setAlipayAgreementSign(int alipayAgreementSign) {
        this.alipayAgreementSign = alipayAgreementSign;
    }

    public int getIsDebug() {
        return isDebug;
    }

    public void setIsDebug(int isDebug) {
        this.isDebug = isDebug;
    }

    public int getDiagnoseNetwork() {
        return diagnoseNetwork;
    }

    public void setDiagnoseNetwork(int diagnoseNetwork) {
        this.diagnoseNetwork = diagnoseNetwork;
    }

    public int getReportKuaishou() {
        return reportKuaishou;
    }

    public void setReportKuaishou(int reportKuaishou) {
        this.reportKuaishou = reportKuaishou;
    }

    public int getHideLogo() {
        return hideLogo;
    }

    public void setHideLogo(int hideLogo) {
        this.hideLogo = hideLogo;
    }

    public int getLoginWeibo() {
        return loginWeibo;
    }

    public void setLoginWeibo(int loginWeibo) {
        this.loginWeibo = loginWeibo;
    }

    public int getLoginLilith() {
        return loginLilith;
    }

    public void setLoginLilith(int loginLilith) {
        this.loginLilith = loginLilith;
    }

    public int getReportAppsFlyer() {
        return reportAppsFlyer;
    }

    public void setReportAppsFlyer(int reportAppsFlyer) {
        this.reportAppsFlyer = reportAppsFlyer;
    }

    public int getReportAdwords() {
        return reportAdwords;
    }

    public void setReportAdwords(int reportAdwords) {
        this.reportAdwords = reportAdwords;
    }

    public int getLoginTwitter() {
        return loginTwitter;
    }

    public void setLoginTwitter(int loginTwitter) {
        this.loginTwitter = loginTwitter;
    }

    public int getLoginSteam() {
        return loginSteam;
    }

    public void setLoginSteam(int loginSteam) {
        this.loginSteam = loginSteam;
    }

    public int getLoginQq() {
        return loginQq;
    }

    public void setLoginQq(int loginQq) {
        this.loginQq = loginQq;
    }

    public int getLoginAuto() {
        return loginAuto;
    }

    public void setLoginAuto(int loginAuto) {
        this.loginAuto = loginAuto;
    }

    public int getPWechat() {
        return pWechat;
    }

    public void setPWechat(int pWechat) {
        this.pWechat = pWechat;
    }

    public int getLoginWechat() {
        return loginWechat;
    }

    public void setLoginWechat(int loginWechat) {
        this.loginWechat = loginWechat;
    }

    public int getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(int isAudit) {
        this.isAudit = isAudit;
    }

    public int getPMycard() {
        return pMycard;
    }

    public void setPMycard(int pMycard) {
        this.pMycard = pMycard;
    }

    public int getReportBaidu() {
        return reportBaidu;
    }

    public void setReportBaidu(int reportBaidu) {
        this.reportBaidu = reportBaidu;
    }

    public int getPGoogle() {
        return pGoogle;
    }

    public void setPGoogle(int pGoogle) {
        this.pGoogle = pGoogle;
    }

    public int getLoginFacebook() {
        return loginFacebook;
    }

    public void setLoginFacebook(int loginFacebook) {
        this.loginFacebook = loginFacebook;
    }

    public int getReportPlayPhone() {
        return reportPlayPhone;
    }

    public void setReportPlayPhone(int reportPlayPhone) {
        this.reportPlayPhone = reportPlayPhone;
    }

    public int getShowVip() {
        return showVip;
    }

    public void setShowVip(int showVip) {
        this.showVip = showVip;
    }

    public int getSdkSls() {
        return sdkSls;
    }

    public void setSdkSls(int sdkSls) {
        this.sdkSls = sdkSls;
    }

    public int getReportAdjust() {
        return reportAdjust;
    }

    public void setReportAdjust(int reportAdjust) {
        this.reportAdjust = reportAdjust;
    }

    public int getPHuawei() {
        return pHuawei;
    }

    public void setPHuawei(int pHuawei) {
        this.pHuawei = pHuawei;
    }

    public int getShowTermViewByServer() {
        return showTermViewByServer;
    }

    public void setShowTermViewByServer(int showTermViewByServer) {
        this.showTermViewByServer = showTermViewByServer;
    }

    public int getShowOriProtocol() {
        return showOriProtocol;
    }

    public void setShowOriProtocol(int showOriProtocol) {
        this.showOriProtocol = showOriProtocol;
    }

    public int getLoginQuick() {
        return loginQuick;
    }

    public void setLoginQuick(int loginQuick) {
        this.loginQuick = loginQuick;
    }

    public int getReportFirebase() {
        return reportFirebase;
    }

    public void setReportFirebase(int reportFirebase) {
        this.reportFirebase = reportFirebase;
    }

    /**
     * The is-prefixed switches keep that prefix in their accessor names, as in
     * getIsForceBindOrRealName and getIsAudit, because they return int rather than boolean.
     */
    public int getIsForceBindOrRealName() {
        return isForceBindOrRealName;
    }

    public void setIsForceBindOrRealName(int isForceBindOrRealName) {
        this.isForceBindOrRealName = isForceBindOrRealName;
    }

    public int getLoginGooglePalyGamesServices() {
        return loginGooglePalyGamesServices;
    }

    public void setLoginGooglePalyGamesServices(int loginGooglePalyGamesServices) {
        this.loginGooglePalyGamesServices = loginGooglePalyGamesServices;
    }

    public int getLoginTikTok() {
        return loginTikTok;
    }

    public void setLoginTikTok(int loginTikTok) {
        this.loginTikTok = loginTikTok;
    }

    public int getShowLoginExitSecConfirm() {
        return showLoginExitSecConfirm;
    }

    public void setShowLoginExitSecConfirm(int showLoginExitSecConfirm) {
        this.showLoginExitSecConfirm = showLoginExitSecConfirm;
    }

    public int getGameSlsReport() {
        return gameSlsReport;
    }

    public void setGameSlsReport(int gameSlsReport) {
        this.gameSlsReport = gameSlsReport;
    }

    public int getShowVipEntrance() {
        return showVipEntrance;
    }

    public void setShowVipEntrance(int showVipEntrance) {
        this.showVipEntrance = showVipEntrance;
    }

    public int getLoginLongTu() {
        return loginLongTu;
    }

    public void setLoginLongTu(int loginLongTu) {
        this.loginLongTu = loginLongTu;
    }

    public int getLoginQRCode() {
        return loginQRCode;
    }

    /**
     * Setters change only this instance and send nothing back to the server or to other instances,
     * so an overridden value lasts only as long as this bean is kept.
     */
    public void setLoginQRCode(int loginQRCode) {
        this.loginQRCode = loginQRCode;
    }
}
