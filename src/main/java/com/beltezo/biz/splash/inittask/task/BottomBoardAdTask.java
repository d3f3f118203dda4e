package com.beltezo.biz.splash.inittask.task;

import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;

import unnamed.LogHelper;
import unnamed.ah6;
import unnamed.bg6;
import unnamed.l08;
import unnamed.mg6;
import unnamed.s62;
import unnamed.SuiteManager;

@TaskConfig(schemeTime = 28, taskType = 2)
public class BottomBoardAdTask implements InitTask {
    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        // The subscribe body never calls the emitter, so the success consumer never fires. Only
        // errors thrown by loadInBackground reach the logger below.
        bg6.n(new ah6<Boolean>() {
            @Override
            public void subscribe(mg6<Boolean> emitter) throws Exception {
                SuiteManager.getInstance().loadInBackground();
            }
        })
                .q0(l08.b())
                .m0(new s62<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // no-op
                    }
                }, new s62<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logThrowable("MyMoney", "BottomBoardAdHelper", "", throwable);
                    }
                });

    }
}
