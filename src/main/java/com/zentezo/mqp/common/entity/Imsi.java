/*
 * Pairs an IMSI code with a phone number, and both start empty.
 */
package com.zentezo.mqp.common.entity;

public class Imsi extends Entity{
	
    public String imsiCode = "";
    
    public String phoneNumber = "";
    
}
