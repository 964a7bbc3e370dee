package com.tiktok.appevents.contents;
// PLACEHOLDER (issue 8)
public class TTContentsEventConstants { public enum Currency { USD } }
