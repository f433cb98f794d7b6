/*
 * Shows up to three diet texts, for therapy, suggestion and taboo, each in its own section; they
 * arrive as a JSON string in the foodTherapyContent intent extra. A section is only ever switched
 * to visible, and only when its text is non-empty; otherwise it keeps the visibility the layout
 * gives it.
 */
package com.ralvonia.doctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.ralvonia.doctor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodTherapyActivity extends Activity {

  /**
   * 返回Icon
   */
  private ImageView backButton;
  private JSONObject content;
  private String dietTherapy;
  private String dietSuggest;
  private String dietTaboo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_food_therapy);
    initViews();
  }

  /**
   * Called once from onCreate, after the layout is set, since every findViewById here depends on
   * it.
   */
  private void initViews() {
    TextView titleText = (TextView) findViewById(R.id.tv_title);
    titleText.setText("食疗方案");
    backButton = (ImageView) findViewById(R.id.btnBack);
    backButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // If the extra is not valid JSON, the exception is printed and all three texts stay null, so
    // no section is revealed.
    try {
      // optString yields null for a missing key, so a missing field stays null without affecting
      // the fields after it.
      JSONObject contentObject = new JSONObject(getIntent().getStringExtra("foodTherapyContent"));
      dietTherapy = contentObject.optString("dietTherapy", null);
      dietSuggest = contentObject.optString("dietSuggest", null);
      dietTaboo = contentObject.optString("dietTaboo", null);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    LinearLayout llDietTherapy = (LinearLayout) findViewById(R.id.ll_diet_therapy);
    LinearLayout llDietSuggest = (LinearLayout) findViewById(R.id.ll_diet_suggest);
    LinearLayout llDietTaboo = (LinearLayout) findViewById(R.id.ll_diet_taboo);

    TextView tvDietherapy = (TextView) findViewById(R.id.tv_diet_therapy);
    TextView tvDietSuggest = (TextView) findViewById(R.id.tv_diet_suggest);
    TextView tvDietTaboo = (TextView) findViewById(R.id.tv_diet_taboo);
    // The three checks are independent, so any mix of present and absent fields shows just the
    // matching sections.
    if (StringUtil.isNotEmpty(dietTherapy)) {
      llDietTherapy.setVisibility(View.VISIBLE);
      tvDietherapy.setText(dietTherapy);
    }
    if (StringUtil.isNotEmpty(dietSuggest)) {
      llDietSuggest.setVisibility(View.VISIBLE);
      tvDietSuggest.setText(dietSuggest);
    }
    if (StringUtil.isNotEmpty(dietTaboo)) {
      llDietTaboo.setVisibility(View.VISIBLE);
      tvDietTaboo.setText(dietTaboo);
    }


  }
}
