/*
 * Holds a set of URL strings and two URL lists that Gson reads from JSON, each field bound to a
 * snake_case key through @SerializedName. The no-arg constructor gives every field an empty string
 * or an empty list. Gson fills fields directly rather than through setters, so keys absent from
 * the JSON keep those defaults. Callers then read the values through the getters. setSdkServerList
 * appends to the list it already holds, while every other setter replaces its field.
 */
package com.galnotra.sdk.core.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseUrlBean implements Serializable {

    @SerializedName("park_ipv6")
    private String ipv6;

    @SerializedName("park_captcha")
    private String captchaUrl;

    @SerializedName("diagnose")
    private String diagnose;

    @SerializedName("sdk")
    private String sdk;

    /**
     * Created empty by the constructor and only ever grown by setSdkServerList, so it stays
     * non-null unless Gson reads an explicit JSON null for sdk_server_list.
     */
    @SerializedName("sdk_server_list")
    private List<String> sdkServerList;

    @SerializedName("web_urls")
    private List<String> webUrlList;

    @SerializedName("qrcode_login")
    private String scanUrl;

    @SerializedName("file_upload")
    private String fauUrl;

    @SerializedName("device_score")
    private String deviceScore;

    @SerializedName("h5_cashier")
    private String webCashier;

    @SerializedName("plutomall_server")
    private String plutoMallServer;

    @SerializedName("device_manager")
    private String deviceManagerUrl;

    public BaseUrlBean() {
        this.ipv6 = "";
        this.captchaUrl = "";
        this.diagnose = "";
        this.sdk = "";
        this.sdkServerList = new ArrayList<>();
        this.webUrlList = new ArrayList<>();
        scanUrl = "";
        fauUrl = "";
        deviceScore = "";
        webCashier = "";
        plutoMallServer = "";
        deviceManagerUrl = "";
    }

    public String getDeviceManagerUrl() {
        return deviceManagerUrl;
    }

    public void setDeviceManagerUrl(String deviceManagerUrl) {
        this.deviceManagerUrl = deviceManagerUrl;
    }

    public String getWebCashier() {
        return webCashier;
    }

    public void setWebCashier(String webCashier) {
        this.webCashier = webCashier;
    }

    public String getPlutoMallServer() {
        return plutoMallServer;
    }

    public void setPlutoMallServer(String plutoMallServer) {
        this.plutoMallServer = plutoMallServer;
    }

    public String getDeviceScore() {
        return deviceScore;
    }

    public void setDeviceScore(String deviceScore) {
        this.deviceScore = deviceScore;
    }

    public String getFauUrl() {
        return fauUrl;
    }

    public void setFauUrl(String fauUrl) {
        this.fauUrl = fauUrl;
    }

    public String getScanUrl() {
        return scanUrl;
    }

    public void setScanUrl(String scanUrl) {
        this.scanUrl = scanUrl;
    }

    public String getCaptchaUrl() {
        return captchaUrl;
    }

    public void setCaptchaUrl(String captchaUrl) {
        this.captchaUrl = captchaUrl;
    }

    public String getIpv6() {
        return ipv6;
    }

    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    /**
     * Returns the live list rather than a copy, so anything a caller adds or removes shows up in
     * this bean.
     */
    public List<String> getSdkServerList() {
        return sdkServerList;
    }

    /**
     * Appends instead of replacing: with ["a"] stored, passing ["b","c"] leaves ["a","b","c"], and
     * passing the same list twice stores its entries twice. A null or empty argument leaves the
     * stored list untouched.
     */
    public void setSdkServerList(List<String> sdkServerList) {
        if (sdkServerList != null && sdkServerList.size() > 0)
            this.sdkServerList.addAll(sdkServerList);
    }

    public List<String> getWebUrlList() {
        return webUrlList;
    }

    /**
     * Replaces the reference outright with no guard, so passing null makes getWebUrlList return
     * null, unlike setSdkServerList.
     */
    public void setWebUrlList(List<String> webUrlList) {
        this.webUrlList = webUrlList;
    }

}
