package com.ralvonia.ui.widget.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.ui.adapter.ObtainedDialogAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A CommonAdapter subclass of the app shows each item through its convert and reports a tapped row's position and item. */
@RunWith(RobolectricTestRunner.class)
public class CommonAdapterTest {

    @Test
    public void rowsShowTheItemsAndATapReportsItsPositionAndItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
        ObtainedDialogAdapter adapter = new ObtainedDialogAdapter(activity,
                new ArrayList<>(Arrays.asList("阿莫西林胶囊", "布洛芬缓释胶囊", "板蓝根颗粒")));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(CustomerDecoration.getDefaultDecoration(activity));
        final List<Object> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((parent, view, holder, position, data) -> {
            clicks.add(parent == recyclerView);
            clicks.add(position);
            clicks.add(data);
        });
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, recyclerView.getChildCount());
        assertEquals("布洛芬缓释胶囊", ((TextView) recyclerView.getChildAt(1).findViewById(R.id.drugNameTV)).getText().toString());
        assertEquals("板蓝根颗粒", ((TextView) recyclerView.getChildAt(2).findViewById(R.id.drugNameTV)).getText().toString());

        recyclerView.getChildAt(2).performClick();
        assertEquals(Arrays.<Object>asList(true, 2, "板蓝根颗粒"), clicks);
    }
}
