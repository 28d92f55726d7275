/*
 * Dismisses the clicked dialog and nothing else; LoginBiz passes it as the confirm-button handler.
 */
package com.zentezo.mqp.module.login.biz;

import android.content.DialogInterface;

/*
 * 点击dialog上按钮效果的监听实现,可以实现让dialog消失的效果
 */
public class MyClickListener implements DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

}
