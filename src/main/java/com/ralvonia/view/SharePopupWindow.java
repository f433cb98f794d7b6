/*
 * Builds a full-screen transparent popup from a share layout and routes every tap on it through
 * one onClick. Sending hands the text to the system chooser, and copying puts the link on the
 * clipboard. Every handled tap, including cancel and the area outside the board, closes the popup.
 */
package com.ralvonia.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ralvonia.ui.R;

/**
 * Share board for a page: shares its title, text and link through the apps that take text, or
 * copies the link. The thumbnail may be null.
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private final Activity activity;
    private final String title;
    private final String content;
    private final String url;
    private final Bitmap thumb;

    public SharePopupWindow(Activity activity, String title, String content, String url, Bitmap thumb) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.url = url;
        this.thumb = thumb;
        // Inflated with no parent since the popup becomes its container.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.ui_popup_share, null);
        contentView.findViewById(R.id.ui_share_send).setOnClickListener(this);
        contentView.findViewById(R.id.ui_share_copy).setOnClickListener(this);
        contentView.findViewById(R.id.ui_share_cancel).setOnClickListener(this);
        // The outside area has its own view, so a tap around the board reaches onClick and closes
        // the popup.
        contentView.findViewById(R.id.ui_share_outside).setOnClickListener(this);
        setContentView(contentView);
        // Full-screen size with a transparent background lets the outside view cover the screen
        // behind the board.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable so the popup takes key input, such as back, which closes it while a background
        // is set.
        setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ui_share_send) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            // The text is the content and the link on separate lines, e.g. content "Hi" and url
            // "u" give "Hi\nu"; with null content it is the link alone.
            intent.putExtra(Intent.EXTRA_TEXT, (content == null ? "" : content + "\n") + url);
            // The title also heads the chooser.
            activity.startActivity(Intent.createChooser(intent, title));
        } else if (id == R.id.ui_share_copy) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // If the clipboard service is unavailable nothing is copied and no toast shows, but
            // the popup still closes.
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
                Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every id, so cancel and outside need no branch of their own.
        dismiss();
    }
}
