/*
 * Acts only on broadcasts whose launch_scheme_cmd extra equals launch_finance_cmd. It builds a
 * LaunchInfo from the url extra and executes it with the receiving context. A null intent, a
 * missing or different command, or a null LaunchInfo is ignored.
 */
package com.beltezo.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltezo.vendor.router.compat.LaunchInfo;

/**
 * 接收广播
 */

public class LaunchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }

        String command = intent.getStringExtra("launch_scheme_cmd");
        if (null == command) {
            return;
        }
        //命令判断
        if (command.equals("launch_finance_cmd")) {
            //从intent获得param
            String param = intent.getStringExtra("url");
            //把param转换成LaunchInfo
            LaunchInfo info = LaunchInfo.buildLaunchInfo(param);
            //如果转换出来的LaunchInfo不为空，就执行它
            if (info != null) {
                info.execute(context);
            }
        }
    }
}
