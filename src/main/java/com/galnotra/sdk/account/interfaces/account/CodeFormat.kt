/*
 * Maps the server's code-format numbers to enum values; fromType gives null for a number it does
 * not know, such as 2.
 */
package com.galnotra.sdk.account.interfaces.account

/**
 * What a verification code is made of, as the server numbers it.
 */
enum class CodeFormat(val type: Int) {
    NUMBER(0),
    LETTER_AND_NUMBER(1);

    companion object {
        @JvmStatic
        fun fromType(type: Int): CodeFormat? = values().firstOrNull { it.type == type }
    }
}
