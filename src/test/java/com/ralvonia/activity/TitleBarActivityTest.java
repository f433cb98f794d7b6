package com.ralvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.ui.activity.MoreMoneyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A TitleBarActivity (through MiBaseActivity) gets a title bar with its title, its layout below
 * it, its views bound before initData, and its listeners set in initViews.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleBarActivityTest {

    private static MoreMoneyActivity open(String amount) {
        Intent intent = new Intent().putExtra(MoreMoneyActivity.MORE_MONEY_RESULT, amount);
        return Robolectric.buildActivity(MoreMoneyActivity.class, intent).setup().get();
    }

    private static TextView findShownText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findShownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void amountScreenShowsTitleBindsViewsAndReturnsTheTypedAmount() {
        MoreMoneyActivity activity = open("50");
        assertEquals("其他金额", activity.titleBar.getTitle().toString());
        EditText input = activity.findViewById(R.id.et_money);
        TextView mirror = activity.findViewById(R.id.tv_money);
        assertEquals("50", input.getText().toString());
        assertEquals("50", mirror.getText().toString());

        input.setText("80");
        assertEquals("80", mirror.getText().toString());
        activity.findViewById(R.id.finish_tv_view).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(80, shadowOf(activity).getResultIntent().getIntExtra(MoreMoneyActivity.MORE_MONEY_RESULT, 0));
    }

    @Test
    public void returnInTheTitleBarCancels() {
        MoreMoneyActivity activity = open("50");
        findShownText(activity.titleBar, "返回").performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
