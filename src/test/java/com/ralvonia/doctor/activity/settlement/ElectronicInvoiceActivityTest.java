/*
 * Opens ElectronicInvoiceActivity for one order code, sends an address, and checks that the screen
 * finishes and that the server stored exactly one invoiceEmails record holding the trimmed
 * address.
 */
package com.ralvonia.doctor.activity.settlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The e-invoice screen sends through ApiClient.getInvoiceApi() to the replacement server, and the
 * screen closes once the server has sent the invoice.
 */
@RunWith(RobolectricTestRunner.class)
public class ElectronicInvoiceActivityTest extends BackendTest {

    /**
     * The order code travels in the ordersCode extra, which the screen reads to know which order's
     * invoice to send.
     */
    private ElectronicInvoiceActivity open(String ordersCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElectronicInvoiceActivity.class);
        intent.putExtra("ordersCode", ordersCode);
        return Robolectric.buildActivity(ElectronicInvoiceActivity.class, intent).setup().get();
    }

    private void send(ElectronicInvoiceActivity activity, String email) {
        ((EditText) activity.findViewById(R.id.et_invoice_email)).setText(email);
        // The address is typed before the send view is clicked, so the click sees the new text.
        activity.findViewById(R.id.tv_send_email).performClick();
    }

    @Test
    public void sentInvoiceClosesTheScreen() throws Exception {
        ElectronicInvoiceActivity sent = open("D202612010001");
        send(sent, " me@example.org ");
        waitFor(sent::isFinishing);

        assertTrue(sent.isFinishing());
        List<JsonObject> mails = SERVER.store().where("invoiceEmails", "ordersCode", "D202612010001");
        assertEquals(1, mails.size());
        assertEquals("me@example.org", mails.get(0).get("email").getAsString());
    }
}
