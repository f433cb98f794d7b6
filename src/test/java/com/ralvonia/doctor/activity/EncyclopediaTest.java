/*
 * Opens encyclopedia screens against the test backend and checks the texts each one loads. These
 * are a disease card by name, a symptom by id and type, and a check group by id together with one
 * of its member items. For departments 1 and 2, every listed disease's card and its details screen
 * are also checked. Each later screen in a chain is built from the intent the previous screen
 * started, and every assertion follows a wait, because content arrives asynchronously.
 */
package com.ralvonia.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.symptom.SymptomDetailActivity;
import com.ralvonia.healthtools.CheckDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The health encyclopedia: a disease's card; each listed disease's card and, from its 更多, its
 * details; a symptom's details; a check group and, from its member tag, one check item.
 */
@RunWith(RobolectricTestRunner.class)
public class EncyclopediaTest extends BackendTest {

    /**
     * Sets the intent's component to the requested class, so the same helper starts both fresh
     * intents that carry only extras and intents taken from getNextStartedActivity.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void diseaseCardSymptomAndCheckItemShowTheirTexts() throws Exception {
        DiseaseEncyclopediaActivity card = open(DiseaseEncyclopediaActivity.class, new Intent().putExtra("disease", "普通感冒"));
        // The item text view exists only once the card's content has been added to the layout, so
        // the wait checks for the view before text reads from it.
        waitFor(() -> card.findViewById(R.id.tv_common_health_encyclopedia_item_text) != null);
        assertEquals("葱白生姜水：葱白、生姜煮水温服。", text(card, R.id.tv_common_health_encyclopedia_item_text));

        SymptomDetailActivity symptom = open(SymptomDetailActivity.class,
                new Intent().putExtra("id", "7006").putExtra("type", "zhengzhuang"));
        waitFor(() -> text(symptom, R.id.tv_disease_name).length() > 0);
        assertEquals("头痛", text(symptom, R.id.tv_disease_name));
        assertEquals("头部疼痛，可由多种原因引起。", text(symptom, R.id.tv_disease_descript));
        assertEquals("神经内科", text(symptom, R.id.tv_disease_dpm));

        // COMBINATION_STATUS 1 with contentId 6100 opens the group view; tapping its member tag
        // 白细胞计数 then starts a single-item view of the same activity class.
        CheckDetailsActivity group = open(CheckDetailsActivity.class, new Intent().putExtra("COMBINATION_STATUS", 1)
                .putExtra("contentId", 6100L).putExtra("content", "血常规"));
        waitFor(() -> findText(group.getWindow().getDecorView(), "白细胞计数") != null);
        assertEquals("血常规检查血液中的白细胞、红细胞和血红蛋白等。", text(group, R.id.check_details_summarize_content));
        findText(group.getWindow().getDecorView(), "白细胞计数").performClick();
        CheckDetailsActivity item = open(CheckDetailsActivity.class, shadowOf(group).getNextStartedActivity());
        waitFor(() -> text(item, R.id.check_details_summarize_content).length() > 0);
        assertEquals("白细胞计数是血常规中反映机体免疫状态的指标。", text(item, R.id.check_details_summarize_content));
        // a single item has no department: no 就诊科室 line
        assertEquals(View.GONE, item.findViewById(R.id.check_details_module_clinicDepartment).getVisibility());
    }

    @Test
    public void everyListedDiseaseOpensItsCardAndItsDetails() throws Exception {
        // For each department, every row's name is read from a freshly built row view before the
        // click, and the card it opens must describe that name; for a row named X, the info text
        // must begin with X是.
        for (String dpmId : new String[] {"1", "2"}) {
            SearchSortActivity department = open(SearchSortActivity.class, new Intent().putExtra("dpmId", dpmId));
            ListView list = department.findViewById(R.id.country_lvcountry);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                String name = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString();
                list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
                DiseaseEncyclopediaActivity card = open(DiseaseEncyclopediaActivity.class, shadowOf(department).getNextStartedActivity());
                // Both conditions are needed: the info view may not exist yet, and once it does
                // exist its text must already begin with the row's name.
                waitFor(() -> card.findViewById(R.id.tv_disease_info) != null && text(card, R.id.tv_disease_info).startsWith(name + "是"));
                assertTrue(name, text(card, R.id.tv_disease_info).startsWith(name + "是"));
                card.findViewById(R.id.btn_more_disease_info).performClick();
                DiseaseDetailActivity disease = open(DiseaseDetailActivity.class, shadowOf(card).getNextStartedActivity());
                waitFor(() -> text(disease, R.id.tv_disease_dpm).length() > 0);
                // The details screen is judged only by its department line being non-empty.
                assertTrue(name, text(disease, R.id.tv_disease_dpm).length() > 0);
            }
        }
    }
}
