package com.tiktok.appevents.contents;

/**
 * STAND-IN for the TikTok Business SDK's content-event constants (the SDK is not served by Maven
 * Central): the ISO 4217 codes a purchase can be in.
 */
public class TTContentsEventConstants {
    public enum Currency {
        /**
         * This enum has fewer codes than the SDK's Currency enum.
         */
        AUD, BRL, CAD, CHF, CNY, EUR, GBP, HKD, IDR, INR, JPY, KRW, MXN, MYR, PHP, RUB, SGD, THB, TRY, TWD, USD, VND
    }
}
