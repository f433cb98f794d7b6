package com.ralvonia.fragment.shoppingcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.util.CommonUtility;
import com.draralix.httpresponse.ShoppingCartResponse;
import com.google.gson.JsonObject;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Cart rows: "+" and "-" change a line's quantity on the server first; the row and the page's
 * totals (updateData) follow only an accepted change, and the last unit cannot go below 1.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartParentAdapterTest extends BackendTest {

    private final List<List<ShoppingCartResponse.AllGoods>> updates = new ArrayList<>();

    @Test
    public void quantityFollowsTheServersAnswer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String owner = "device:" + CommonUtility.getUniqueId(activity);
        JsonObject line = new JsonObject();
        line.addProperty("owner", owner);
        line.addProperty("productCode", "100102");
        line.addProperty("number", 49);
        SERVER.store().add("mallCartItems", line);

        ShoppingCartResponse response = new ShoppingCartResponse();
        ShoppingCartResponse.AllGoods shop = response.new AllGoods();
        shop.businessGoodsList = new ArrayList<>();
        ShoppingCartResponse.AllGoods.BusinessGoods goods = shop.new BusinessGoods();
        goods.productId = "100102";
        goods.productCode = "100102";
        goods.productNum = "49";
        goods.productPrice = "2350";
        goods.eMark = "0";
        goods.iShopCart = "2";
        shop.businessGoodsList.add(goods);
        ArrayList<ShoppingCartResponse.AllGoods> list = new ArrayList<>();
        list.add(shop);

        ShoppingCartParentAdapter adapter = new ShoppingCartParentAdapter(activity, list);
        adapter.setParentAdapterCallBack(new ShoppingCartParentAdapter.ParentAdapterCallBack() {
            @Override
            public void updateData(List<ShoppingCartResponse.AllGoods> data) {
                updates.add(data);
            }

            @Override
            public void onCheckedChanged(boolean isAllChecked) {
            }
        });
        ListView parent = new ListView(activity);

        // 49 → 50: the stock (50) allows it
        row(adapter, parent).findViewById(R.id.tv_goods_add).performClick();
        waitFor(() -> !updates.isEmpty());
        assertEquals("50", goods.productNum);
        assertEquals(50, line.get("number").getAsInt());
        assertEquals("50", ((TextView) row(adapter, parent).findViewById(R.id.tv_goods_num)).getText().toString());

        // 50 → 51 is refused (库存不足): nothing changes and the page is not told
        updates.clear();
        row(adapter, parent).findViewById(R.id.tv_goods_add).performClick();
        waitFor(() -> SERVER.requests().stream().anyMatch(r -> r.contains("productNum=51")));
        long until = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > until);
        assertTrue(updates.isEmpty());
        assertEquals("50", goods.productNum);
        assertEquals(50, line.get("number").getAsInt());

        // at 1 "-" sends nothing
        goods.productNum = "1";
        int sent = SERVER.requests().size();
        row(adapter, parent).findViewById(R.id.tv_goods_sub).performClick();
        assertEquals(sent, SERVER.requests().size());
        assertFalse(updates.size() > 0);
    }

    private static LinearLayout row(ShoppingCartParentAdapter adapter, ListView parent) {
        LinearLayout group = (LinearLayout) adapter.getView(0, null, parent);
        return (LinearLayout) ((LinearLayout) group.findViewById(R.id.ly_business_goods)).getChildAt(0);
    }
}
