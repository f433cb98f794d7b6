/*
 * Seeds two cart lines for one owner on the test server, opens the cart screen, and checks the
 * total and the title's item count after loading, after "+", after "-" on both lines, and after a
 * long-press delete. The test expects the object returned by cartLine to show later server-side
 * quantity changes, and it reads deletions straight from the store.
 */
package com.ralvonia.fragment.shoppingcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.ShoppingCarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The signed-in user's cart from the server; "+" and "-" change a line (never below one) and
 * the totals follow; a long press and "确定" deletes the line on the server and from the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartJobTest extends BackendTest {

    /**
     * The owner key the cart lines are filed and queried under; it differs from the user id passed
     * to signInAs.
     */
    private static final String LOGIN_NAME = "13800000002";

    @Test
    public void cartShowsTotalsFollowsQuantityAndDeletes() throws Exception {
        signInAs("m1002");
        JsonObject banlangen = cartLine(LOGIN_NAME, "100101", 2);
        cartLine(LOGIN_NAME, "100102", 1);

        ShoppingCarActivity activity = Robolectric.buildActivity(ShoppingCarActivity.class).setup().get();
        TextView total = activity.findViewById(R.id.tv_total_amount);
        TextView title = activity.findViewById(com.jk.mall.R.id.tv_title);
        // 2 × 15.80 + 23.50
        waitFor(() -> "55.10".equals(total.getText().toString()) && "购物车(3)".equals(title.getText().toString()));
        // The title counts units, not lines: 2 + 1 = 3.
        assertEquals("55.10", total.getText().toString());
        assertEquals("购物车(3)", title.getText().toString());

        // "+" on the first line raises it from 2 to 3: 55.10 + 15.80 = 70.90, and the title
        // becomes 4.
        goods(activity, 0).findViewById(R.id.tv_goods_add).performClick();
        waitFor(() -> "70.90".equals(total.getText().toString()));
        assertEquals("70.90", total.getText().toString());
        assertEquals("购物车(4)", title.getText().toString());
        assertEquals(3, banlangen.get("number").getAsInt());

        // "-" at one unit sends nothing; at three it lowers the line
        goods(activity, 1).findViewById(R.id.tv_goods_sub).performClick();
        // The second line is already at one unit, so it stays; the first drops from 3 to 2, giving
        // 70.90 − 15.80 = 55.10.
        goods(activity, 0).findViewById(R.id.tv_goods_sub).performClick();
        waitFor(() -> "55.10".equals(total.getText().toString()));
        assertEquals(2, banlangen.get("number").getAsInt());
        // No request carrying a quantity of zero shows that the "-" at one unit sent nothing.
        assertFalse(SERVER.requests().stream().anyMatch(r -> r.contains("productNum=0")));

        goods(activity, 0).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // On this dialog the confirming button is the one in the negative slot.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits until both the store and the screen have one line left.
        waitFor(() -> cartLines() == 1 && goodsCount(activity) == 1);
        assertEquals(1, cartLines());
        assertNull(SERVER.store().where("mallCartItems", "owner", LOGIN_NAME).stream()
                .filter(item -> item.get("productCode").getAsString().equals("100101")).findFirst().orElse(null));
        assertEquals("布洛芬缓释胶囊", ((TextView) goods(activity, 0).findViewById(R.id.tv_goods_name)).getText().toString());
    }

    private static int cartLines() {
        return SERVER.store().where("mallCartItems", "owner", LOGIN_NAME).size();
    }

    /**
     * Goods rows sit inside group 0 of the list's adapter; each call asks the adapter for that
     * group with no view to reuse.
     */
    private static LinearLayout goodsOf(ShoppingCarActivity activity) {
        ListView list = activity.findViewById(R.id.lv_shopping_cart);
        View group = list.getAdapter().getView(0, null, list);
        return group.findViewById(R.id.ly_business_goods);
    }

    /**
     * Guards against an empty adapter, where asking for group 0 would be out of range.
     */
    private static int goodsCount(ShoppingCarActivity activity) {
        ListView list = activity.findViewById(R.id.lv_shopping_cart);
        return list.getAdapter().getCount() == 0 ? 0 : goodsOf(activity).getChildCount();
    }

    private static View goods(ShoppingCarActivity activity, int index) {
        return goodsOf(activity).getChildAt(index);
    }
}
