package com.ralvonia.bj.network.impl;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.responses.BaseResponse;

/**
 * 返回数据预处理: used as map(Pretreat::pretreat) / doOnNext(Pretreat::check), so a refused
 * request travels down the chain as a ResponseException.
 */
public class Pretreat {

    /**
     * @return the data of a successful answer
     * @throws ResponseException with the answer's msg otherwise
     */
    public static <T> T pretreat(BaseResponse<T> response) {
        check(response);
        return response.getData();
    }

    public static void check(BaseResponse<?> response) {
        if (response == null) {
            throw new ResponseException("网络连接异常，请检查您的网络设置");
        }
        BaseResponse.Msg msg = response.getMsg();
        if (msg == null || !msg.isSuccess()) {
            throw new ResponseException(msg);
        }
    }
}
