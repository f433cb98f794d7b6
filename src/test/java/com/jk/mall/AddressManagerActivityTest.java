package com.jk.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jk.mall.ui.activity.AddressManagerActivity;
import com.jk.mall.ui.activity.MallAddressAddAndEditActivity;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.devserver.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J3 (mall): a signed-in user adds an address on the address screen; the server keeps it and the list shows it. */
@RunWith(RobolectricTestRunner.class)
public class AddressManagerActivityTest extends BackendTest {

    @Test
    public void addedAddressIsStoredAndListed() throws Exception {
        JsonObject token = new JsonObject();
        token.addProperty("token", "mall-address-test-token");
        token.addProperty("userId", "m1001");
        SERVER.store().add("userTokens", token);
        UserInfo user = new UserInfo();
        user.setAccessToken("mall-address-test-token");
        user.setUserid("m1001");
        AccountService.getInstance().login(user);

        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        RecyclerView list = manager.findViewById(R.id.mallAddressRV);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("广东省深圳市南山区科技园路1号", rowText(list, 0, R.id.wholeAddressTV));
        assertEquals("138****0001", rowText(list, 0, R.id.contacePhoneTV));

        manager.findViewById(R.id.mallAddAddressBT).performClick();
        Intent addIntent = shadowOf(manager).getNextStartedActivityForResult().intent;
        MallAddressAddAndEditActivity add = Robolectric.buildActivity(MallAddressAddAndEditActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.mallReceiverNameET)).setText("李雷");
        ((EditText) add.findViewById(R.id.mallContactPhoneET)).setText("13912345678");
        add.findViewById(R.id.mallAddressTV).performClick();
        for (String name : new String[]{"北京市", "北京市", "海淀区"}) {
            AlertDialog[] picker = new AlertDialog[1];
            // the first tap loads the regions from the server first; give the busy build machine time
            for (int i = 0; i < 4 && (picker[0] == null || indexOf(picker[0], name) < 0); i++) {
                waitFor(() -> (picker[0] = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog()) != null
                        && picker[0].isShowing() && indexOf(picker[0], name) >= 0);
            }
            assertTrue(indexOf(picker[0], name) >= 0);
            shadowOf(picker[0]).clickOnItem(indexOf(picker[0], name));
        }
        assertEquals("北京市北京市海淀区", ((TextView) add.findViewById(R.id.mallAddressTV)).getText().toString());
        ((EditText) add.findViewById(R.id.mallDetailAddressET)).setText("中关村大街27号");
        add.findViewById(R.id.saveBT).performClick();
        waitFor(add::isFinishing);

        JsonObject stored = SERVER.store().first("mallAddresses", "consignee", "李雷");
        assertNotNull(stored);
        assertEquals("110108", stored.get("regionCode").getAsString());
        shadowOf(manager).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("北京市北京市海淀区中关村大街27号", rowText(list, 1, R.id.wholeAddressTV));
    }

    private static int indexOf(AlertDialog dialog, String name) {
        if (dialog == null || dialog.getListView() == null) {
            return -1;
        }
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            if (name.equals(String.valueOf(dialog.getListView().getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
