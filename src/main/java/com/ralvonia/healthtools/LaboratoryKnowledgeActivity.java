/*
 * The home screen for reading lab reports offers a fixed list of routine panels and a live search
 * box. Tapping a panel loads that panel's item, type and reference arrays by name and passes them
 * to `LaboratoryConventionIndexActivity`. Each non-empty edit of the search box sends a search
 * request. A reply that still matches the box fills `searchResults` and shows the result list.
 * Tapping a result opens `LaboratoryCheckDetailActivity` with that name as `projectCheckName`.
 */
package com.ralvonia.healthtools;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.CommonUtility;
import com.app.util.LoadingDialog;
import com.draralix.ApiCallback;
import com.draralix.api.ApiLaboratorySearchDetail;
import com.draralix.httpresponse.LaboratorySearchDetailResponse;
import com.ralvonia.adapter.LaboratoryConventionAdapter;
import com.ralvonia.adapter.LaboratorySearchAdapter;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.view.ClearEditText;

import java.util.ArrayList;

public class LaboratoryKnowledgeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private TextView titleText;
    private ListView conventionList;
    LaboratoryConventionAdapter conventionAdapter;
    private String[] conventionNames;
    private String[] projectNames;
    private int[] typeArray;
    private String[] referenceValues;
    private String conventionName;
    private ClearEditText searchEdit;
    private TextView searchLeftText;
    private ImageView searchRightIcon;
    private InputMethodManager inputMethodManager;
    private ListView searchOptionList;
    private LaboratorySearchAdapter searchAdapter;
    private ImageView searchLeftIcon;
    /**
     * This is the same list the search adapter shows and that the result click handler indexes by
     * position, so it must only be replaced in `showSearchResults`.
     */
    ArrayList<String> searchResults = new ArrayList<>();
    private ApiLaboratorySearchDetail searchApi;
    private Dialog loadingDialog;

    @Override
    protected void initContentView() {
        setContentView(R.layout.laboratory_knowledge_activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the box on every return fires the watcher with empty text, which hides the old
        // result list.
        searchEdit.setText(null);
    }

    @Override
    protected void initViews() {
        loadingDialog = LoadingDialog.createLoadingDialog(this);
        conventionList = (ListView) findViewById(R.id.lv_convention);
        conventionAdapter = new LaboratoryConventionAdapter(this);
        searchOptionList = (ListView) findViewById(R.id.lv_search_option);
        conventionList.setAdapter(conventionAdapter);
        backLayout = (RelativeLayout) findViewById(R.id.btnBack);
        titleText = (TextView) findViewById(com.jk.mall.R.id.tv_title);
        titleText.setText("化验单解读");
        searchEdit = (ClearEditText) findViewById(R.id.et_search_laboratory);
        searchLeftText = (TextView) findViewById(R.id.tv_search_left);
        searchLeftIcon = (ImageView) findViewById(R.id.iv_search_left);
        searchRightIcon = (ImageView) findViewById(R.id.iv_search_right);
        setupSearchWatcher();
    }

    /**
     * 设置关键词搜索
     */
    private void setupSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // These icon changes are short-lived: both branches of `afterTextChanged` set all
            // three views again right after.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                searchLeftText.setVisibility(View.VISIBLE);
                searchLeftIcon.setVisibility(View.GONE);
                searchRightIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a box holding only spaces counts as empty, so it hides the list
                // and sends no request.
                if (searchEdit.getText().toString().trim().equals("")) {
                    searchOptionList.setVisibility(View.GONE);
                    searchLeftText.setVisibility(View.GONE);
                    searchLeftIcon.setVisibility(View.VISIBLE);
                    searchRightIcon.setVisibility(View.GONE);
                } else {
                    searchLeftText.setVisibility(View.GONE);
                    searchLeftIcon.setVisibility(View.VISIBLE);
                    searchRightIcon.setVisibility(View.GONE);
                    // Every non-empty change sends a new request with the trimmed text. A reply
                    // replaces the list only if its text still matches the current text.
                    final String query = searchEdit.getText().toString().trim();
                    // A new api object is made for each edit, so several requests can be in flight
                    // at once.
                    searchApi = new ApiLaboratorySearchDetail();
                    searchApi.getLaboratorySearchDetail(query, LaboratoryKnowledgeActivity.this, new ApiCallback<LaboratorySearchDetailResponse>() {
                        @Override
                        public void onSuccess(LaboratorySearchDetailResponse data) {
                            System.out.println("jjjjjjjjjjjj  response   " + data);
                            System.out.println("jjjjjjjjjjjj  response.list   " + data.list);
                            // Example: the user types "ab" and then "abc". If the reply for "ab"
                            // arrives after "abc" was typed, it is dropped, and only the "abc"
                            // reply fills the list.
                            if (!query.equals(searchEdit.getText().toString().trim())) {
                                return;
                            }
                            showSearchResults(data);
                        }

                        // Errors and failures are only logged, so the list keeps showing whatever
                        // it showed before.
                        @Override
                        public void onError(String errorMsg) {
                            System.out.println("jjjjjjjjjjjj   onError  ");
                        }

                        @Override
                        public void onFailure() {
                            System.out.println("jjjjjjjjjjjj   onFailure  ");
                        }
                    });
                }
            }
        });
    }


    /**
     * 显示搜索结果
     *
     * @param data
     */
    private void showSearchResults(LaboratorySearchDetailResponse data) {
        // The list is cleared first, so a reply with a null list shows an empty, visible result
        // list.
        searchResults.clear();
        if (data.list != null) {
            for (int i = 0; i < data.list.size(); i++) {
                searchResults.add(data.list.get(i));
            }
        }
        searchOptionList.setVisibility(View.VISIBLE);
        // A new adapter is built over the refilled list on each reply.
        searchAdapter = new LaboratorySearchAdapter(this, searchResults);
        searchOptionList.setAdapter(searchAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        conventionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row number starts at 1. For example, tapping the third row sends "3" to both
                // the analytics event and the `position` extra.
                CommonUtility.uMengEventCaculate(LaboratoryKnowledgeActivity.this, "laboratory_home_type", "type", "" + (position + 1));
                Intent intent = new Intent(LaboratoryKnowledgeActivity.this, LaboratoryConventionIndexActivity.class);
                conventionNames = getResources().getStringArray(R.array.laboratory_convention_name);
                // The list position indexes the `laboratory_convention_name` array, which must be
                // in the same order as the rows the adapter shows.
                conventionName = conventionNames[position];
                intent.putExtra("conventionName", conventionName);
                // This must run after `conventionName` is set, because `loadProjectArrays` picks
                // its arrays from that name.
                loadProjectArrays();
                intent.putExtra("conventionProjectNameArray", projectNames);
                // This may be null for panels whose case sets no type array.
                intent.putExtra("conventionTypeArray", typeArray);
                intent.putExtra("conventionReferenceValue", referenceValues);
                intent.putExtra("position", "" + (position + 1));
                startActivity(intent);
            }
        });
        searchOptionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonUtility.uMengEventCaculate(LaboratoryKnowledgeActivity.this, "laboratory_home_searchAssociate");
                Intent intent = new Intent(LaboratoryKnowledgeActivity.this, LaboratoryCheckDetailActivity.class);
                // The position indexes `searchResults`, the list the current adapter was built on.
                intent.putExtra("projectCheckName", searchResults.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * 根据化验单名称载入数据
     */
    private void loadProjectArrays() {
        // Only `typeArray` is reset, so a panel without one does not carry over the previous
        // panel's. A name with no matching case keeps `projectNames` and `referenceValues` from
        // the previous tap.
        typeArray = null;
        switch (conventionName) {
            case "血常规":
                projectNames = getResources().getStringArray(R.array.project_convention_blood);
                referenceValues = getResources().getStringArray(R.array.blood_reference_value);
                break;
            case "尿常规":
                projectNames = getResources().getStringArray(R.array.project_convention_urine);
                typeArray = getResources().getIntArray(R.array.type_convention_urine);
                referenceValues = getResources().getStringArray(R.array.urine_reference_value);
                break;
            case "便常规":
                projectNames = getResources().getStringArray(R.array.project_convention_stools);
                typeArray = getResources().getIntArray(R.array.type_convention_stools);
                referenceValues = getResources().getStringArray(R.array.stools_reference_value);
                break;
            case "乙肝五项":
                projectNames = getResources().getStringArray(R.array.project_convention_hepatitis_five);
                referenceValues = getResources().getStringArray(R.array.hepatitis_five_reference_value);
                break;
            case "肝功能":
                projectNames = getResources().getStringArray(R.array.project_convention_liver_function);
                referenceValues = getResources().getStringArray(R.array.liver_function_reference_value);
                break;
            case "肾功能":
                projectNames = getResources().getStringArray(R.array.project_convention_kidney_function);
                referenceValues = getResources().getStringArray(R.array.blood_reference_value);
                typeArray = getResources().getIntArray(R.array.kidney_function_reference_value);
                break;
            case "血糖":
                projectNames = getResources().getStringArray(R.array.project_convention_blood_sugar);
                referenceValues = getResources().getStringArray(R.array.blood_sugar_reference_value);
                break;
            case "血脂":
                projectNames = getResources().getStringArray(R.array.project_convention_blood_fat);
                referenceValues = getResources().getStringArray(R.array.blood_fat_reference_value);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The input manager is looked up on every click, but it is used only on the back button.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        switch (view.getId()) {
            case R.id.btnBack:
                inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The soft keyboard is closed before `finish()` so it does not stay open over the
                // previous screen.
                inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                finish();
                break;
            case R.id.et_search_laboratory:
                // A tap shows the cursor and the idle icon state, and logs a search event.
                searchEdit.setCursorVisible(true);
                searchLeftText.setVisibility(View.GONE);
                searchLeftIcon.setVisibility(View.VISIBLE);
                searchRightIcon.setVisibility(View.GONE);
                CommonUtility.uMengEventCaculate(LaboratoryKnowledgeActivity.this, "laboratory_home_search");
                break;
        }
    }

    /**
     * This screen has no page-level network content, so the base no-network hooks do nothing here.
     */
    @Override
    protected void showNoNetwork() {
    }

    @Override
    protected void hideNoNetwork() {
    }
}
