/*
 * Lists the switch kinds that commonSwitchValid knows; a new one reads as off until it gets a case
 * there.
 */
package com.galnotra.sdk.common.constant;

/**
 * Server switches that DependencyManager checks.
 */
public enum CommonSwitchType {
    TYPE_HIDE_CANCEL_ACCOUNT
}
