package com.tiktok.appevents.base;

/**
 * STAND-IN for the TikTok Business SDK's standard app event names (the SDK is not served by
 * Maven Central): a few of them; a tracked one becomes an event of its name.
 */
public enum EventName {
    ACHIEVE_LEVEL, COMPLETE_TUTORIAL, CREATE_ROLE, LAUNCH_APP, LOGIN, REGISTRATION, SEARCH, SUBSCRIBE, UNLOCK_ACHIEVEMENT
}
