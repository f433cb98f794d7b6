package com.ralvonia.ui.widget.taglayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** A tapped tag is reported with its position and selected; with one selectable tag a tap moves the selection. */
@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    @Test
    public void tapSelectsTheTagAndReportsItsPosition() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final TagFlowLayout layout = new TagFlowLayout(activity);
        activity.setContentView(layout);
        // as MiAddHealthInformationActivity: names from the adapter, one choice at a time
        layout.setMaxSelectCount(1);
        layout.setAdapter(new TagAdapter<String>(Arrays.asList("高血压", "糖尿病", "无")) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = new TextView(activity);
                tv.setText(s);
                return tv;
            }
        });
        final List<Integer> clicked = new ArrayList<>();
        layout.setOnTagClickListener((view, position, parent) -> {
            clicked.add(position);
            return true;
        });

        assertEquals(3, layout.getChildCount());
        layout.getChildAt(1).performClick();
        assertEquals(Collections.singletonList(1), clicked);
        assertEquals(new HashSet<>(Collections.singletonList(1)), layout.getSelectedList());

        layout.getChildAt(2).performClick();
        assertEquals(Arrays.asList(1, 2), clicked);
        assertEquals(new HashSet<>(Collections.singletonList(2)), layout.getSelectedList());

        layout.getChildAt(2).performClick();
        assertEquals(new HashSet<Integer>(), layout.getSelectedList());
    }
}
