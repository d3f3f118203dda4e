/*
 * Demand-based subscription handle: a consumer asks for n more items or cancels.
 */
package unnamed;

public interface Subscription {

    //请求更多n个数据
    void request(long n);

    //取消订阅
    void cancel();
}
