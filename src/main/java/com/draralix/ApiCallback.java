package com.draralix;

/**
 * 接口回调。JkApiCallback calls exactly one of the three methods for each request, on the main
 * thread.
 *
 * @param <T> 返回数据类型
 */
public abstract class ApiCallback<T> {

    /**
     * 请求成功: the server answered and its errorcode is 0 (or absent).
     */
    public abstract void onSuccess(T response);

    /**
     * 服务器返回错误: a non-zero errorcode (its errormsg is passed) or an HTTP error status.
     */
    public abstract void onError(String error);

    /**
     * 网络错误: no answer (connection refused, timeout) or an answer that could not be read.
     */
    public abstract void onFailure();
}
