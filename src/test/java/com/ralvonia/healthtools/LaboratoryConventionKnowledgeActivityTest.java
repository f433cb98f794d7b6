/*
 * Opens the first entry of the lab-knowledge list, marks the first value high and the third low,
 * and presses next. On the result screen it checks the listed abnormal values, the two suggested
 * diseases, and the newest saved lab record. The record count is taken before pressing next, so a
 * higher count proves that a new record was saved. Each screen is built by hand from the intent
 * that the previous one started.
 */
package com.ralvonia.healthtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 血常规 with 白细胞计数 marked high and 血红蛋白 low; 解读 shows the two, the diseases they point to, and keeps the reading. */
@RunWith(RobolectricTestRunner.class)
public class LaboratoryConventionKnowledgeActivityTest extends BackendTest {

    @Test
    public void markedValuesAreReadAsPossibleDiseases() throws Exception {
        LaboratoryKnowledgeActivity home = Robolectric.buildActivity(LaboratoryKnowledgeActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.lv_convention)).performItemClick(null, 0, 0);
        LaboratoryConventionIndexActivity sheet = Robolectric.buildActivity(LaboratoryConventionIndexActivity.class,
                next(home, LaboratoryConventionIndexActivity.class)).setup().get();
        ViewGroup values = sheet.findViewById(R.id.ll_convention_index);
        // Child 0 is 白细胞计数 and child 2 is 血红蛋白; child 1 is left unmarked, so only two values
        // appear on the result screen.
        values.getChildAt(0).findViewById(R.id.choose_high).performClick();
        values.getChildAt(2).findViewById(R.id.choose_low).performClick();
        int saved = SERVER.store().all("labResults").size();
        sheet.findViewById(R.id.tv_next).performClick();

        LaboratorySolveResultActivity result = Robolectric.buildActivity(LaboratorySolveResultActivity.class,
                next(sheet, LaboratorySolveResultActivity.class)).setup().get();
        ViewGroup diseases = result.findViewById(R.id.ll_solve_possible_disease);
        // Waits for both the disease rows and the new server record, since the two may arrive at
        // different times.
        waitFor(() -> diseases.getChildCount() == 2 && SERVER.store().all("labResults").size() > saved);
        // The expected string is built the way texts() joins text: each TextView's text followed
        // by one space, in depth-first order.
        assertEquals("白细胞计数 偏高 参考值：4.0-10.0×10^9/L  血红蛋白 偏低 参考值：男120-160，女110-150g/L  ",
                texts(result.findViewById(R.id.ll_convention_index)));
        assertNotNull(findText(diseases, "细菌性肺炎"));
        assertNotNull(findText(diseases, "缺铁性贫血"));
        List<JsonObject> kept = SERVER.store().all("labResults");
        // The newest record is the last one in the list; its entries follow the order of the rows,
        // high first and then low.
        assertEquals("[{\"name\":\"白细胞计数\",\"unusualData\":\"偏高\"},{\"name\":\"血红蛋白\",\"unusualData\":\"偏低\"}]",
                kept.get(kept.size() - 1).get("abnormalchecklist").toString());
    }

    /**
     * Appends the view's own text and a space if it is a TextView, then recurses into its children
     * in order; a group holding TextViews "a" and "b" yields "a b ".
     */
    private static String texts(View view) {
        String all = view instanceof TextView ? ((TextView) view).getText() + " " : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all += texts(((ViewGroup) view).getChildAt(i));
        }
        return all;
    }
}
