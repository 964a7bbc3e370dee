package com.galnotra.sdk.account.domestic.params

import com.galnotra.sdk.account.interfaces.bean.IAccountParams
import com.galnotra.sdk.common.constant.LoginType

/**
 * A login with a third-party platform (WeChat, QQ or Weibo), named by its login type.
 */
class DomesticThirdPartyParams(override val loginType: LoginType) : IAccountParams
