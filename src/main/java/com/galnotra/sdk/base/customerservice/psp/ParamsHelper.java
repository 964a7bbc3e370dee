package com.galnotra.sdk.base.customerservice.psp;

// PLACEHOLDER (issue 9)
public final class ParamsHelper {
    public static String addSdkInfo(String extInfo) {
        return extInfo;
    }
}
