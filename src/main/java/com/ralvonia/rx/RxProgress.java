/*
 * Returns an Observable.Transformer that shows a ProgressDialog while the wrapped request runs, on
 * the given Activity or else on AppManager's current Activity. Each time the transformer is
 * applied it gets its own dialog holder and cancel subject, shared by that stream's show and
 * dismiss runnables. Both show and dismiss go through runOnMain, so they touch the dialog only on
 * the main thread.
 */
package com.ralvonia.rx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralvonia.manager.AppManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subjects.PublishSubject;

/**
 * 请求期间在当前页面显示进度对话框：订阅时显示，结束或取消订阅时关闭，结果在主线程交付。
 * bindCancelable的对话框可由用户取消（取消即结束请求），bindDisableCancel不可取消
 */
public class RxProgress {

    /**
     * Handler on the main looper, used by runOnMain when it is called from another thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> Observable.Transformer<T, T> bindCancelable() {
        return bind(null, null, null, true);
    }

    public static <T> Observable.Transformer<T, T> bindCancelable(String title, String message) {
        return bind(title, message, null, true);
    }

    /**
     * The only variant that takes an explicit host Activity; the others pass null and fall back to
     * AppManager's current Activity when the dialog is shown.
     */
    public static <T> Observable.Transformer<T, T> bindCancelable(String title, String message, Activity activity) {
        return bind(title, message, activity, true);
    }

    public static <T> Observable.Transformer<T, T> bindDisableCancel() {
        return bind(null, null, null, false);
    }

    public static <T> Observable.Transformer<T, T> bindDisableCancel(String title, String message) {
        return bind(title, message, null, false);
    }

    private static <T> Observable.Transformer<T, T> bind(final String title, final String message,
                                                         final Activity activity, final boolean cancelable) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                // Lets the show and dismiss runnables share one dialog. Every subscription to the
                // returned Observable uses this same holder.
                final ProgressDialog[] holder = new ProgressDialog[1];
                // Emits when the user cancels the dialog. takeUntil then completes the stream and
                // unsubscribes from the source.
                final PublishSubject<Void> cancel = PublishSubject.create();
                final Runnable show = new Runnable() {
                    @Override
                    public void run() {
                        // With no host Activity, or one that is finishing, no dialog is shown and
                        // holder stays null, so dismiss has nothing to close.
                        Activity host = activity != null ? activity : AppManager.getInstance().currentActivity();
                        if (host == null || host.isFinishing()) {
                            return;
                        }
                        ProgressDialog dialog = new ProgressDialog(host);
                        if (!TextUtils.isEmpty(title)) {
                            dialog.setTitle(title);
                        }
                        dialog.setMessage(TextUtils.isEmpty(message) ? "加载中..." : message);
                        dialog.setCancelable(cancelable);
                        dialog.setCanceledOnTouchOutside(false);
                        if (cancelable) {
                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface d) {
                                    // The subject's type is Void, so null is the only value it can
                                    // emit.
                                    cancel.onNext(null);
                                }
                            });
                        }
                        holder[0] = dialog;
                        dialog.show();
                    }
                };
                final Runnable dismiss = new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialog dialog = holder[0];
                        // Clearing the holder first makes the second dismiss, from terminate
                        // followed by unsubscribe, do nothing.
                        holder[0] = null;
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                };
                final Action0 dismissOnMain = new Action0() {
                    @Override
                    public void call() {
                        runOnMain(dismiss);
                    }
                };
                // observeOn delivers results on the main thread and takeUntil ends the stream on
                // cancel. doOnSubscribe shows the dialog. doOnTerminate and doOnUnsubscribe both
                // dismiss it, so it closes on completion, on error and on cancel or unsubscribe.
                return source
                        .observeOn(AndroidSchedulers.mainThread())
                        .takeUntil(cancel)
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                runOnMain(show);
                            }
                        })
                        .doOnTerminate(dismissOnMain)
                        .doOnUnsubscribe(dismissOnMain);
            }
        };
    }

    private static void runOnMain(Runnable runnable) {
        // Runs inline when already on the main thread. Otherwise it posts, so the runnable may run
        // after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
