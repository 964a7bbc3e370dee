/*
 * Maps a content-event type string to the reporter's event function name; fromType matches
 * case-sensitively, so "checkout" gives CHECKOUT but "Checkout" or null gives null.
 */
package com.galnotra.sdk.base.report.tiktok

/**
 * The TikTok content events that a tiktok_report_map value can name by its type.
 */
enum class TiktokEventFunc(val type: String, val funcName: String) {
    VIEW_CONTENT("view_content", "TTViewContentEvent"),
    ADD_TO_CART("add_to_cart", "TTAddToCartEvent"),
    CHECKOUT("checkout", "TTCheckoutEvent"),
    ADD_TO_WISHLIST("add_to_wishlist", "TTAddToWishlistEvent");

    companion object {
        fun fromType(type: String?): TiktokEventFunc? = entries.firstOrNull { it.type == type }
    }
}
