/*
 * Shows one page of a six-section symptom or disease detail screen. The page index in the fragment
 * arguments decides which sections appear, in the order symptom summary, pathogeny, checkout,
 * diagnose, prevent and food treat. onAttach reads the index and a type name, onCreateView binds
 * the views and installs a scroll listener, and each time the fragment becomes visible it reads a
 * cached response through SpLocalCache and renders it with one of the two updateUI overloads.
 * Sections before the page index are hidden, and later ones show only when their text is
 * non-empty. Scrolling past the current section's divider calls changeCurrentPager(false) on the
 * CallBackListener, and scrolling back to the top calls changeCurrentPager(true).
 */
package com.ralvonia.fragment.symptomdetail;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.HTMLSpirit;
import com.app.util.StringUtil;
import com.app.util.Unicode2String;
import com.data.SpLocalCache;
import com.draralix.httpresponse.DiseaseDetailResponse;
import com.draralix.httpresponse.SymptomDetailResponse;
import com.ralvonia.doctor.R;
import com.ralvonia.view.ObservableScrollView;
import com.umeng.analytics.MobclickAgent;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Each instance needs arguments holding PAGE_INDEX and TYPE_NAME before it is attached, because
 * onAttach reads them without checks; every page index uses the same layout and differs only in
 * section visibility and scroll thresholds.
 */
public class SymptomDetailFragment extends Fragment {

    /**
     * Argument key for the page index; the value must be an Integer, since onAttach unboxes it
     * with an int cast and a missing entry would throw NullPointerException there.
     */
    public static final String PAGE_INDEX = "page_index";
    /**
     * Argument key for the type name string; the literal "zhengzhuang" selects the symptom cache
     * in setUserVisibleHint and any other non-empty value selects the disease cache.
     */
    public static final String TYPE_NAME = "type_name";

    //------------------------------------ 成员变量 ------------------------------------
    private int pageIndex = -1;
    /**
     * Stays empty until onAttach runs; while it is empty, setUserVisibleHint loads nothing.
     */
    private String typeName = "";
    /**
     * Recreated on every visible transition in setUserVisibleHint and used only there, to read the
     * cached SymptomDetailResponse.
     */
    private SpLocalCache<SymptomDetailResponse> symptomCache;
    /**
     * Recreated the same way, for the DiseaseDetailResponse branch of setUserVisibleHint.
     */
    private SpLocalCache<DiseaseDetailResponse> diseaseCache;
    //症状详情
    private LinearLayout symptomModule;
    /**
     * Filled from namecn by the symptom overload of updateUI and from detail.title by the disease
     * overload.
     */
    private TextView symptomTitle;
    private TextView symptomContent;
    //病因
    private LinearLayout pathogenyModule;
    private TextView pathogenyTitle;
    private TextView pathogenyContent;
    //检查
    private LinearLayout checkoutModule;
    private TextView checkoutTitle;
    private TextView checkoutContent;
    //鉴别诊断
    private LinearLayout diagnoseModule;
    private TextView diagnoseTitle;
    private TextView diagnoseContent;
    //临床预防
    private LinearLayout preventModule;
    private TextView preventTitle;
    private TextView preventContent;
    //食疗
    private LinearLayout foodTreatModule;
    private TextView foodTreatTitle;
    private TextView foodTreatContent;

    //列表项分割线
    private LinearLayout symptomModuleDiv;
    /**
     * Each divider sits after its own module, and its visibility is set together with the module
     * below it, so a line shows only when something follows it; pathogenyModuleDiv, for example,
     * follows checkout content. Each divider's bottom edge is also the scroll threshold for its
     * page.
     */
    private LinearLayout pathogenyModuleDiv;
    private LinearLayout checkoutModuleDiv;
    private LinearLayout diagnoseModuleDiv;
    private LinearLayout preventModuleDiv;
    //ScrollView 滚动
    private ObservableScrollView symptomDetailScrollView;

    /**
     * Optional; every call site checks it for null, so scroll events without a listener only
     * compute and do nothing.
     */
    private CallBackListener callBackListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so no layout params from the container apply; bindViews must
        // run before bindScrollListener because the listener is attached to the scroll view that
        // bindViews looks up.
        View convertView = inflater.inflate(R.layout.fragment_symptom_detail, null);
        bindViews(convertView);
        bindScrollListener();
        return convertView;
    }

    /**
     * 设置fragment回调监听，用于症状详情
     *
     * @param callBackListener
     */
    public void setCallBackListener(CallBackListener callBackListener) {
        // The scroll listener reads this field on each event, so a listener set later takes effect
        // on the next scroll.
        this.callBackListener = callBackListener;
    }

    /**
     * 监听ScrollView滚动变化，可以判断滑动到哪一页
     */
    private void bindScrollListener() {
        // Installed once per view creation; each event reads pageIndex and the current divider
        // positions, so thresholds follow the layout as currently measured.
        symptomDetailScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy, int ScrollStatus) {
                // The index stays at its default of -1 until onAttach sets it, and in that state
                // there is no page to track.
                if (pageIndex == -1) {
                    return;
                }
                switch (pageIndex) {
                    //当页面属于症状时触发
                    case 0:
                        // The threshold is the divider's bottom edge less 10 pixels of slack: with
                        // getTop 800 and a measured height of 20, any y of 810 or more with scroll
                        // status 1 calls changeCurrentPager(false). Page 0 has no top check, so it
                        // never calls changeCurrentPager(true).
                        if (y >= (symptomModuleDiv.getTop() + symptomModuleDiv.getMeasuredHeight() - 10) && ScrollStatus == 1) {
                            if (callBackListener != null) {
                                callBackListener.changeCurrentPager(false);
                            }
                        }
                        break;
                    //当页面属于病因时触发
                    case 1:
                        // Pages 1 to 4 watch the divider after their own module and also check for
                        // the top, so they can report movement both ways.
                        if (y >= (pathogenyModuleDiv.getTop() + pathogenyModuleDiv.getMeasuredHeight() - 10) && ScrollStatus == 1) {
                            if (callBackListener != null) {
                                callBackListener.changeCurrentPager(false);
                            }
                        }
                        // Because y is an int, -1 < y < 1 holds only for y == 0, when the scroll
                        // view is back at its top; this calls changeCurrentPager(true), which the
                        // interface comment reads as switching to the previous page.
                        if (y > -1 && y < 1) {
                            if (callBackListener != null) {
                                callBackListener.changeCurrentPager(true);
                            }
                        }
                        break;
                    //当页面属于检查时触发
                    case 2:
                        if (y >= (checkoutModuleDiv.getTop() + checkoutModuleDiv.getMeasuredHeight() - 10) && ScrollStatus == 1) {
                            if (callBackListener != null) {
                                callBackListener.changeCurrentPager(false);
                            }
                        }
                        if (y > -1 && y < 1) {
                            if (callBackListener != null) {
                                callBackListener.changeCurrentPager(true);
                            }
                        }
                        break;
                    //当页面属于鉴别诊断时触发
                    case 3:
                        if (y >= (diagnoseModuleDiv.getTop() + diagnoseModuleDiv.getMeasuredHeight() - 10) && ScrollStatus == 1) {
                            if (callBackListener != null) {
                                callBackListener.changeCurrentPager(false);
                            }
                        }
                        if (y > -1 && y < 1) {
                            if (callBackListener != null) {
                                callBackListener.changeCurrentPager(true);
                            }
                        }
                        break;
                    //当页面属于预防时触发
                    case 4:
                        if (y >= (preventModuleDiv.getTop() + preventModuleDiv.getMeasuredHeight() - 10) && ScrollStatus == 1) {
                            if (callBackListener != null) {
                                callBackListener.changeCurrentPager(false);
                            }
                        }
                        if (y > -1 && y < 1) {
                            if (callBackListener != null) {
                                callBackListener.changeCurrentPager(true);
                            }
                        }
                        break;
                    // The last page watches no divider and only reports reaching the top, so it
                    // never calls changeCurrentPager(false).
                    case 5:
                        if (y > -1 && y < 1) {
                            if (callBackListener != null) {
                                callBackListener.changeCurrentPager(true);
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getArguments() must be non-null here; both values come from getSerializable and are
        // cast, so PAGE_INDEX must hold an Integer and TYPE_NAME a String.
        pageIndex = (int) getArguments().getSerializable(PAGE_INDEX);
        typeName = (String) getArguments().getSerializable(TYPE_NAME);
    }

    private void bindViews(View view) {
        // Each id must exist in fragment_symptom_detail, because updateUI and the scroll listener
        // use these fields without null checks.
        symptomModule = (LinearLayout) view.findViewById(R.id.ly_symptom_module);
        symptomTitle = (TextView) view.findViewById(R.id.tv_symptom_title);
        symptomContent = (TextView) view.findViewById(R.id.tv_symptom_content);
        pathogenyModule = (LinearLayout) view.findViewById(R.id.ly_pathogeny_module);
        pathogenyTitle = (TextView) view.findViewById(R.id.tv_pathogeny_title);
        pathogenyContent = (TextView) view.findViewById(R.id.tv_pathogeny_content);
        checkoutModule = (LinearLayout) view.findViewById(R.id.ly_checkout_module);
        checkoutTitle = (TextView) view.findViewById(R.id.tv_checkout_title);
        checkoutContent = (TextView) view.findViewById(R.id.tv_checkout_content);
        diagnoseModule = (LinearLayout) view.findViewById(R.id.ly_diagnose_module);
        diagnoseTitle = (TextView) view.findViewById(R.id.tv_diagnose_title);
        diagnoseContent = (TextView) view.findViewById(R.id.tv_diagnose_content);
        preventModule = (LinearLayout) view.findViewById(R.id.ly_prevent_module);
        preventTitle = (TextView) view.findViewById(R.id.tv_prevent_title);
        preventContent = (TextView) view.findViewById(R.id.tv_prevent_content);
        foodTreatModule = (LinearLayout) view.findViewById(R.id.ly_food_treat_module);
        foodTreatTitle = (TextView) view.findViewById(R.id.tv_food_treat_title);
        foodTreatContent = (TextView) view.findViewById(R.id.tv_food_treat_content);

        // There are only five dividers, since the food treat module is last and has none below it.
        symptomModuleDiv = (LinearLayout) view.findViewById(R.id.ly_symptom_module_div);
        pathogenyModuleDiv = (LinearLayout) view.findViewById(R.id.ly_pathogeny_module_div);
        checkoutModuleDiv = (LinearLayout) view.findViewById(R.id.ly_checkout_module_div);
        diagnoseModuleDiv = (LinearLayout) view.findViewById(R.id.ly_diagnose_module_div);
        preventModuleDiv = (LinearLayout) view.findViewById(R.id.ly_prevent_module_div);

        symptomDetailScrollView = (ObservableScrollView) view.findViewById(R.id.scv_symptom_detail);
    }

    /**
     * 更新详细内容
     *
     * @param response
     */
    public void updateUI(SymptomDetailResponse response) {
        // Uses the views bound in onCreateView, so it may only run after that. Page k first hides
        // every module before k along with its divider. It then walks modules k through 5: each
        // field goes through Unicode2String.decodeUnicode and then HTMLSpirit.removeHtmlTag, the
        // module is hidden when StringUtil.isEmpty reports the result empty, and the divider of
        // the module above gets the same visibility.
        if (response == null) {
            return;
        }
        if (pageIndex == -1) {
            return;
        }
        // Indices outside 0 to 5 match no case and leave every view unchanged.
        switch (pageIndex) {
            //症状类型
            case 0:
                // The summary module hides only when both namecn and the processed summary are
                // empty; a name with an empty summary still shows, with empty content text.
                if (StringUtil.isEmpty(response.namecn) && StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.summarize)))) {
                    symptomModule.setVisibility(View.GONE);
                } else {
                    symptomModule.setVisibility(View.VISIBLE);
                    symptomTitle.setText(response.namecn);
                    symptomContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.summarize)));
                }
                // Pathogeny content sets both its own module and symptomModuleDiv. Example: an
                // empty pathogeny with non-empty diagnoses hides the pathogeny module and
                // symptomModuleDiv, but shows the checkout module and pathogenyModuleDiv.
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.pathogeny)))) {
                    pathogenyModule.setVisibility(View.GONE);
                    symptomModuleDiv.setVisibility(View.GONE);
                } else {
                    pathogenyModule.setVisibility(View.VISIBLE);
                    symptomModuleDiv.setVisibility(View.VISIBLE);
                    pathogenyContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.pathogeny)));
                }
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.diagnoses)))) {
                    checkoutModule.setVisibility(View.GONE);
                    pathogenyModuleDiv.setVisibility(View.GONE);
                } else {
                    checkoutModule.setVisibility(View.VISIBLE);
                    pathogenyModuleDiv.setVisibility(View.VISIBLE);
                    checkoutContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.diagnoses)));
                }
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.differential)))) {
                    diagnoseModule.setVisibility(View.GONE);
                    checkoutModuleDiv.setVisibility(View.GONE);
                } else {
                    diagnoseModule.setVisibility(View.VISIBLE);
                    checkoutModuleDiv.setVisibility(View.VISIBLE);
                    diagnoseContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.differential)));
                }
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.prevent)))) {
                    preventModule.setVisibility(View.GONE);
                    diagnoseModuleDiv.setVisibility(View.GONE);
                } else {
                    preventModule.setVisibility(View.VISIBLE);
                    diagnoseModuleDiv.setVisibility(View.VISIBLE);
                    preventContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.prevent)));
                }
                // Food treat content controls preventModuleDiv, the last divider; in every case a
                // hidden module's old text is left in its TextView.
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.foodtreat)))) {
                    foodTreatModule.setVisibility(View.GONE);
                    preventModuleDiv.setVisibility(View.GONE);
                } else {
                    foodTreatModule.setVisibility(View.VISIBLE);
                    preventModuleDiv.setVisibility(View.VISIBLE);
                    foodTreatContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.foodtreat)));
                }
                break;
            //病因类型
            case 1:
                // From page 1 on, the summary module and its divider are forced GONE whatever the
                // response holds; the first kept module then has no divider above it to toggle.
                symptomModule.setVisibility(View.GONE);
                symptomModuleDiv.setVisibility(View.GONE);
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.pathogeny)))) {
                    pathogenyModule.setVisibility(View.GONE);
                } else {
                    pathogenyModule.setVisibility(View.VISIBLE);
                    pathogenyContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.pathogeny)));
                }
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.diagnoses)))) {
                    checkoutModule.setVisibility(View.GONE);
                    pathogenyModuleDiv.setVisibility(View.GONE);
                } else {
                    checkoutModule.setVisibility(View.VISIBLE);
                    pathogenyModuleDiv.setVisibility(View.VISIBLE);
                    checkoutContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.diagnoses)));
                }
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.differential)))) {
                    diagnoseModule.setVisibility(View.GONE);
                    checkoutModuleDiv.setVisibility(View.GONE);
                } else {
                    diagnoseModule.setVisibility(View.VISIBLE);
                    checkoutModuleDiv.setVisibility(View.VISIBLE);
                    diagnoseContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.differential)));
                }
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.prevent)))) {
                    preventModule.setVisibility(View.GONE);
                    diagnoseModuleDiv.setVisibility(View.GONE);
                } else {
                    preventModule.setVisibility(View.VISIBLE);
                    diagnoseModuleDiv.setVisibility(View.VISIBLE);
                    preventContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.prevent)));
                }
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.foodtreat)))) {
                    foodTreatModule.setVisibility(View.GONE);
                    preventModuleDiv.setVisibility(View.GONE);
                } else {
                    foodTreatModule.setVisibility(View.VISIBLE);
                    preventModuleDiv.setVisibility(View.VISIBLE);
                    foodTreatContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.foodtreat)));
                }
                break;
            //检查类型
            case 2:
                // Same pattern, shifted one module: everything above checkout and its divider is
                // forced GONE before the remaining sections are checked.
                symptomModule.setVisibility(View.GONE);
                symptomModuleDiv.setVisibility(View.GONE);
                pathogenyModule.setVisibility(View.GONE);
                pathogenyModuleDiv.setVisibility(View.GONE);
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.diagnoses)))) {
                    checkoutModule.setVisibility(View.GONE);
                } else {
                    checkoutModule.setVisibility(View.VISIBLE);
                    checkoutContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.diagnoses)));
                }
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.differential)))) {
                    diagnoseModule.setVisibility(View.GONE);
                    checkoutModuleDiv.setVisibility(View.GONE);
                } else {
                    diagnoseModule.setVisibility(View.VISIBLE);
                    checkoutModuleDiv.setVisibility(View.VISIBLE);
                    diagnoseContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.differential)));
                }
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.prevent)))) {
                    preventModule.setVisibility(View.GONE);
                    diagnoseModuleDiv.setVisibility(View.GONE);
                } else {
                    preventModule.setVisibility(View.VISIBLE);
                    diagnoseModuleDiv.setVisibility(View.VISIBLE);
                    preventContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.prevent)));
                }
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.foodtreat)))) {
                    foodTreatModule.setVisibility(View.GONE);
                    preventModuleDiv.setVisibility(View.GONE);
                } else {
                    foodTreatModule.setVisibility(View.VISIBLE);
                    preventModuleDiv.setVisibility(View.VISIBLE);
                    foodTreatContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.foodtreat)));
                }
                break;
            //鉴别类型
            case 3:
                // Pages 3 and 4 extend the same rule, hiding the checkout and, on page 4, the
                // diagnose module with their dividers before checking what remains.
                symptomModule.setVisibility(View.GONE);
                symptomModuleDiv.setVisibility(View.GONE);
                pathogenyModule.setVisibility(View.GONE);
                pathogenyModuleDiv.setVisibility(View.GONE);
                checkoutModule.setVisibility(View.GONE);
                checkoutModuleDiv.setVisibility(View.GONE);
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.differential)))) {
                    diagnoseModule.setVisibility(View.GONE);
                } else {
                    diagnoseModule.setVisibility(View.VISIBLE);
                    diagnoseContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.differential)));
                }
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.prevent)))) {
                    preventModule.setVisibility(View.GONE);
                    diagnoseModuleDiv.setVisibility(View.GONE);
                } else {
                    preventModule.setVisibility(View.VISIBLE);
                    diagnoseModuleDiv.setVisibility(View.VISIBLE);
                    preventContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.prevent)));
                }
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.foodtreat)))) {
                    foodTreatModule.setVisibility(View.GONE);
                    preventModuleDiv.setVisibility(View.GONE);
                } else {
                    foodTreatModule.setVisibility(View.VISIBLE);
                    preventModuleDiv.setVisibility(View.VISIBLE);
                    foodTreatContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.foodtreat)));
                }
                break;
            //预防类型
            case 4:
                symptomModule.setVisibility(View.GONE);
                symptomModuleDiv.setVisibility(View.GONE);
                pathogenyModule.setVisibility(View.GONE);
                pathogenyModuleDiv.setVisibility(View.GONE);
                checkoutModule.setVisibility(View.GONE);
                checkoutModuleDiv.setVisibility(View.GONE);
                diagnoseModule.setVisibility(View.GONE);
                diagnoseModuleDiv.setVisibility(View.GONE);
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.prevent)))) {
                    preventModule.setVisibility(View.GONE);
                } else {
                    preventModule.setVisibility(View.VISIBLE);
                    preventContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.prevent)));
                }
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.foodtreat)))) {
                    foodTreatModule.setVisibility(View.GONE);
                    preventModuleDiv.setVisibility(View.GONE);
                } else {
                    foodTreatModule.setVisibility(View.VISIBLE);
                    preventModuleDiv.setVisibility(View.VISIBLE);
                    foodTreatContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.foodtreat)));
                }
                break;
            //食疗类型
            case 5:
                // The last page can show at most the food treat module; all five dividers are
                // hidden because nothing follows it.
                symptomModule.setVisibility(View.GONE);
                symptomModuleDiv.setVisibility(View.GONE);
                pathogenyModule.setVisibility(View.GONE);
                pathogenyModuleDiv.setVisibility(View.GONE);
                checkoutModule.setVisibility(View.GONE);
                checkoutModuleDiv.setVisibility(View.GONE);
                diagnoseModule.setVisibility(View.GONE);
                diagnoseModuleDiv.setVisibility(View.GONE);
                preventModule.setVisibility(View.GONE);
                preventModuleDiv.setVisibility(View.GONE);
                if (StringUtil.isEmpty(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.foodtreat)))) {
                    foodTreatModule.setVisibility(View.GONE);
                } else {
                    foodTreatModule.setVisibility(View.VISIBLE);
                    foodTreatContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.foodtreat)));
                }
                break;
        }
    }

    /**
     * 更新详细内容
     *
     * @param response
     */
    public void updateUI(DiseaseDetailResponse response) {
        // Sets text only and never changes visibility, so which sections show depends on the
        // layout defaults or on an earlier symptom update. Only pages 0, 2 and 5 have cases; other
        // indices leave the views untouched.
        if (response == null || response.detail == null) {
            return;
        }
        if (pageIndex == -1) {
            return;
        }
        switch (pageIndex) {
            case 0:
                symptomTitle.setText(response.detail.title);
                // Jsoup.parse builds a document from the HTML content, getElementsByTag("p")
                // collects every paragraph element in document order, and toString joins their
                // outer HTML, so text outside paragraphs is dropped before
                // HTMLSpirit.removeHtmlTag runs.
                Document doc = Jsoup.parse(response.detail.content);
                symptomContent.setText(HTMLSpirit.removeHtmlTag(doc.getElementsByTag("p").toString()));
                checkoutContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.detail.check)));
                // Page 0 also writes the check and treament text into the checkout and food treat
                // views, which matters only if those modules are visible on that page.
                foodTreatContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.detail.treament)));
                break;
            case 2:
                checkoutContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.detail.check)));
                break;
            case 5:
                foodTreatContent.setText(HTMLSpirit.removeHtmlTag(Unicode2String.decodeUnicode(response.detail.treament)));
                break;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Loads only when the fragment is becoming visible, typeName is non-empty and an
            // activity is attached; becoming hidden loads nothing and leaves the current content
            // in place.
            if (!StringUtil.isNotEmpty(typeName) || getActivity() == null) {
                return;
            }
            if ("zhengzhuang".equals(typeName)) {

                // A new cache object is built on each visible transition, so each time the page
                // comes into view the cached response is read again and updateUI runs again.
                symptomCache = new SpLocalCache<>(SymptomDetailResponse.class);
                if (symptomCache == null) {
                    return;
                }
                symptomCache.read(getActivity(), new SpLocalCache.LocalCacheCallBack() {
                    @Override
                    public void readCacheComplete(Object responseObject) {
                        if (responseObject != null) {
                            // The callback hands back an Object, and this cast relies on the cache
                            // built for SymptomDetailResponse.class returning that type; a null
                            // result leaves the views as they were.
                            SymptomDetailResponse response = (SymptomDetailResponse) responseObject;
                            updateUI(response);
                        }
                    }
                });
            } else {
                // Any non-empty typeName other than the literal above reads a
                // DiseaseDetailResponse instead, which the disease overload of updateUI renders.
                diseaseCache = new SpLocalCache<>(DiseaseDetailResponse.class);
                if (diseaseCache == null) {
                    return;
                }
                diseaseCache.read(getActivity(), new SpLocalCache.LocalCacheCallBack() {
                    @Override
                    public void readCacheComplete(Object responseObject) {
                        if (responseObject != null) {
                            DiseaseDetailResponse response = (DiseaseDetailResponse) responseObject;
                            updateUI(response);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Page tracking pairs onPageStart here with onPageEnd in onPause under the same simple
            // class name, so renaming the class changes the reported page name.
            MobclickAgent.onPageStart(getClass().getSimpleName());
            MobclickAgent.onResume(getActivity());
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume in reverse order and runs before super.onPause, while the activity is
        // still attached.
        if (getActivity() != null) {
            MobclickAgent.onPause(getActivity());
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
        super.onPause();
    }

    //------------------------------------ 接口，监听器 ------------------------------------
    public interface CallBackListener {
        //参数： 是否切换到上一页
        public void changeCurrentPager(boolean changeToLastPager);
    }

}
