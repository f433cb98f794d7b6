package com.ralvonia.medicalinterrogation.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.NewCity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The city list (a selecting CommonAdapter) marks the first city, and a tapped city takes the mark before the listener hears of it. */
@RunWith(RobolectricTestRunner.class)
public class CityLeftAdapterTest {

    @Test
    public void tappedCityBecomesTheMarkedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        List<NewCity> cities = new ArrayList<>();
        for (String name : new String[]{"广州市", "深圳市", "珠海市"}) {
            cities.add(new Gson().fromJson("{\"name\": \"" + name + "\"}", NewCity.class));
        }
        CityLeftAdapter adapter = new CityLeftAdapter(activity, cities);
        List<Object> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((parent, view, holder, position, data) -> {
            clicks.add(parent == list);
            clicks.add(position);
            clicks.add(((NewCity) data).getName());
        });
        list.setAdapter(adapter);
        layout(list);
        assertEquals(Arrays.asList(View.VISIBLE, View.INVISIBLE, View.INVISIBLE), marks(list));

        list.getChildAt(2).performClick();
        layout(list);
        assertEquals(Arrays.<Object>asList(true, 2, "珠海市"), clicks);
        assertEquals(Arrays.asList(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), marks(list));
    }

    private static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Integer> marks(RecyclerView list) {
        List<Integer> marks = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            marks.add(list.getChildAt(i).findViewById(R.id.leftDiseaseIV).getVisibility());
        }
        return marks;
    }
}
