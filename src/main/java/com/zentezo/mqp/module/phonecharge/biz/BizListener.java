/*
 * Callback through which the phone-charge request classes deliver parsed server replies.
 */
package com.zentezo.mqp.module.phonecharge.biz;

import com.zentezo.mqp.common.entity.PhoneChargeEntity;

public interface BizListener
{
    public void onBack(PhoneChargeEntity entity);
}
