/*
 * Gives each fragment a loading dialog built against its host at attach time, guarded show and
 * dismiss helpers, toasts, activity launch helpers and Volley requests tagged with the fragment
 * itself. onDestroy dismisses the dialog and then cancels every request carrying that tag. The two
 * error listeners both toast a message: errorListener closes the shared dialog, while
 * deleteErrorListener closes only the dialog passed to it.
 */
package com.ralvonia.doctor.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.util.LoadingDialog;
import com.ralvonia.volley.RequestManager;

/**
 * Fragment基类：加载中对话框、提示、Volley请求（Fragment销毁时取消）与默认的请求失败处理
 */
public abstract class BaseFragment extends Fragment {

    /** 加载中对话框，依附宿主Activity */
    protected Dialog dialog;
    /** 弹出对话框所用的Context（宿主Activity） */
    protected Context dialogContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new dialog is built on every attach, so reattaching replaces the previous dialog
        // object.
        dialogContext = context;
        dialog = LoadingDialog.createLoadingDialog(context);
    }

    public void showCustomToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void dialogShow() {
        // Showing needs a live host: getActivity must be non-null and not finishing. The isShowing
        // check turns repeated calls into no-ops.
        if (dialog != null && getActivity() != null && !getActivity().isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showLoadingAnim() {
        dialogShow();
    }

    public void dismissLoadingAnim() {
        dialogDismiss();
    }

    /**
     * 发起Volley请求，Fragment销毁时取消
     */
    public void executeRequest(Request<?> request) {
        // The fragment is the tag, which is what cancelAll in onDestroy matches.
        RequestManager.addRequest(request, this);
    }

    /**
     * 请求失败：关闭加载框并提示
     */
    protected Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogDismiss();
                showCustomToast("网络不给力");
            }
        };
    }

    /**
     * 删除请求失败：关闭给出的加载框并提示，不动列表的加载状态
     */
    protected Response.ErrorListener deleteErrorListener(final Dialog loading) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // loading must be non-null. This listener never touches the shared dialog field.
                loading.dismiss();
                showCustomToast("您的网络有点慢，请稍候重试...");
            }
        };
    }

    public void startTargetActivity(Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startForResultTargetActivity(Class<? extends Activity> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 打开购物车
     */
    public void gotoShoppingCart() {
        Intent intent = new Intent();
        // The target is named by a string inside the host's package, so no compile-time reference
        // ties this call to the cart activity class.
        intent.setClassName(getActivity(), "com.ralvonia.doctor.activity.ShoppingCarActivity");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Dismissal and request cancellation both run before super.onDestroy.
        dialogDismiss();
        RequestManager.cancelAll(this);
        super.onDestroy();
    }
}
