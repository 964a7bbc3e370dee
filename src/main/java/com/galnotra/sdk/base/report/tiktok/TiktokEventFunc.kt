package com.galnotra.sdk.base.report.tiktok

// PLACEHOLDER (issue 8)
enum class TiktokEventFunc(val funcName: String) {
    ADD_TO_CART("TTAddToCartEvent");

    companion object {
        fun fromType(type: String?): TiktokEventFunc? = null
    }
}
