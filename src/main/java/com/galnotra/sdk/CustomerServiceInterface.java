package com.galnotra.sdk;

import com.galnotra.sdk.base.model.RoleInfo;

import java.util.Locale;

// PLACEHOLDER (issue 9)
public interface CustomerServiceInterface {
    interface CustomerServiceListener {
        void onReceiveNotification(int type);
    }

    void setUpCustomerService(String pspAppId, CustomerServiceListener listener);

    void showCustomerServicePage(String extInfo);

    void setUseRoleInfo(RoleInfo roleInfo);

    void setLocale(Locale locale);

    void setCustomerServiceDebug(boolean debug);
}
