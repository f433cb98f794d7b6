/*
 * Vertical section made of a tappable header and a child text view that starts closed. Each tap on
 * the header flips the child between shown and gone and turns the arrow to match. The texts are
 * filled from outside through the setters or the exposed child view.
 */
package com.ralvonia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.ui.R;

/**
 * A titled section whose text opens and closes when its title is tapped (closed at first).
 */
public class ExpandableView extends LinearLayout {
    private TextView groupNameTV;
    private ImageView arrowIV;
    private TextView tv_diseaseDetail_child_item;

    public ExpandableView(Context context) {
        this(context, null);
    }

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ui_view_expandable, this, true);
        groupNameTV = findViewById(R.id.ui_expandable_group);
        arrowIV = findViewById(R.id.ui_expandable_arrow);
        tv_diseaseDetail_child_item = findViewById(R.id.ui_expandable_child);
        findViewById(R.id.ui_expandable_header).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than VISIBLE, gone or invisible, counts as closed, so the tap
                // opens it.
                boolean open = tv_diseaseDetail_child_item.getVisibility() != VISIBLE;
                tv_diseaseDetail_child_item.setVisibility(open ? VISIBLE : GONE);
                // 180 degrees turns the arrow for the open state, and 0 puts it back when closed.
                arrowIV.setRotation(open ? 180 : 0);
            }
        });
    }

    public void setGroupName(String name) {
        groupNameTV.setText(name);
    }

    public void setChildText(CharSequence text) {
        tv_diseaseDetail_child_item.setText(text);
    }

    /**
     * Exposes the child view itself, so callers can style it or fill it beyond setChildText.
     */
    public TextView getTv_diseaseDetail_child_item() {
        return tv_diseaseDetail_child_item;
    }
}
