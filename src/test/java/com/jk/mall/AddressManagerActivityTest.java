/*
 * Robolectric walk through the mall address list. A signed-in user opens it from the MINE tab,
 * adds two addresses through the add/edit form, makes the second one the default and deletes the
 * other. open starts the form from a list button and keeps its intent in formIntent, and fill also
 * types the fields and picks the region one level at a time from dialogs. saved taps save or a
 * given button, hands the form's result back to the manager and waits for the rows. rows renders
 * each row as the name, the address and a * when its default marker is visible.
 */
package com.jk.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jk.mall.ui.activity.AddressManagerActivity;
import com.jk.mall.ui.activity.MallAddressAddAndEditActivity;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 我的 → 收货地址: two addresses added (a short phone refused), one edited and made the default, the other deleted. */
@RunWith(RobolectricTestRunner.class)
public class AddressManagerActivityTest extends BackendTest {

    /**
     * Shared by the helpers: the manager page, its address list, and the intent of the form opened
     * last, under which saved returns that form's result.
     */
    private AddressManagerActivity manager;
    private RecyclerView list;
    private Intent formIntent;

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() throws Exception {
        signInAs("m1002");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tapMainTab(main.get(), MainActivity.MainTabIndex.MINE);
        main.get().findViewById(R.id.rly_address_manager).performClick();
        manager = Robolectric.buildActivity(AddressManagerActivity.class, next(main.get(), AddressManagerActivity.class)).setup().get();
        list = manager.findViewById(R.id.mallAddressRV);

        // A seven-digit phone is refused with a toast and the form stays open. Once it is
        // corrected, the first address is listed as the default (*) with no box ticked.
        MallAddressAddAndEditActivity form = fill(manager.findViewById(R.id.mallAddAddressBT), "李雷", "1391234", "深南大道100号", "广东省", "深圳市", "福田区");
        form.findViewById(R.id.saveBT).performClick();
        assertEquals("您输入的手机号格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mallContactPhoneET)).setText("13912345678");
        saved(form, null, "李雷 广东省深圳市福田区深南大道100号*");
        // The second address is not the default, so it is listed after the first and has no *.
        saved(fill(manager.findViewById(R.id.mallAddAddressBT), "韩梅梅", "13712345678", "中关村大街27号", "北京市", "北京市", "海淀区"), null,
                "李雷 广东省深圳市福田区深南大道100号*", "韩梅梅 北京市北京市海淀区中关村大街27号");

        // Row 1 is 韩梅梅's address; renaming it and ticking the default box should move it to the
        // top as the new default.
        form = open(list.getChildAt(1).findViewById(R.id.editTV));
        ((EditText) form.findViewById(R.id.mallReceiverNameET)).setText("韩梅");
        View makeDefault = form.findViewById(R.id.defaultAddressCB);
        // The box is pressed before the click, as during a real tap.
        makeDefault.setPressed(true);
        makeDefault.performClick();
        saved(form, null, "韩梅 北京市北京市海淀区中关村大街27号*", "李雷 广东省深圳市福田区深南大道100号");

        // Row 1 now belongs to 李雷. mallNextTV brings up a confirmation dialog, and its positive
        // button is the tap that saved performs, which should leave only 韩梅's default address.
        form = open(list.getChildAt(1).findViewById(R.id.editTV));
        form.findViewById(R.id.mallNextTV).performClick();
        saved(form, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE), "韩梅 北京市北京市海淀区中关村大街27号*");
        main.pause().stop().destroy();
    }

    /**
     * The form is built from the same started-for-result intent that is kept in formIntent, so
     * saved can return the result under it.
     */
    private MallAddressAddAndEditActivity open(View button) {
        button.performClick();
        formIntent = shadowOf(manager).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MallAddressAddAndEditActivity.class, formIntent).setup().get();
    }

    /** Opens the form by the button and fills it in, the region picked level by level. */
    private MallAddressAddAndEditActivity fill(View button, String name, String phone, String detail, String... region) throws Exception {
        MallAddressAddAndEditActivity form = open(button);
        ((EditText) form.findViewById(R.id.mallReceiverNameET)).setText(name);
        ((EditText) form.findViewById(R.id.mallContactPhoneET)).setText(phone);
        ((EditText) form.findViewById(R.id.mallDetailAddressET)).setText(detail);
        form.findViewById(R.id.mallAddressTV).performClick();
        // A level's dialog may only fill in after a load, so each pick waits until the name is
        // listed in the latest dialog that is showing.
        for (String level : region) {
            waitFor(() -> item(level) >= 0);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item(level));
        }
        return form;
    }

    /** Taps the form's save (or the given button) and waits for the list's rows: name, address, a * on the default one. */
    private void saved(MallAddressAddAndEditActivity form, View tap, String... expected) throws Exception {
        // a tap's debounce lets the next tap through once the looper ran
        shadowOf(Looper.getMainLooper()).idle();
        (tap == null ? form.findViewById(R.id.saveBT) : tap).performClick();
        // The form finishing marks the save as done; its result code and intent are then delivered
        // to the manager, as onActivityResult would be on a device.
        waitFor(form::isFinishing);
        shadowOf(manager).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // Rows are polled until they match exactly and in order.
        waitFor(() -> rows().equals(Arrays.asList(expected)));
        assertEquals(Arrays.asList(expected), rows());
    }

    private List<String> rows() {
        // The list is laid out first, so its children reflect the adapter's current data.
        layoutRecyclerView(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.recieverNameTV)).getText() + " " + ((TextView) row.findViewById(R.id.wholeAddressTV)).getText()
                    + (row.findViewById(R.id.defaultTV).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return rows;
    }

    private static int item(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns -1 while no dialog is showing or the name is not listed, which keeps fill's wait
        // polling.
        for (int i = 0; dialog != null && dialog.isShowing() && i < dialog.getListView().getCount(); i++) {
            if (name.equals(dialog.getListView().getItemAtPosition(i))) {
                return i;
            }
        }
        return -1;
    }
}
