package com.ralvonia.doctor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.NewsDetailsActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.symptom.SymptomDetailActivity;
import com.ralvonia.healthtools.CheckDetailsActivity;
import com.ralvonia.healthtools.LaboratoryCheckDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 收藏 on a product page, a check item, a disease and an article; 我的收藏 lists each under its
 * tab, the article's row opens its page, and a long press and 确定 removes the product and the check.
 * Then a symptom and a check group (kept on 检查详情, which heads its 概述 and 就诊科室) are listed by
 * name, the symptom with its description, and open their pages; 检查详情 opened again takes the group off.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionJobTest extends BackendTest {

    @Test
    public void favouritesAreListedAndOneIsRemoved() throws Exception {
        signInAs("m1001");

        MedicineDetailsActivity details = Robolectric.buildActivity(MedicineDetailsActivity.class,
                new Intent().putExtra(MedicineDetailsActivity.PRODUCT_ID, "100101")).setup().get();
        // the loading dialog stays until the favourite state is known
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        details.findViewById(R.id.llProductCollect).performClick();
        waitFor(() -> favorites() == 1);

        tap(star(LaboratoryCheckDetailActivity.class, new Intent().putExtra("projectCheckName", "白细胞计数")), R.drawable.collected);
        tap(star(DiseaseEncyclopediaActivity.class, new Intent().putExtra("disease", "高血压")), R.drawable.collected);

        String articleUrl = SERVER.origin() + "/news/2002.html";
        NewsDetailsActivity news = Robolectric.buildActivity(NewsDetailsActivity.class,
                new Intent().putExtra("url", articleUrl)).setup().get();
        WebView page = news.findViewById(R.id.webView);
        // the page starts loading, as the WebView reports it
        shadowOf(page).getWebViewClient().onPageStarted(page, articleUrl, null);
        news.findViewById(R.id.iv_actionbar_add_fav).performClick();
        waitFor(() -> favorites() == 4);

        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        collection.findViewById(R.id.llProduct).performClick();
        waitFor(() -> rows(collection, 4) > 0 && rows(collection, 1) > 0
                && rows(collection, 3) > 0 && rows(collection, 2) > 0);
        View productRow = row(collection, 4);
        assertEquals("板蓝根颗粒", text(productRow, com.jk.mall.R.id.tvTitle));
        assertEquals(" ¥15.80", text(productRow, R.id.tvPrice));
        assertEquals("跑步和快走，哪个更燃脂", text(row(collection, 1), R.id.tvContent));
        row(collection, 1).performClick();
        assertEquals(articleUrl, next(collection, NewsDetailsActivity.class).getStringExtra("url"));
        assertEquals("白细胞计数", text(row(collection, 3), R.id.collect_check_module_title));
        assertEquals("检查单项", text(row(collection, 3), R.id.collect_check_module_checkType));
        assertEquals("1", text(row(collection, 2), R.id.tvCollection));

        productRow.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.make_sure2).performClick();
        waitFor(() -> rows(collection, 4) == 0);
        assertEquals(0, rows(collection, 4));

        row(collection, 3).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.make_sure2).performClick();
        waitFor(() -> rows(collection, 3) == 0);
        assertEquals(0, rows(collection, 3));

        // a symptom, and a check group from its 检查详情: listed by their names, they open their pages
        tap(star(SymptomDetailActivity.class, new Intent().putExtra("id", "7006").putExtra("type", "zhengzhuang")), R.drawable.collected);
        Intent bloodTest = new Intent().putExtra("COMBINATION_STATUS", 1).putExtra("contentId", 6100L)
                .putExtra("content", "血常规");
        ImageView group = star(CheckDetailsActivity.class, bloodTest);
        tap(group, R.drawable.collected);
        // each static section reads its heading before its text
        TextView summary = group.getRootView().findViewById(R.id.check_details_summarize_subtitle);
        waitFor(() -> summary.length() > 0);
        assertEquals("概述：血常规", line(summary));
        assertEquals("就诊科室：检验科", line(group.getRootView().findViewById(R.id.check_details_clinicDepartment_content)));
        MyCollectionActivity again = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        again.findViewById(R.id.llDisease).performClick();
        waitFor(() -> rows(again, 3) > 0 && rows(again, 2) > 1);
        assertEquals("头痛", text(row(again, 2), com.jk.mall.R.id.tvTitle));
        assertEquals("头部疼痛，可由多种原因引起。", text(row(again, 2), R.id.tvContent));
        row(again, 2).performClick();
        View symptom = Robolectric.buildActivity(SymptomDetailActivity.class, next(again, SymptomDetailActivity.class))
                .setup().get().getWindow().getDecorView();
        waitFor(() -> text(symptom, R.id.tv_disease_name).length() > 0);
        assertEquals("头痛", text(symptom, R.id.tv_disease_name));
        again.findViewById(R.id.llCheck).performClick();
        assertEquals("血常规", text(row(again, 3), R.id.collect_check_module_title));
        row(again, 3).performClick();
        View check = Robolectric.buildActivity(LaboratoryCheckDetailActivity.class,
                next(again, LaboratoryCheckDetailActivity.class)).setup().get().getWindow().getDecorView();
        waitFor(() -> text(check, R.id.tv_check_detail_brief).length() > 0);
        assertEquals("血常规检查血液中的白细胞、红细胞和血红蛋白等。", text(check, R.id.tv_check_detail_brief));
        assertEquals("用于判断感染、贫血等。", text(check, R.id.tv_check_detail_yiyi));
        // opened again, the page shows it kept: its star takes it off
        tap(star(CheckDetailsActivity.class, bloodTest), R.drawable.collect_blue);
    }

    @Test
    public void afterARemovedQuestionTheNextPageMissesNone() throws Exception {
        // eleven kept questions, the newest first: ten on the first page
        for (int i = 1; i <= 11; i++) {
            JsonObject favorite = new JsonObject();
            favorite.addProperty("userId", "m1004");
            favorite.addProperty("type", 2);
            favorite.addProperty("code", String.valueOf(9100 + i));
            favorite.addProperty("content", "");
            favorite.addProperty("time", 1764547200000L + i);
            SERVER.store().add("favorites", favorite);
        }
        signInAs("m1004");
        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        waitFor(() -> rows(collection, 0) == 10);
        row(collection, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.make_sure2).performClick();
        waitFor(() -> rows(collection, 0) == 9);

        // back on the tab, the list goes on with the next favourites
        collection.findViewById(R.id.llNews).performClick();
        collection.findViewById(R.id.llAsk).performClick();
        waitFor(() -> rows(collection, 0) == 10);
        assertEquals(10, rows(collection, 0));
        assertEquals("9101", text(list(collection, 0).getChildAt(9), com.jk.mall.R.id.tvTitle));
    }

    /** The page's star, once it shows the state the server told. */
    private static ImageView star(Class<? extends Activity> page, Intent intent) throws InterruptedException {
        ImageView star = Robolectric.buildActivity(page, intent).setup().get().findViewById(R.id.btnAddFav);
        Drawable unknown = star.getDrawable();
        waitFor(() -> star.getDrawable() != unknown);
        return star;
    }

    /** Taps the star: once the server has answered, it shows that picture (kept or not). */
    private static void tap(ImageView star, int picture) throws InterruptedException {
        Drawable shown = star.getDrawable();
        star.performClick();
        waitFor(() -> star.getDrawable() != shown);
        assertEquals(picture, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    /** The texts of the line that holds the view, in order. */
    private static String line(View view) {
        ViewGroup line = (ViewGroup) view.getParent();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < line.getChildCount(); i++) {
            text.append(((TextView) line.getChildAt(i)).getText());
        }
        return text.toString();
    }

    private static int favorites() {
        return SERVER.store().where("favorites", "userId", "m1001").size();
    }

    /** The list of a tab's page (the first child of its flList). */
    private static ViewGroup list(MyCollectionActivity collection, int tab) {
        ViewPager pager = collection.findViewById(R.id.viewPager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return page == null ? null : (ViewGroup) ((ViewGroup) page.findViewById(R.id.flList)).getChildAt(0);
    }

    private static int rows(MyCollectionActivity collection, int tab) {
        return list(collection, tab) == null ? 0 : list(collection, tab).getChildCount();
    }

    private static View row(MyCollectionActivity collection, int tab) {
        return list(collection, tab).getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
