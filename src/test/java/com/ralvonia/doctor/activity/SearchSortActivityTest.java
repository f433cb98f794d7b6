package com.ralvonia.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvonia.doctor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The department sort screen lists the department's names from the database the app ships, by
 * pinyin, and a name opens its encyclopedia card.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSortActivityTest {

    @Test
    public void listsTheDepartmentsNamesAndOpensOne() {
        Intent intent = new Intent().putExtra("dpmId", "1").putExtra("dpmName", "内科");
        SearchSortActivity activity = Robolectric.buildActivity(SearchSortActivity.class, intent).setup().get();
        assertEquals("内科", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ListView list = activity.findViewById(R.id.country_lvcountry);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(Arrays.asList("高血压", "普通感冒", "偏头痛"), names);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiseaseEncyclopediaActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("高血压", card.getStringExtra("disease"));
    }
}
