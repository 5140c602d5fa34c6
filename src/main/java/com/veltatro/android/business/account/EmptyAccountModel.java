package com.veltatro.android.business.account;

/**
 * 空对象
 */
public class EmptyAccountModel {
}
