package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * 扩展Future，允许在计算完成时通过指定的执行器运行监听器
 */
public interface ListenableFuture<V> extends Future<V> {

    /**
     * 增加Runnable，在计算完成时运行
     *
     * @param listener 监听器
     * @param exec     执行器
     */
    void addListener(Runnable listener, Executor exec);
}
