package unnamed;

import retrofit2.Response;

import java.io.IOException;

import okhttp3.Request;

/**
 * 请求动作定义接口
 */
public interface HttpCall<T> extends Cloneable {
    /**
     * 请求同步执行方法
     *
     * @return 服务器响应包装类
     * @throws IOException 如果请求过程发生 IO 错误则抛出
     */
    Response<T> execute() throws IOException;

    /**
     * 请求异步执行方法，添加一个请求结果回调接口,服务器响应结果会最终传递到该接口方法中
     *
     * @param callback 请求结果传递回调接口
     */
    void enqueue(HttpCallback<T> callback);

    /**
     * 请求取消方法
     */
    void cancel();

    /**
     * 复制当前请求对象，获取一个新的对象，新对象与原对象状态一致，都可以完成相同的服务器请求
     *
     * @return 新的请求对象
     */
    HttpCall<T> clone();

    /**
     * 判断当前请求对象是否已经被取消
     *
     * @return true：请求对象已被取消,false：请求对象未被取消
     */
    boolean isCanceled();

    /**
     * 获取当前请求对应的请求数据包装类
     *
     * @return 请求数据包装类，{@link Request}
     */
    Request request();
}
