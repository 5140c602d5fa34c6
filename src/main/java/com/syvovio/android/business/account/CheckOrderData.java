/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.syvovio.android.business.account;

public class CheckOrderData {

}
