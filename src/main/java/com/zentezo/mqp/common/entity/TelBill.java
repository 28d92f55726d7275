package com.zentezo.mqp.common.entity;

/**
 * All amounts and limits are primitive doubles, so unset values read zero.
 */
public class TelBill extends Entity {
	public int accountType; //账户类型
    public double availableAmount; //账户余额
    public double transferAmount; //实时转账额度
    public double limitEveryOne; //单笔转账额度
    public double limitDay;        //单日转账额度
    public double limitMonth; //当月转账额度
}
