package com.syvovio.android.business.account;

import com.syvovio.android.api.CachedResponse;

/**
 * 登录时的获取验证码返回
 *
 */

public class GetVerificationCodeResponse extends CachedResponse {
}
