/*
 * Shows fixed summary and attention text for one of eight routine lab panels, chosen by the
 * `conventionName` intent extra. The text comes from a string array resource picked by name, so
 * this screen makes no network calls, and its data and no-network hooks are left empty.
 */
package com.ralvonia.healthtools;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;

public class LaboratoryConventionKnowledgeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private TextView titleText;
    private TextView nameText;
    private TextView summaryText;
    private TextView attentionText;
    private String conventionName;
    private String[] conventionContents;

    @Override
    protected void initContentView() {
        setContentView(R.layout.laborator_convention_knowledge_activity);
    }

    @Override
    protected void initViews() {
        conventionName = getIntent().getStringExtra("conventionName");
        backLayout = (RelativeLayout) findViewById(R.id.btnBack);
        titleText = (TextView) findViewById(com.jk.mall.R.id.tv_title);
        titleText.setText("化验单详情");
        nameText = (TextView) findViewById(R.id.tv_convention_name);
        nameText.setText(conventionName);
        summaryText = (TextView) findViewById(R.id.tv_convention_summary);
        attentionText = (TextView) findViewById(R.id.tv_convention_attention);
        loadConventionContent();
        // Index 0 holds the summary and index 1 the attention text, so each panel's array needs at
        // least two entries.
        summaryText.setText(conventionContents[0]);
        attentionText.setText(conventionContents[1]);
    }

    private void loadConventionContent() {
        // The name must match one of the eight labels exactly. A switch on a null String throws
        // `NullPointerException`, and a name with no matching case leaves `conventionContents`
        // null before it is read above.
        switch (conventionName) {
            case "血常规":
                conventionContents = getResources().getStringArray(R.array.convention_blood);
                break;
            case "尿常规":
                conventionContents = getResources().getStringArray(R.array.convention_urine);
                break;
            case "便常规":
                conventionContents = getResources().getStringArray(R.array.convention_stools);
                break;
            case "乙肝五项":
                conventionContents = getResources().getStringArray(R.array.convention_hepatitis_five);
                break;
            case "肝功能":
                conventionContents = getResources().getStringArray(R.array.convention_liver_function);
                break;
            case "肾功能":
                conventionContents = getResources().getStringArray(R.array.convention_kidney_function);
                break;
            case "血糖":
                conventionContents = getResources().getStringArray(R.array.convention_blood_sugar);
                break;
            case "血脂":
                conventionContents = getResources().getStringArray(R.array.convention_blood_fat);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    /**
     * All content is loaded from resources in `initViews`, so there is nothing to fetch here.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void showNoNetwork() {
    }

    @Override
    protected void hideNoNetwork() {
    }
}
