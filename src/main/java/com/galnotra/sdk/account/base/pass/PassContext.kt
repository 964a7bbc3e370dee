package com.galnotra.sdk.account.base.pass

import android.app.Activity

/**
 * The call that a password chain serves: the screen it came from.
 */
class PassContext(val activity: Activity?)
