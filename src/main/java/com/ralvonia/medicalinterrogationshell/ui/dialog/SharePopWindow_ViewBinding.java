/*
 * Connects SharePopWindow to its inflated layout. It attaches debounced click handlers to five
 * views: the background and the cancel button dismiss the sheet, the content panel swallows taps,
 * and the two share buttons start a share. No fields are filled in the popup, so unbind() only has
 * to detach the listeners. It may run only once.
 */
package com.ralvonia.medicalinterrogationshell.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogationshell.R;

public class SharePopWindow_ViewBinding implements Unbinder {
    private SharePopWindow target;

    /**
     * Each clickable view is kept so unbind() can remove its listener.
     */
    private View containerView;
    private View cancelView;
    private View contentContainerView;
    private View shareWeChatView;
    private View shareMomentView;

    @UiThread
    public SharePopWindow_ViewBinding(final SharePopWindow target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at bind time if any of these ids is missing from the layout.
        view = Utils.findRequiredView(source, R.id.container, "method 'dismiss'");
        containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismiss();
            }
        });
        // The cancel button and the background share the same handler, so both close the sheet.
        view = Utils.findRequiredView(source, R.id.cancelTV, "method 'dismiss'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismiss();
            }
        });
        // Without this handler, a tap inside the content panel would fall through to the container
        // and close the sheet.
        view = Utils.findRequiredView(source, R.id.contentContainer, "method 'nothing'");
        contentContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nothing();
            }
        });
        // Debounced, so a rapid double tap starts only one WeChat share.
        view = Utils.findRequiredView(source, R.id.shareWeChatTV, "method 'onShareWeChatTVClicked'");
        shareWeChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareWeChatTVClicked();
            }
        });
        // Debounced like the chat button, so a rapid double tap starts only one Moments share.
        view = Utils.findRequiredView(source, R.id.shareMoment, "method 'onShareMomentClicked'");
        shareMomentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareMomentClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws because target is already null. The null check here reads the field
        // directly, since unbind() never resets fields on the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener holds a reference to the popup, so every listener is removed before its
        // view reference is dropped.
        containerView.setOnClickListener(null);
        containerView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        contentContainerView.setOnClickListener(null);
        contentContainerView = null;
        shareWeChatView.setOnClickListener(null);
        shareWeChatView = null;
        shareMomentView.setOnClickListener(null);
        shareMomentView = null;
    }
}
