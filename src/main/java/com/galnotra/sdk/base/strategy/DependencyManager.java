/*
 * Reads feature switches from the loaded settings on each call, so a reload of the settings shows
 * at once.
 */
package com.galnotra.sdk.base.strategy;

import com.galnotra.sdk.base.config.SDKConfig;
import com.galnotra.sdk.common.constant.CommonSwitchType;
import com.galnotra.sdk.core.bean.FeatureSwitchBean;

/**
 * Answers whether a server switch is on (1) in the loaded settings.
 */
public class DependencyManager {
    private static final DependencyManager INSTANCE = new DependencyManager();

    public static DependencyManager getInstance() {
        return INSTANCE;
    }

    public boolean commonSwitchValid(CommonSwitchType type) {
        FeatureSwitchBean switches = SDKConfig.INSTANCE.getConfigParams().getFeatureSwitch();
        // Only TYPE_HIDE_CANCEL_ACCOUNT is read; any other type is off, and for it any value but 1
        // (0, 2, ...) is off too. A null type throws NullPointerException.
        switch (type) {
            case TYPE_HIDE_CANCEL_ACCOUNT:
                return switches.getHideCancelAccount() == 1;
            default:
                return false;
        }
    }
}
