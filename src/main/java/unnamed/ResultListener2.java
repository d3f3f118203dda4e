package unnamed;

public interface ResultListener2{

    /**
     * 结果回调
     *
     * @param response 请求结果数据
     */
    void onResponse(CompletionObserver response);


}
