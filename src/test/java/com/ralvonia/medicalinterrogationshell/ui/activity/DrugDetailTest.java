package com.ralvonia.medicalinterrogationshell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.devserver.DevServer;
import com.ralvonia.medicalinterrogation.net.model.DrugDetailDeliver;
import com.ralvonia.ui.window.ShowProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The drug page of a product: without a product it closes with a note; left while the drug and
 * its instructions are still loading, it shows nothing more.
 */
@RunWith(RobolectricTestRunner.class)
public class DrugDetailTest extends BackendTest {

    @Test
    public void withoutAProductItClosesWithANote() {
        DrugDetailActivity page = Robolectric.buildActivity(DrugDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DrugDetailActivity.class)).setup().get();

        assertTrue(page.isFinishing());
        assertEquals("无效的商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leftWhileLoadingItShowsNothingMore() throws Exception {
        // the drug and its instructions answer (that there is no such drug) only once the user has left
        CountDownLatch left = new CountDownLatch(1);
        DevServer.Route late = (request, store) -> {
            left.await(5, TimeUnit.SECONDS);
            return DevServer.Answer.status(404, "no drug " + request.path);
        };
        SERVER.route("/details/api/app/mainData/{id}", late);
        SERVER.route("/h5/product/instructionBook/{id}", late);
        DrugDetailActivity.startDrugDetailActivity(RuntimeEnvironment.getApplication(), new DrugDetailDeliver("", "200101"));
        ActivityController<DrugDetailActivity> page = Robolectric.buildActivity(DrugDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitFor(() -> SERVER.requests().toString().contains("/details/api/app/mainData/200101")
                && SERVER.requests().toString().contains("/h5/product/instructionBook/200101"));

        // the user goes back while both are loading
        page.pause().stop().destroy();
        left.countDown();

        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(ShowProgressDialog.isDialogShowing());
    }
}
