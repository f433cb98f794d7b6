package com.ralvonia.medicalinterrogationshell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralvonia.devserver.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The drug page of a product: without a product it closes with a note.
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
}
