package com.tiktok.appevents.base;
// PLACEHOLDER (issue 8)
public enum EventName { REGISTRATION }
