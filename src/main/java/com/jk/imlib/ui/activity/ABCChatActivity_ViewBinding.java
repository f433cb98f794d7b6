/*
 * Wires the chat screen's views into ABCChatActivity's fields the way ButterKnife binders do. The
 * constructor looks up each id under a root view and assigns it to its field, and unbind nulls
 * every field again. The one-argument constructor uses the window's decor view as that root, so
 * the activity must already have set its content view. unbind works once; a second call throws.
 */
package com.jk.imlib.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norletia.im.R;
import com.norletia.imkit.messages.ABCMessageListView;
import com.jk.imlib.ui.view.IMDragFrameLayoutView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds ABCChatActivity's views, for the patient and the doctor layout alike (both carry these
 * ids). Subclasses without bindings of their own are bound by this class.
 */
public class ABCChatActivity_ViewBinding implements Unbinder {
  private ABCChatActivity target;

  @UiThread
  public ABCChatActivity_ViewBinding(ABCChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ABCChatActivity_ViewBinding(ABCChatActivity target, View source) {
    this.target = target;

    // findRequiredView only checks that the view exists, while the AsType lookups also cast it; a
    // missing id or a wrong type throws, with the quoted field name in the message.
    target.imTitleBarRL = Utils.findRequiredView(source, R.id.imTitleBarRL, "field 'imTitleBarRL'");
    target.backIV = Utils.findRequiredViewAsType(source, R.id.backIV, "field 'backIV'", ImageView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.llYellowTips = Utils.findRequiredViewAsType(source, R.id.llYellowTips, "field 'llYellowTips'", LinearLayout.class);
    target.tvYellowTips = Utils.findRequiredViewAsType(source, R.id.tvYellowTips, "field 'tvYellowTips'", TextView.class);
    target.contentView = Utils.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.nextRL = Utils.findRequiredView(source, R.id.nextRL, "field 'nextRL'");
    target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
    target.nextIV = Utils.findRequiredViewAsType(source, R.id.nextIV, "field 'nextIV'", ImageView.class);
    target.visitTV = Utils.findRequiredViewAsType(source, R.id.visitTV, "field 'visitTV'", TextView.class);
    // The field mChatView is bound to the id msg_list, not to an id of the same name, so that id
    // must stay in both layouts.
    target.mChatView = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'mChatView'", ABCMessageListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.chatEndView = Utils.findRequiredViewAsType(source, R.id.chatEndView, "field 'chatEndView'", IMDragFrameLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ABCChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind fails fast on the null check.
    this.target = null;

    // Dropping these references lets the destroyed activity's view tree be collected even while
    // this binder is still held.
    target.imTitleBarRL = null;
    target.backIV = null;
    target.titleTV = null;
    target.llYellowTips = null;
    target.tvYellowTips = null;
    target.contentView = null;
    target.nextRL = null;
    target.nextTV = null;
    target.nextIV = null;
    target.visitTV = null;
    target.mChatView = null;
    target.refreshLayout = null;
    target.chatEndView = null;
  }
}
