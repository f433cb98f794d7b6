/*
 * Stand-in for afinal (net.tsz.afinal.http.AjaxCallBack), which no registry serves. Written from
 * the app's calls only.
 */
package net.tsz.afinal.http;

/**
 * The answer to a FinalHttp request, delivered on the main thread: onSuccess with the response
 * body, or onFailure with the cause and a message (the error body, or the cause's text).
 */
public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
