/*
 * Hashes the app's signature bytes in a task submitted as "checkSign" and compares the result with
 * two accepted values. On a mismatch it logs once, waits 30 seconds and kills its own process. The
 * submitted task first lowers the priority of the thread it runs on. A null signature skips the
 * check.
 */
package unnamed;

import android.os.Process;

public class SignatureChecker {
    public static long hashSignature(final byte[] signs, final int len) {
        return computeHash(signs, len);
    }
    public static void checkSignatureAsync() {
        TaskSubmitter.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //降低自身的优先级
                    Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
                    byte[] signs = ContextExtKt2.getAppSignature(AppContextHolder.context);
                    if (signs == null) {
                        return;
                    }
                    long hash = SignatureChecker.hashSignature(signs, signs.length);
                    // Any hash other than these two counts as a mismatch.
                    boolean isValid = (hash == 3199220001476908760L) || (hash == 625036531690385212L);
                    // 签名不匹配时延迟后结束进程
                    if (!isValid) {
                        final String tag = "tag";
                        // The flag is checked first, so the warning is logged only while the flag
                        // is unset. The wait and the kill happen on every mismatch.
                        if (!SyncFlagStore.isSignCheckReported()) {
                            LogUtil.w("", "MyMoney", tag, "check failed " + (AccountManager.hasUserAccount() ? "y" : "n"));
                            SyncFlagStore.markSignCheckReported();
                        }
                        Thread.sleep(30000);
                        Process.killProcess(Process.myPid());
                    }
                } catch (Exception e) {
                    LogUtil.e("", "MyMoney", "CheckSignatureHelper", e);
                }
            }
        }, "checkSign");
    }
    /**
     * Polynomial hash with base 1331 over the first length bytes. Bytes are added as signed values
     * and overflow wraps. The mask clears the sign bit, so the result is never negative. For
     * example, bytes {1, 2} give 1*1331+2 = 1333. A length beyond data.length throws.
     */
    public static long computeHash(byte[] data, int length) {
        long hash = 0;
        for (int i = 0; i < length; i++) {
            hash = hash * 1331L + data[i];
        }
        return (hash & 0x7FFFFFFFFFFFFFFFL);
    }
}
