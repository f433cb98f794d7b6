/*
 * Supplies a retryWhen-style handler. Each upstream error becomes either a delayed signal to
 * resubscribe or a final error, up to a fixed number of retries.
 */
package com.ralvonia.medicalinterrogation.utils;

import cn.ralvonia.api.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * 错误重试
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;
    private final int delayMillis;
    /**
     * Counts retries for this instance and is never reset, so subscriptions that share one
     * instance share its retry budget.
     */
    private int retryCount;

    /**
     * constructor of the retry with delay parameters
     */
    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(throwable -> {
            // Example: with maxRetries 2 and delay 500, the first two errors each wait 500 ms and
            // the third error is passed on.
            if (++retryCount <= maxRetries) {
                LogUtils.d("get error, it will try after " + delayMillis
                        + " millisecond, retry count " + retryCount);
                return Observable.timer(delayMillis,
                        TimeUnit.MILLISECONDS);

            }
            return Observable.error(throwable);
        });
    }
}
