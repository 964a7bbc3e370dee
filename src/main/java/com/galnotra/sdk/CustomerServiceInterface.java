/*
 * The game drives the customer service through this contract. setUpCustomerService logs in and
 * registers the listener, and after that the role, locale and debug flag may be set and the page
 * opened. The meaning of the listener's type codes is left to the implementation.
 */
package com.galnotra.sdk;

import com.galnotra.sdk.base.model.RoleInfo;

import java.util.Locale;

/**
 * The customer service as the game uses it, through {@link LilithSDK#getCustomerService()}.
 */
public interface CustomerServiceInterface {
    /**
     * Told when the customer service has news for the player, e.g. an unread reply.
     */
    interface CustomerServiceListener {
        void onReceiveNotification(int type);
    }

    /**
     * Logs the current user in to the customer service of {@code pspAppId}; the listener is told
     * of its notifications.
     */
    void setUpCustomerService(String pspAppId, CustomerServiceListener listener);

    /**
     * Opens the customer-service page; {@code extInfo} is a JSON object to which the SDK adds its
     * own fields.
     */
    void showCustomerServicePage(String extInfo);

    /**
     * The role the player plays; the customer service logs in again with its id.
     */
    void setUseRoleInfo(RoleInfo roleInfo);

    /**
     * The language of the customer service from its next login.
     */
    void setLocale(Locale locale);

    /**
     * Debug switch; what it changes is up to the implementation.
     */
    void setCustomerServiceDebug(boolean debug);

    /**
     * Stops following the SDK's logins and password changes.
     */
    void onDestroy();
}
