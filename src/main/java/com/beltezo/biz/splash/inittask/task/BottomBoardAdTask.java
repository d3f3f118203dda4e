/*
 * Calls SuiteManager.loadInBackground inside an RxJava Observable that is subscribed on
 * Schedulers.io(), so the load runs on an io thread rather than the calling one. The subscribe
 * body never emits a value, so the success consumer has nothing to do. Only an exception thrown by
 * the load reaches the error consumer, which logs it.
 */
package com.beltezo.biz.splash.inittask.task;

import com.beltezo.biz.splash.inittask.InitTask;
import com.beltezo.biz.splash.inittask.TaskConfig;
import com.beltezo.biz.splash.inittask.TaskContext;

import unnamed.LogHelper;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import unnamed.SuiteManager;

@TaskConfig(schemeTime = 28, taskType = 2)
public class BottomBoardAdTask implements InitTask {
    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public void runTask(TaskContext taskContext) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // No onNext or onComplete is called here; an exception from loadInBackground is
                // routed to the error consumer instead of propagating out of runTask.
                SuiteManager.getInstance().loadInBackground();
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // no-op
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are logged under the tag BottomBoardAdHelper, not a tag of this
                        // class.
                        LogHelper.logThrowable("MyMoney", "BottomBoardAdHelper", "", throwable);
                    }
                });

    }
}
