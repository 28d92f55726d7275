/*
 * Holds one account record, and through itemList it can carry a whole list of Account children in
 * one object.
 */
package com.zentezo.mqp.common.entity;

import java.util.ArrayList;
import java.util.List;

public class Account extends Entity {
    public String num;
    public int type;
    public String password;
    public String bankCode;
    public int payType;
    public String mobilePhone;
    public int priority;

    public List<Account> itemList = new ArrayList<Account>();
}
