/*
 * Binds the chat-history screen's title bar, navigation views, message list, refresh layout and
 * bottom button bar to the activity's fields, then clears them again on unbind.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatHistoryActivity_ViewBinding implements Unbinder {
  private ChatHistoryActivity target;

  @UiThread
  public ChatHistoryActivity_ViewBinding(ChatHistoryActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatHistoryActivity_ViewBinding(ChatHistoryActivity target, View source) {
    this.target = target;

    // The findRequired lookups throw if an id is missing, or for typed lookups if the view has the
    // wrong class. Binding therefore fails at once instead of leaving a null field.
    target.imTitleBarRL = Utils.findRequiredView(source, R.id.imTitleBarRL, "field 'imTitleBarRL'");
    target.backIV = Utils.findRequiredViewAsType(source, R.id.backIV, "field 'backIV'", ImageView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.nextRL = Utils.findRequiredView(source, R.id.nextRL, "field 'nextRL'");
    target.nextTV = Utils.findRequiredViewAsType(source, R.id.nextTV, "field 'nextTV'", TextView.class);
    target.nextIV = Utils.findRequiredViewAsType(source, R.id.nextIV, "field 'nextIV'", ImageView.class);
    target.mChatView = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'mChatView'", ABCMessageListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.btnBottomLL = Utils.findRequiredViewAsType(source, R.id.btnBottomLL, "field 'btnBottomLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException rather than silently
    // doing nothing.
    ChatHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's references to its views once it no longer needs
    // them.
    target.imTitleBarRL = null;
    target.backIV = null;
    target.titleTV = null;
    target.nextRL = null;
    target.nextTV = null;
    target.nextIV = null;
    target.mChatView = null;
    target.refreshLayout = null;
    target.btnBottomLL = null;
  }
}
