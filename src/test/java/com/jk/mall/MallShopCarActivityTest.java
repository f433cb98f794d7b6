/*
 * Checks the cart total when a price has a fraction. The test raises one product's price to
 * 1290.5, puts two of it and one of another product in the backend cart, signs in and opens the
 * cart. In finally it puts the price back and removes both lines, so later tests see the seeded
 * data.
 */
package com.jk.mall;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jk.mall.ui.activity.MallShopCarActivity;
import com.ralvonia.devserver.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mall cart opens with every line checked; the total adds up each line's price times its number. */
@RunWith(RobolectricTestRunner.class)
public class MallShopCarActivityTest extends BackendTest {

    private static final String LOGIN_NAME = "13800000004";

    @Test
    public void totalCountsALineWhosePriceHasAFraction() throws Exception {
        JsonObject product = SERVER.store().first("mallProducts", "productCode", "100103");
        JsonObject fractional = cartLine(LOGIN_NAME, "100103", 2);
        JsonObject whole = cartLine(LOGIN_NAME, "100101", 1);
        product.addProperty("ourPrice", 1290.5);
        try {
            signInAs("m1004");
            MallShopCarActivity activity = Robolectric.buildActivity(MallShopCarActivity.class).setup().get();
            TextView title = activity.findViewById(R.id.mallTitleTV);
            TextView total = activity.findViewById(R.id.mallTotalMoneyTV);
            // The title counts units, 2 + 1 = 3, and its appearance means the cart has loaded; the
            // total is then 4161 fen, shown in yuan as ¥41.61.
            waitFor(() -> "购物车（3）".equals(title.getText().toString()));

            // 2 × 1290.5 + 1580 fen
            assertEquals("¥41.61", total.getText().toString());
        } finally {
            product.addProperty("ourPrice", 1290);
            SERVER.store().remove("mallCartItems", fractional);
            SERVER.store().remove("mallCartItems", whole);
        }
    }
}
