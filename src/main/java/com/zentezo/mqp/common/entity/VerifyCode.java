/*
 * Holds imageCode and imageGraph strings, both empty until set.
 */
package com.zentezo.mqp.common.entity;

public class VerifyCode extends Entity{
	public String imageCode ="";
	public String imageGraph ="";

}
