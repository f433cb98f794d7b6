/*
 * Shows one disease's card: its name and brief, a list of related drugs or medicine plans, and
 * health-encyclopedia links, and opens a detail screen when a row or button is tapped. A factory
 * builds it either from a serialized disease card, which bindDiseaseCard renders without
 * onCreateView sending any request, or from a JSON search result, which fillFromJson renders
 * before a drug search request is sent. The drug listener posts a message to the handler, which
 * sends an ask search; the ask listener then calls the host activity's own ask request, so the
 * three calls run in that order. onStop cancels every request tagged with this fragment and
 * onStart resends the one that was still pending. Row views carry their click data in view tags,
 * which onClick reads to decide which screen to open.
 */
package com.ralvonia.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.CommonUtility;
import com.app.util.HTMLSpirit;
import com.app.util.RequestUrlsUtils;
import com.app.util.StringUtil;
import com.draralix.httpresponse.DiseaseCardResponse;
import com.ralvonia.adapter.MedicinePlanRecycleViewAdapter;
import com.ralvonia.doctor.AskListSearchResultActivity;
import com.ralvonia.doctor.NewsDetailsActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.DiseaseDetailActivity;
import com.ralvonia.doctor.activity.DiseaseEncyclopediaActivity;
import com.ralvonia.doctor.activity.DiseaseProblemAnswerActivity;
import com.ralvonia.doctor.activity.FoodTherapyActivity;
import com.ralvonia.doctor.activity.MedicineDetailsActivity;
import com.ralvonia.doctor.activity.MedicinePlanListActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.volley.RequestManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the three buttons, drug rows and ask links all go through one
 * onClick.
 */
public class FragmentDiseaseEncyclopediaMainBody extends Fragment
        implements View.OnClickListener {

    private TextView diseaseNameText;
    private TextView diseaseInfoText;
    private RelativeLayout moreInfoLayout;
    private LinearLayout relatedProductLayout;
    private LinearLayout drugListLayout;
    private View moreRelevantDrugButton;
    private LinearLayout healthTitleLayout;
    private LinearLayout healthItemLayout;
    private View moreFoodTherapyLayout;
    /**
     * Set only on the JSON path; when it is null, requests search by the displayed disease name
     * instead.
     */
    private String searchKeyWord;
    private int type;
    private View rootView;
    private LayoutInflater layoutInflater;
    /**
     * Parsed card field that holds the diet text; onClick forwards it whole to the food-therapy
     * screen and ignores that button while it is null.
     */
    private JSONObject foodTherapyJson;
    private String dietTherapy;
    private final String TAG = "FragmentDiseaseEncyclopediaMainBody";
    private String from;
    // Type (1 drugs, 4 asks) of the search request in flight, 0 when none. onStop keeps it in
    // resendType so onStart sends that request again.
    private int pendingType, resendType;
    /**
     * Filled only by bindDiseaseCard; onClick reads medicinePlanList to choose between the plan
     * list and the product search.
     */
    ArrayList<DiseaseCardResponse.MedicineListBean> medicineList;
    ArrayList<DiseaseCardResponse.MedicinePlanListBean> medicinePlanList;
    /**
     * Plans actually drawn: either the last three of medicinePlanList or, when there are three or
     * fewer, that list itself.
     */
    ArrayList<DiseaseCardResponse.MedicinePlanListBean> displayedPlans = new ArrayList<DiseaseCardResponse.MedicinePlanListBean>();

    /**
     * The share fields start empty and are filled by bindDiseaseCard or fillFromJson; the public
     * getters expose them to callers.
     */
    private String shareTitle = "";

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    private String shareContent = "";
    /**
     * shareUrl is this prefix followed by the disease id taken from the name view's tag, e.g. id
     * 123 gives the prefix plus "123".
     */
    private String detailUrlPrefix = com.app.util.BackendHost.rebase("http://m.medsite.example/jibing/gaishu/");
    private String shareUrl = "";
    /**
     * Set only by bindDiseaseCard; the plan click handlers and the more-drugs button read its id.
     */
    private DiseaseCardResponse diseaseCardResponse;

    /**
     * Search-result path: with no "from" argument, onCreateView takes the JSON branch, renders the
     * first disease in json and then sends the drug search.
     */
    public static FragmentDiseaseEncyclopediaMainBody newInstance(String searchKeyWord, String json,
                                                                  int type) {
        FragmentDiseaseEncyclopediaMainBody f = new FragmentDiseaseEncyclopediaMainBody();
        Bundle args = new Bundle();
        args.putString("searchKeyWord", searchKeyWord);
        args.putString("json", json);
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    /**
     * Card path: a from of "DiseaseEncyclopediaActivity" selects bindDiseaseCard. Any other from
     * value takes the JSON branch with no json argument, so parsing "" fails, the failure is
     * swallowed and only the drug request fills the view.
     */
    public static FragmentDiseaseEncyclopediaMainBody newInstance(String diseaseName, DiseaseCardResponse diseaseCardResponse, int type, String from) {
        FragmentDiseaseEncyclopediaMainBody f = new FragmentDiseaseEncyclopediaMainBody();
        Bundle args = new Bundle();
        args.putString("diseaseName", diseaseName);
        args.putSerializable("diseaseCardResponse", diseaseCardResponse);
        args.putInt("type", type);
        args.putString("from", from);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only once; later calls return the cached tree with its rows, so
        // no request is repeated and no row is added twice.
        if (rootView == null) {
            this.layoutInflater = inflater;
            rootView = inflater.inflate(R.layout.disease_encyclopedia_main_body, null);
            // initViews reads the initial disease name from these extras, so the host activity's
            // intent must carry extras.
            Bundle extras = getActivity().getIntent().getExtras();
            initViews(rootView, extras);
            if (getArguments() != null) {
                from = getArguments().getString("from", "");
                if ("DiseaseEncyclopediaActivity".equals(from)) {
                    bindDiseaseCard();
                } else {
                    searchKeyWord = getArguments().getString("searchKeyWord", null);
                    type = getArguments().getInt("type", 0);
                    fillFromJson(getArguments().getString("json", ""));
                }
            }

            // Drug search: type 1, two rows, by the keyword or, failing that, the displayed name.
            // It is skipped on the card path, whose drugs come with the card.
            if (!"DiseaseEncyclopediaActivity".equals(from))
                executeRequestByTypeAndListener(searchKeyWord != null ? searchKeyWord : diseaseNameText.getText().toString(), 1, 2, createMedicinePlanListener());
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Running the ask search from a message, not inside the drug callback, defers it to a later
     * pass of the handler's looper; onStart also uses it to resend an ask search.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Ask search: type 4, four rows, always by the displayed disease name rather than
                // searchKeyWord.
                executeRequestByTypeAndListener(diseaseNameText.getText().toString(), 4, 4, createAskListener());
            }
        }
    };

    /**
     * Renders the serialized card into the views already found by initViews, so it must run after
     * initViews. It also fills the share fields and shows the product section only when there are
     * drugs.
     */
    private void bindDiseaseCard() {
        if (getActivity() == null)
            return;
        diseaseCardResponse = (DiseaseCardResponse) getArguments().getSerializable("diseaseCardResponse");
        if (diseaseCardResponse == null)
            return;
        // If ysbjIntroMine is not valid JSON, the exception is swallowed: dietTherapy stays null
        // so no diet row appears, and foodTherapyJson may stay null, which makes the food-therapy
        // button do nothing.
        try {
            foodTherapyJson = new JSONObject(diseaseCardResponse.ysbjIntroMine);
            dietTherapy = foodTherapyJson.getString("dietTherapy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        medicineList = diseaseCardResponse.medicineList;
        medicinePlanList = diseaseCardResponse.medicinePlanList;

        // The id kept in the tag is later used for shareUrl and for openDiseaseDetail.
        diseaseNameText.setTag(diseaseCardResponse.id);
        diseaseNameText.setText(HTMLSpirit.removeHtmlTag(getArguments().getString("diseaseName", "")));

        if (StringUtil.isNotEmpty(diseaseCardResponse.brief)) {
            diseaseInfoText.setText(Html.fromHtml(diseaseCardResponse.brief));
        } else {
            // With no brief, a placeholder is shown and the more-info button is hidden; the share
            // content below is then taken from that placeholder.
            diseaseInfoText.setText(BaseApplication.getInstance().getResources().getString(com.jk.mall.R.string.no_data));
            moreInfoLayout.setVisibility(View.GONE);
        }

        // Medicine plans take precedence: single drugs are drawn only when there are no plans.
        if (medicinePlanList != null && medicinePlanList.size() > 0) {
            // The more-drugs button and the base line under it are hidden whenever plans are
            // drawn.
            moreRelevantDrugButton.setVisibility(View.GONE);
            if(rootView != null)
                rootView.findViewById(R.id.view_base_line).setVisibility(View.GONE);
            if (medicinePlanList.size() > 3) {
                // Keeps the last three plans, e.g. five plans give indices 2, 3 and 4, which are
                // shown as 方案1 to 方案3.
                for (int i = medicinePlanList.size() - 3; i < medicinePlanList.size(); ++i) {
                    displayedPlans.add(medicinePlanList.get(i));
                }
            } else {
                displayedPlans = medicinePlanList;
            }
            for (int i = 0; i < displayedPlans.size(); i++) {
                String title = "方案" + (i + 1);
                LinearLayout itemLayout = (LinearLayout) layoutInflater.inflate(R.layout.medicine_plan_item, null);
                DiseaseCardResponse.MedicinePlanListBean plan = displayedPlans.get(i);
                // The displayed position, not the index in medicinePlanList, is stored here and
                // sent as rxDrugId when the plan is tapped.
                itemLayout.setTag(i);
                addMedicinePlanItem(title, itemLayout, plan);
                // Adds dividers only between rows: three rows give row, divider, row, divider,
                // row, and one row gets none.
                if (i >= 0 && i != displayedPlans.size() - 1 && displayedPlans.size() != 1) {
                    drugListLayout.addView(createDividerView());
                }
            }
        } else if (medicineList != null && medicineList.size() > 0) {
            for (int i = 0; i < medicineList.size(); i++) {
                LinearLayout itemLayout = (LinearLayout) layoutInflater.inflate(R.layout.common_drug_item, null);
                addMedicineItem(itemLayout, medicineList.get(i));
                if (i >= 0 && i != medicineList.size() - 1 && medicineList.size() != 1) {
                    drugListLayout.addView(createDividerView());
                }
            }
        }

        // The diet text becomes a single health row with no tag and no click listener, so tapping
        // it does nothing.
        if (StringUtil.isNotEmpty(dietTherapy)) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
                    .inflate(R.layout.common_health_encyclopedia_item, null);
            TextView text = (TextView) layout.findViewById(R.id.tv_common_health_encyclopedia_item_text);
            text.setText(dietTherapy);
            healthItemLayout.addView(layout);
            healthTitleLayout.setVisibility(View.VISIBLE);
        }

        // 设置默认的分享框信息
        setShareTitle(diseaseNameText.getText().toString());
        // Share content example: an 80-character brief gives its first 50 characters plus "...",
        // while a 30-character brief is used whole; a brief of exactly 50 characters also gets
        // "...".
        String brief = diseaseInfoText.getText().toString();
        brief = brief.substring(0, brief.length() > 50 ? 50 : brief.length());
        setShareContent(brief.length() == 50 ? brief + "..." : brief);
        // The share URL is set only when the card supplied an id for the tag.
        if (diseaseNameText != null && diseaseNameText.getTag() != null && StringUtil.isNotEmpty(detailUrlPrefix)) {
            setShareUrl(detailUrlPrefix + diseaseNameText.getTag().toString());
        }
        // The product section is shown only when at least one of the two lists is non-empty.
        if ((medicinePlanList == null || medicinePlanList.size() == 0) && (medicineList == null || medicineList.size() == 0)) {
            relatedProductLayout.setVisibility(View.GONE);
        } else {
            relatedProductLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills one plan block: a title, a horizontal list of the plan's drugs and a total price, then
     * appends the block to drugListLayout. The block's Integer tag must already be set by the
     * caller, because both click handlers read it.
     */
    private void addMedicinePlanItem(String title, final LinearLayout itemLayout, DiseaseCardResponse.MedicinePlanListBean plan) {
        if (getActivity() == null)
            return;
        TextView tv_title = (TextView) itemLayout.findViewById(R.id.tv_medicine_plan_name);
        tv_title.setText(title);

        LinearLayout ll_medicine_plan = (LinearLayout) itemLayout.findViewById(R.id.ll_medicine_plan);

        RecyclerView rv = (RecyclerView) itemLayout.findViewById(R.id.id_medicine_plan);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(manager);
        MedicinePlanRecycleViewAdapter adapter = new MedicinePlanRecycleViewAdapter(getActivity(), plan.durgxmllist);

        // A tap on any drug in the list opens the same plan screen as a tap on the block, with the
        // plan's position rather than the drug's.
        adapter.setOnItemClickLitener(new MedicinePlanRecycleViewAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                if (getActivity() == null)
                    return;
                CommonUtility.uMengEventCaculate(getActivity(), "diseaseCard_medicineWay_group");
                Intent intent = new Intent(getActivity(), MedicinePlanListActivity.class);
                intent.putExtra("diseaseId", diseaseCardResponse.id);
                intent.putExtra("rxDrugId", ((Integer) itemLayout.getTag()).intValue());
                getActivity().startActivity(intent);
            }
        });
        rv.setAdapter(adapter);
        ll_medicine_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null)
                    return;
                CommonUtility.uMengEventCaculate(getActivity(), "diseaseCard_medicineWay_group");
                Intent intent = new Intent(getActivity(), MedicinePlanListActivity.class);
                intent.putExtra("diseaseId", diseaseCardResponse.id);
                intent.putExtra("rxDrugId", ((Integer) itemLayout.getTag()).intValue());
                getActivity().startActivity(intent);
            }
        });

        TextView tv = (TextView) itemLayout.findViewById(R.id.tv_total_price);
        // The plan total is shown with a "¥" prefix.
        tv.setText("¥" +plan.total);
        drugListLayout.addView(itemLayout);
    }

    /**
     * Builds one drug row from a card bean. The Bundle tag is what onClick passes to
     * openMedicineDetail, and the row opens nothing unless "url" is non-empty.
     */
    private void addMedicineItem(LinearLayout itemLayout, DiseaseCardResponse.MedicineListBean medicine) {
        Bundle bundle = new Bundle();
        bundle.putString("title", medicine.name);
        bundle.putString("content", medicine.effect);
        bundle.putString("url", medicine.ur);
        bundle.putString("productId", "" + medicine.id);
        itemLayout.setTag(bundle);
        itemLayout.setOnClickListener(this);

        TextView tv = (TextView) itemLayout.findViewById(R.id.tv_drug_name);
        tv.setText(medicine.name);
        tv.setTag(medicine.id);

        tv = (TextView) itemLayout.findViewById(R.id.tv_drug_price);
        tv.setText("¥" + medicine.marketPrice);

        tv = (TextView) itemLayout.findViewById(R.id.tv_drug_function);
        tv.setText(medicine.effect);

        ImageView img = (ImageView) itemLayout.findViewById(R.id.iv_drug_img);
        // The image URL is kept in the view's tag and then loaded through the shared image loader,
        // with product_default shown both while loading and on failure.
        img.setTag(medicine.pic);
        ImageLoader imageLoader = RequestManager.getImageLoader();
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(img,
                R.drawable.product_default, R.drawable.product_default);
        imageLoader.get(String.valueOf(img.getTag()), listener);

        drugListLayout.addView(itemLayout);
    }

    /**
     * Handles the drug search result. It clears pendingType and starts the ask search before
     * checking errorcode, so the ask search runs even after a failed drug search. It then appends
     * one row per result, with dividers, and shows the product section.
     */
    private Response.Listener<JSONObject> createMedicinePlanListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pendingType = 0;
                if (getActivity() == null)
                    return;
                handler.sendEmptyMessage(1);
                // Success requires errorcode to be the string "0"; a numeric 0 in the JSON does
                // not equal it and is treated as an error.
                if (response == null || !"0".equals(response.opt("errorcode"))) {
                    ToastUtils.showCustomToast(getActivity(), response.optString("errormsg"));
                    return;
                }
                JSONArray jsonArray = FragmentCommonSimilarProblem.getTargetJsonArrayFromStringOrJsonObject(response, "");
                // An empty result leaves the product section as it was.
                if (jsonArray.length() == 0) {
                    return;
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject object = jsonArray.getJSONObject(i);
                        LinearLayout itemLayout = (LinearLayout) layoutInflater
                                .inflate(R.layout.common_drug_item, null);
                        bindJsonMedicineItem(itemLayout, object);
                        drugListLayout.addView(itemLayout);
                        if (i >= 0 && i != jsonArray.length() - 1 && jsonArray.length() != 1) {
                            drugListLayout.addView(createDividerView());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                relatedProductLayout.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Builds a full-width line one pixel high with 15-pixel margins above and below; these are raw
     * pixels, not dp.
     */
    private View createDividerView() {
        View mLineView = new View(getActivity());
        mLineView.setBackgroundResource(R.drawable.line);
        LinearLayout.LayoutParams mLinePar = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        mLinePar.bottomMargin = 15;
        mLinePar.topMargin = 15;
        mLineView.setLayoutParams(mLinePar);
        return mLineView;
    }

    /**
     * Same row as addMedicineItem, built from a search result; any missing key becomes an empty
     * string, so the price shows just "¥".
     */
    private void bindJsonMedicineItem(LinearLayout itemLayout,
                                      JSONObject object) {
        // As in addMedicineItem, "productId" is stored as a String for openMedicineDetail.
        Bundle bundle = new Bundle();
        bundle.putString("productId", object.optString("id", ""));
        bundle.putString("title", object.optString("name", ""));
        bundle.putString("content", object.optString("effect", ""));
        bundle.putString("url", object.optString("ur", ""));
        itemLayout.setTag(bundle);
        itemLayout.setOnClickListener(this);

        TextView tv = (TextView) itemLayout.findViewById(R.id.tv_drug_name);
        tv.setText(object.optString("name", ""));
        tv.setTag(object.optString("id", ""));

        tv = (TextView) itemLayout.findViewById(R.id.tv_drug_price);
        tv.setText("¥" + object.optString("price", ""));

        tv = (TextView) itemLayout.findViewById(R.id.tv_drug_function);
        tv.setText(object.optString("effect", ""));

        ImageView img = (ImageView) itemLayout.findViewById(R.id.iv_drug_img);
        img.setTag(object.optString("pic", ""));
        ImageLoader imageLoader = RequestManager.getImageLoader();
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(img,
                R.drawable.product_default, R.drawable.product_default);
        imageLoader.get(String.valueOf(img.getTag()), listener);
    }

    /**
     * Handles the ask search result. It clears pendingType, calls the host's executeAskRequest
     * (only for the two known activity types) before checking errorcode, and then appends one
     * clickable link row per question.
     */
    private Response.Listener<JSONObject> createAskListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pendingType = 0;
                if (getActivity() == null)
                    return;
                if (getActivity() instanceof DiseaseEncyclopediaActivity) {
                    ((DiseaseEncyclopediaActivity) getActivity()).executeAskRequest();
                } else if (getActivity() instanceof DiseaseProblemAnswerActivity) {
                    ((DiseaseProblemAnswerActivity) getActivity()).executeAskRequest();
                }
                if (response == null || !"0".equals(response.opt("errorcode"))) {
                    ToastUtils.show(getActivity(), response.optString("errormsg"));
                    return;
                }
                JSONArray jsonArray = FragmentCommonSimilarProblem.getTargetJsonArrayFromStringOrJsonObject(response, "");
                if (jsonArray.length() == 0)
                    return;
                // The health title appears only when at least one question came back.
                healthTitleLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Only the final question uses the "_last" layout.
                        if (i != jsonArray.length() - 1) {
                            addAskItem(object, false);
                        } else {
                            addAskItem(object, true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Renders only the first disease of a JSON array and sets the share fields from it.
     */
    private void fillFromJson(String jsonString) {
        try {
            JSONArray diseaseArray = new JSONArray(jsonString);
            // On an empty array, a toast is shown and the name from the intent extras is left in
            // place.
            if (diseaseArray.length() <= 0) {
                ToastUtils.show(getActivity(), "没有疾病数据");
                return;
            }
            JSONObject object = diseaseArray
                    .getJSONObject(0);
            diseaseNameText.setTag(object.optString("id", ""));
            diseaseNameText.setText(HTMLSpirit.removeHtmlTag(object.optString(
                    "title", "")));
            diseaseInfoText.setText(Html.fromHtml(object.optString(
                    "description", "")));

            // 设置默认的分享框信息
            setShareTitle(diseaseNameText.getText().toString());
            String brief = diseaseInfoText.getText().toString();
            brief = brief.substring(0, brief.length() > 50 ? 50 : brief.length());
            setShareContent(brief.length() == 50 ? brief + "..." : brief);
            // optString never returns null, so the tag is always set here and the URL is always
            // built.
            setShareUrl(detailUrlPrefix + diseaseNameText.getTag().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the views that the bind methods fill and registers this fragment as the click listener
     * of the more-info, more-drugs and food-therapy buttons.
     */
    private void initViews(View rootView, Bundle extras) {
        diseaseNameText = (TextView) rootView.findViewById(R.id.tv_disease_name);
        diseaseNameText.setText(extras.getString("disease", ""));
        diseaseInfoText = (TextView) rootView.findViewById(R.id.tv_disease_info);
        moreInfoLayout = (RelativeLayout) rootView.findViewById(R.id.btn_more_disease_info);
        moreInfoLayout.setOnClickListener(this);
        relatedProductLayout = (LinearLayout) rootView.findViewById(R.id.common_product_related_item);
        drugListLayout = (LinearLayout) rootView.findViewById(R.id.ll_common_drug_item);
        moreRelevantDrugButton = rootView.findViewById(R.id.btn_common_more_relevant_drug);
        moreRelevantDrugButton.setOnClickListener(this);
        healthTitleLayout = (LinearLayout) rootView.findViewById(R.id.ll_health_encyclopedia_title);
        healthItemLayout = (LinearLayout) rootView.findViewById(R.id.ll_health_encyclopedia_item);
        moreFoodTherapyLayout = rootView.findViewById(R.id.rl_more_food_therapy);
        moreFoodTherapyLayout.setOnClickListener(this);
    }

    /**
     * Appends one question link to the health list, using the "_last" layout for the final row.
     */
    private void addAskItem(JSONObject object, boolean isLast) {
        if (getActivity() == null)
            return;
        LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
        LinearLayout itemLayout = null;
        if (!isLast) {
            itemLayout = (LinearLayout) inflater.inflate(
                    R.layout.common_health_encyclopedia_item, null);
        } else {
            itemLayout = (LinearLayout) inflater.inflate(
                    R.layout.common_health_encyclopedia_item_last, null);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A top margin of -1 pulls each row up one pixel, so adjoining rows overlap by one pixel.
        params.topMargin = -1;
        itemLayout.setLayoutParams(params);
        itemLayout.setTag(object.optString("id", ""));
        TextView tv = (TextView) itemLayout
                .findViewById(R.id.tv_common_health_encyclopedia_item_text);
        tv.setText(object.optString("title", ""));
        // The URL in the text view's tag sends a tap through onClick's TextView branch to
        // openNews.
        tv.setTag(object.optString("url", ""));
        tv.setOnClickListener(this);
        healthItemLayout.addView(itemLayout);
    }

    /**
     * The three buttons are handled by id. More-info returns at once, while the other two cases
     * fall through to the tag dispatch below, as do all views with no matching id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_disease_info:
                if (getActivity() == null)
                    return;
                CommonUtility.uMengEventCaculate(getActivity(), "diseaseCard_diseaseDetail");
                openDiseaseDetail();
                return;
            case R.id.rl_more_food_therapy:
                // The food-therapy screen receives the whole parsed JSON as a string.
                if (getActivity() == null || foodTherapyJson == null)
                    return;
                CommonUtility.uMengEventCaculate(getActivity(), "diseaseCard_dietWay");
                Intent intent = new Intent(getActivity(), FoodTherapyActivity.class);
                intent.putExtra("foodTherapyContent", foodTherapyJson.toString());
                getActivity().startActivity(intent);
                break;
            case R.id.btn_common_more_relevant_drug:
                if (getActivity() == null)
                    return;
                CommonUtility.uMengEventCaculate(getActivity(), "diseaseCard_medicineWay");
                // When plans exist, this opens the plan list at rxDrugId 0; otherwise it opens a
                // product search for the disease name.
                if (medicinePlanList != null && medicinePlanList.size() > 0) {
                    Intent intent1 = new Intent(getActivity(), MedicinePlanListActivity.class);
                    intent1.putExtra("diseaseId", diseaseCardResponse.id);
                    intent1.putExtra("rxDrugId", 0);
                    startActivity(intent1);
                } else {
                    openAskList(true);
                }
                break;
            default:
                break;
        }

        if (getActivity() == null)
            return;
        // TextView is tested before LinearLayout: ask links carry String URL tags, and drug rows
        // carry Bundle tags that are cast back here.
        if (v.getTag() != null) {
            if (v instanceof TextView) {
                CommonUtility.uMengEventCaculate(getActivity(), "Check_the_health_encyclopedia");
                openNews(((TextView) v).getText().toString(),
                        ((TextView) v).getTag().toString());
            } else if (v instanceof LinearLayout) {
                CommonUtility.uMengEventCaculate(getActivity(), "diseaseCard_medicineWay_alone");
                Bundle bundle = (Bundle) v.getTag();
                openMedicineDetail(bundle);
            }
        }
    }

    /**
     * The id comes from the name view's tag; String.valueOf turns a missing tag into the text
     * "null".
     */
    private void openDiseaseDetail() {
        if (getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), DiseaseDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(diseaseNameText.getTag()));
        bundle.putString("diseaseName", diseaseNameText.getText().toString()
                .trim());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the product screen, passing only productId; a row with no URL opens nothing.
     */
    private void openMedicineDetail(Bundle bundle) {
        if (getActivity() == null)
            return;
        if (bundle == null) {
            return;
        }
        String title = bundle.getString("title", "");
        String content = bundle.getString("content", "");
        String url = bundle.getString("url", "");
        final String productId = bundle.getString("productId", "");
        if (url == null || url.length() <= 0) {
            return;
        }
        Intent intent = new Intent(getActivity(), MedicineDetailsActivity.class);
        Bundle info = new Bundle();
        info.putString("productId", "" + productId);
        intent.putExtras(info);
        startActivity(intent);
    }

    /**
     * Opens the search-result screen with show_type 2 and the displayed disease name, as a product
     * search when isSearchProduct is true.
     */
    private void openAskList(boolean isSearchProduct) {
        if (getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), AskListSearchResultActivity.class);
        intent.putExtra("show_type", 2);
        intent.putExtra("is_search_procuct", isSearchProduct);
        intent.putExtra("search_key", diseaseNameText.getText().toString());
        startActivity(intent);
    }

    /**
     * An empty URL opens nothing; the title is not passed on, only the URL.
     */
    private void openNews(String title, String url) {
        if (getActivity() == null)
            return;
        if (null == url || url.length() <= 0) {
            return;
        }

        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Sends a GET search tagged with this fragment, e.g. keyword "cold flu" with type 1 and
     * pagerows 2 gives "…/app/search/index?query=cold%20flu&type=1&currentpage=1&pagerows=2". It
     * does nothing once the fragment is detached.
     */
    public void executeRequestByTypeAndListener(String keyWord, int type, int pagerows, Response.Listener<JSONObject> listener) {
        if (getActivity() == null)
            return;
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET,
                RequestUrlsUtils.HOST + "/app/search/index?query="
                        + Uri.encode(keyWord) + "&type=" + type
                        + "&currentpage=" + 1 + "&pagerows=" + pagerows,
                null, listener, createErrorListener());
        // pendingType is set before the request is queued, so an onStop while the request is in
        // flight can record it; only one type is tracked, and a later call overwrites it.
        pendingType = type;
        addRequest(objectRequest);
    }

    @Override
    public void onResume() {
        // Starts the analytics page record, which is paired with onPageEnd in onPause.
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart("FragmentDiseaseEncyclopediaMainBody"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentDiseaseEncyclopediaMainBody"); // 统计页面
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Volley delivers neither a response nor an error for a cancelled request, so pendingType
        // keeps its value and is copied to resendType for onStart.
        super.onStop();
        // 取消本页面发出的所有请求，onStart 再发被取消的那个
        resendType = pendingType;
        RequestManager.cancelAll(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Resending type 1 reruns the whole chain, because its listener starts the ask search
        // again; type 4 resends only the ask search. resendType is then cleared so each saved type
        // is resent only once.
        if (resendType == 1) {
            executeRequestByTypeAndListener(searchKeyWord != null ? searchKeyWord : diseaseNameText.getText().toString(), 1, 2, createMedicinePlanListener());
        } else if (resendType == 4) {
            handler.sendEmptyMessage(1);
        }
        resendType = 0;
    }

    /**
     * 添加网路请求
     */
    protected void addRequest(Request<?> request) {
        // The fragment is the tag, which lets RequestManager.cancelAll(this) in onStop find every
        // request this fragment sent.
        RequestManager.addRequest(request, this);
    }

    /**
     * Clears pendingType so a failed request is not resent on the next start, then shows Volley's
     * error message as a long toast.
     */
    protected Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pendingType = 0;
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), error.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * Treats each image source in HTML as a numeric drawable resource id; a source that is not a
     * number makes parseInt throw. Bounds are set to the drawable's own size because a drawable
     * without bounds is drawn with zero size.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable d = getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };
}
