/*
 * Bare holder of a plate split into province and number strings.
 */
package com.veltatro.android.epark.status;

/**
 * @功能 车牌号
 */
public class CarNumber {
	
	public String province;
	public String number;
}
