/*
 * Bottom-aligned, full-width dialog with three choices. Taking a photo or choosing from the album
 * only calls the matching listener method, and the dialog stays open. Cancel, or any other click
 * it handles, closes it through myDismiss.
 */
package com.ralvonia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ralvonia.ui.R;

/**
 * Bottom choice of where a picture comes from: the camera (onTakePicture) or the album
 * (onChoiceAlbum); the listener closes the dialog with myDismiss.
 */
public class ChosePicDialog extends Dialog implements View.OnClickListener {
    /**
     * Called on each photo or album pick; the listener, not the dialog, decides when to close it.
     */
    private final OnTakePictureAndChoiceAlbumListener listener;

    public ChosePicDialog(Context context, OnTakePictureAndChoiceAlbumListener listener) {
        super(context);
        this.listener = listener;
        // Requested in the constructor, so it is in place before onCreate sets the content view,
        // which a window feature request needs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_dialog_chose_pic);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Width is set after the content so the bottom sheet spans the screen, while its
            // height follows the layout.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.ui_pic_take_photo).setOnClickListener(this);
        findViewById(R.id.ui_pic_album).setOnClickListener(this);
        findViewById(R.id.ui_pic_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ui_pic_take_photo) {
            listener.onTakePicture();
        } else if (id == R.id.ui_pic_album) {
            listener.onChoiceAlbum();
        } else {
            myDismiss();
        }
    }

    /**
     * Checks isShowing first, so calling it when the dialog is already closed, or calling it
     * twice, does nothing.
     */
    public void myDismiss() {
        if (isShowing()) {
            dismiss();
        }
    }

    public interface OnTakePictureAndChoiceAlbumListener {
        void onTakePicture();

        void onChoiceAlbum();
    }
}
