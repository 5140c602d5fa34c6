/*
 * Declares an empty public class in the account package with no members.
 */
package com.quaritia.android.business.account;

public class AccountPlaceholder {}
