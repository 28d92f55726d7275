/*
 * Holds one program bill line: its serial id, merchant, audit department and amount.
 */
package com.zentezo.mqp.common.entity;

public class OrderProgram extends Entity {
	
    public String billSerialId; 
    public String project;
    public String merName;
     public String auditdept;
     public Double payMoney;
     public String merCode;
}
