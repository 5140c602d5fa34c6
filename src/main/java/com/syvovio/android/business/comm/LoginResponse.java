/*
 * Carries the authentication token that Gson reads from the authTkn key into token.
 */
package com.syvovio.android.business.comm;

import com.syvovio.android.api.CachedResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 登陆返回消息
 * 
 */
public class LoginResponse extends CachedResponse
{
	@Expose
	@SerializedName("authTkn")
	public String token;
}
