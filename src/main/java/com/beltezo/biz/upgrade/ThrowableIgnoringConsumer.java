/*
 * Error handler for RxJava streams that silently discards every throwable it receives.
 */
package com.beltezo.biz.upgrade;

import io.reactivex.functions.Consumer;

class ThrowableIgnoringConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) throws Exception {
        //ignore
    }
}
