/*
 * Runs a set of emulator checks and an XposedDetector check inside one Runnable handed to
 * TaskSubmitter.runOnMainThread, and sends a LogHelper report only when something is detected. The
 * emulator part computes seven flags, two of them true when the QEMU or VirtualBox file listing is
 * non-empty. When any flag is true it sends all flags, both listings and two device ids as string
 * extras. The XposedDetector part runs only if the bridge is loaded and reports level 1 or 2. Each
 * part has its own try, so a failure in the first does not skip the second.
 */
package com.beltezo.biz.splash.inittask.task;

import android.text.TextUtils;

import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseApplication;
import unnamed.EmulatorDetector;
import unnamed.LogHelper;
import unnamed.XposedDetector;
import unnamed.TaskSubmitter;

/**
 * 模拟器检测，Xposed 检测
 */
@TaskConfig(schemeTime = 28,
        taskType = 1,
        name = "AnalysisEmulatorTask")
public class AnalysisEmulatorTask implements InitTask {
    private static final String TAG = "AnalysisEmulatorTask";

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        // The checks are posted as a Runnable labelled with the task name rather than run inline
        // in runTask.
        TaskSubmitter.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isEmulator0 = EmulatorDetector.isQemuEmulator();
                    boolean isEmulator1 = EmulatorDetector.isEmulatorVia();
                    boolean isEmulator2 = EmulatorDetector.isEmulatorFromAbi();
                    boolean isEmulator3 = EmulatorDetector.isEmulatorFromCpu();
                    boolean isEmulator4 = EmulatorDetector.hasQemuDrivers();
                    String qemuEmulatorFiles = EmulatorDetector.getQemuFiles();
                    // isEmulator5 is true only when getQemuFiles returns a non-empty string; null
                    // and "" both count as no detection, and the same rule gives isEmulator6
                    // below.
                    boolean isEmulator5 = !TextUtils.isEmpty(qemuEmulatorFiles);
                    String virtualBoxFiles = EmulatorDetector.getVirtualBoxFiles();
                    boolean isEmulator6 = !TextUtils.isEmpty(virtualBoxFiles);
                    // Nothing is logged unless at least one of the seven flags is true, and the
                    // device ids are read only on this path.
                    if (isEmulator0 || isEmulator1 || isEmulator2 || isEmulator3 || isEmulator6 || isEmulator4 || isEmulator5) {
                        Map<String, String> argsMap = new HashMap<>();
                        argsMap.put("isQEMUEmulator", String.valueOf(isEmulator0));
                        argsMap.put("isEmulatorVia", String.valueOf(isEmulator1));
                        argsMap.put("isEmulatorFromAbi", String.valueOf(isEmulator2));
                        argsMap.put("isEmulatorFromCpu", String.valueOf(isEmulator3));
                        argsMap.put("isHasQEmuDrivers", String.valueOf(isEmulator4));
                        argsMap.put("isHasQEmuFiles", String.valueOf(isEmulator5));
                        // String.valueOf turns a null listing into the text "null", so these two
                        // keys never map to null.
                        argsMap.put("qemuFiles", String.valueOf(qemuEmulatorFiles));
                        argsMap.put("virtualBox", String.valueOf(virtualBoxFiles));
                        argsMap.put("deviceID0", EmulatorDetector.getPrimaryDeviceId(BaseApplication.application));
                        argsMap.put("deviceID1", EmulatorDetector.getSecondaryDeviceId(BaseApplication.application));
                        LogHelper.logWithExtras("MyMoney", TAG, "模拟器检测上报", null, argsMap);
                    }
                } catch (Throwable e) {
                    // Any Throwable, including an Error, is logged here and execution continues to
                    // the XposedDetector part.
                    LogHelper.logException("", "MyMoney", TAG, "模拟器检测异常", e);
                }
                try {
                    if (XposedDetector.isXposedBridgeLoaded()) {
                        byte xposedLevel = XposedDetector.detectXposed(null);
                        Map<String, String> argsMap = new HashMap<>();
                        // Only levels 1 and 2 produce a report, 1 as hasException "false" and 2 as
                        // "true"; any other level builds the map but sends nothing.
                        if (xposedLevel == 1) {
                            argsMap.put("hasException", "false");
                            LogHelper.logWithExtras("MyMoney", TAG, "Xposed检测上报", null, argsMap);
                        } else if (xposedLevel == 2) {
                            argsMap.put("hasException", "true");
                            LogHelper.logWithExtras("MyMoney", TAG, "Xposed检测上报", null, argsMap);
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }, "AnalysisEmulatorTask");
    }
}
