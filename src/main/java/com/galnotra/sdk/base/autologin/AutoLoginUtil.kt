/*
 * Keeps the list as one Gson JSON string under a single preferences key. Every change reads the
 * whole list, edits it and writes it back under the object's lock, so two changes don't overwrite
 * each other. Without a context nothing is read, so the list is empty, and nothing is written.
 */
package com.galnotra.sdk.base.autologin

import android.content.Context
import com.galnotra.sdk.base.config.SDKConfig
import com.galnotra.sdk.base.model.AutoLoginUser
import com.galnotra.sdk.base.model.User
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The accounts saved on this device for auto login, newest last, in the SDK's preferences.
 */
object AutoLoginUtil {
    private const val PREFS = "lilith_sdk_auto_login"
    private const val KEY_USERS = "users"

    @Synchronized
    fun getAutoLoginUsers(): MutableList<AutoLoginUser> {
        val json = prefs()?.getString(KEY_USERS, null) ?: return ArrayList()
        return Gson().fromJson(json, object : TypeToken<ArrayList<AutoLoginUser>>() {}.type)
    }

    /** Newest first. */
    fun getReversedAutoLoginUsers(): List<AutoLoginUser> = getAutoLoginUsers().asReversed()

    /** Saves the user as the newest, with now as its last login time. */
    @Synchronized
    fun saveUser(user: User) {
        val users = getAutoLoginUsers()
        users.removeAll { it.appUid == user.appUid }
        // Any older entry with this uid was removed first, so each uid appears once and a re-saved
        // account moves to the end; the time is in seconds.
        users.add(AutoLoginUser(user, System.currentTimeMillis() / 1000))
        store(users)
    }

    @Synchronized
    fun deleteUser(appUid: Long) {
        val users = getAutoLoginUsers()
        users.removeAll { it.appUid == appUid }
        store(users)
    }

    @Synchronized
    fun refreshToken(appUid: Long, appToken: String) {
        val users = getAutoLoginUsers()
        // filter copies the list but not the users, so setting the token here changes the very
        // entries in users that store then writes.
        users.filter { it.appUid == appUid }.forEach { it.appToken = appToken }
        store(users)
    }

    private fun store(users: List<AutoLoginUser>) {
        prefs()?.edit()?.putString(KEY_USERS, Gson().toJson(users))?.apply()
    }

    private fun prefs() = SDKConfig.context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
