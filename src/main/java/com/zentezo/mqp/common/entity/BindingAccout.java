/*
 * Carries binding data for a user number: phone, service code and result, with type for the
 * binding level and list for holding several bindings at once.
 */
package com.zentezo.mqp.common.entity;

import java.util.ArrayList;
import java.util.List;

public class BindingAccout extends Entity{
public String phoneNum = "";		
public String autoPayType = "0";   
public String userNumber="";

public String serviceCode="";
public String result = "";

public int type=0;        //0 代表未绑定  1，半绑定    2 全部绑定
public String[] cardNums;  

public List<BindingAccout> list = new ArrayList<BindingAccout>();
}
