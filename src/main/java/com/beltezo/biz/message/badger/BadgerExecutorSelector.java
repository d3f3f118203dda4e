/*
 * Picks the launcher badge executor for this device: the ROM name from RomUtils is looked up in a
 * fixed map, and devices where CommonUtil.isHuaweiDevice() is true and isHarmonyOs() is false fall
 * back to the EMUI entry.
 */
package com.beltezo.biz.message.badger;

import java.util.HashMap;

import unnamed.BaseBadgerExecutor;
import unnamed.CommonUtil;
import unnamed.EmuiBadgerExecutor;
import unnamed.RomUtils;

public class BadgerExecutorSelector {

    /**
     * 在这里添加新的适配项
     * EMUI -> EmuiBadgerExecutor
     * OPPO -> OppoBadgerExecutor
     * HUAWEI(EMUI) -> EmuiBadgerExecutor
     */
    public HashMap<String, BaseBadgerExecutor> executors = new HashMap<String, BaseBadgerExecutor>() {
        {
            put("EMUI", new EmuiBadgerExecutor());
            put("OPPO", new OppoBadgerExecutor());
        }
    };

    public BaseBadgerExecutor selectExecutor() {
        String sys = RomUtils.getRomName();

        if (executors.containsKey(sys)) {
            return executors.get(sys);
        } else if (CommonUtil.isHuaweiDevice() && !CommonUtil.isHarmonyOs()) {
            return executors.get("EMUI");
        }
        // A null result means no executor matched this device.
        return null;
    }
}
