package com.ralvonia.ui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.ralvonia.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The confirm dialog shows its texts; the right button calls deleteItem, the left one only closes it. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void eachButtonCallsItsOwnHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Dialog> confirmed = new ArrayList<>();
        // as the screens use it: "是否要拨打…", 取消 / 呼叫
        ConfirmDialog dialog = new ConfirmDialog(activity, "是否要拨打：4001234567 ？", "取消", "呼叫") {
            @Override
            public void deleteItem(Dialog dialog) {
                confirmed.add(dialog);
                dialog.dismiss();
            }
        };
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("是否要拨打：4001234567 ？", ((TextView) dialog.findViewById(R.id.ui_confirm_message)).getText().toString());
        TextView cancel = dialog.findViewById(R.id.ui_confirm_cancel);
        TextView ok = dialog.findViewById(R.id.ui_confirm_ok);
        assertEquals("取消", cancel.getText().toString());
        assertEquals("呼叫", ok.getText().toString());

        cancel.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(confirmed.isEmpty());

        dialog.show();
        ok.performClick();
        assertEquals(1, confirmed.size());
        assertSame(dialog, confirmed.get(0));
        assertFalse(dialog.isShowing());
    }
}
