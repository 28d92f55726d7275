/*
 * Describes one electricity account, with its name, number, total and arrears amounts and status
 * flags, plus one MonthBill entry per billing month in list.
 */
package com.zentezo.mqp.common.entity;

import java.util.ArrayList;
import java.util.List;

public class Electricity extends Entity {

    public String name;
    public String number;
    public double totalPayMoney;
    public double arrearsMoney;
    public int isQianFei;
    public int isYunCun;
    public String elecMerName;
    public String status;
    public String merCodeName;
    public int elecMoney;
    public String payDate;

    public String powerConsumption;

    public List<MonthBill> list = new ArrayList<MonthBill>();

    /**
     * MonthBill is a non-static inner class, so each instance needs an enclosing Electricity
     * object when it is created with new.
     */
    public class MonthBill {
        public double monthMoney;
        public double monthPayMoney;
        public String feeStatus;
        public String name;
        public String yearMonth;
        public String elecSerialId;
        public double defaultMoney;
    }
}
