/*
 * Holds an isNew flag and nests SmsSendEntity, which carries phone model, version and send flag.
 */
package com.zentezo.mqp.common.entity;

public class GetSmsEntity extends Entity {
	
	
	
	public class SmsSendEntity extends Entity{
		public String phoneModel ="";      
		public String version ="";
		public String isSend ="";
	}
	
	public String isNew ="";
}
