/*
 * A CountDownLatch whose drain counts down until the count is zero, releasing every waiting
 * thread.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public class DrainableCountDownLatch extends CountDownLatch {

    public DrainableCountDownLatch(int count) {
        super(count);
    }

    public void drain() {
        while (getCount() > 0) {
            countDown();
        }
    }
}
