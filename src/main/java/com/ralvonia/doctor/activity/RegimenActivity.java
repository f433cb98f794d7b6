/*
 * Displays one diet-regimen entry whose title and body arrive as intent extras. initLayout sets
 * the layout and finds the no-network block, and initViews finds the container and fixes the
 * action-bar title. initData then reads the extras and fills the container with one inflated item.
 * showNoNet and showContent swap visibility between the container and the no-network block, and
 * the back button closes the current activity through AppManager.
 */
package com.ralvonia.doctor.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;

public class RegimenActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout noNetBlock;// 无网络时显示
	private LinearLayout contentContainer;// 主界面容器
	private TextView titleTV;// action bar任务标题组建

	// intent内容键
	public static final String REGIMEN_TITLE_INTENT_ID = "regimen_title_intent_id";
	public static final String REGIMEN_CONTENT_INTENT_ID = "regimen_content_intent_id";

	/**
	 * These start empty but become null when the intent lacks the matching extra, because
	 * getStringExtra returns null for a missing key.
	 */
	public String regimenTitle = "";
	public String regimenContent = "";

	@Override
    protected void initLayout() {
		setContentView(R.layout.activity_regimen);
		noNetBlock = (RelativeLayout) this.findViewById(R.id.rlNoNetBlock);
	}

	@Override
    protected void initViews() {

		contentContainer = (LinearLayout) this.findViewById(R.id.ly_regimen_main_container);

		titleTV = (TextView) this.findViewById(R.id.tv_actionbar_title);
		titleTV.setText("食疗方案");

	}

	@Override
    protected void initListener() {
		findViewById(R.id.iv_actionbar_back).setOnClickListener(this);

	}

	@Override
    protected void initData() {
		/**获取方案信息*/
		if(getIntent()!=null){
			regimenTitle = getIntent().getStringExtra(REGIMEN_TITLE_INTENT_ID);
			regimenContent = getIntent().getStringExtra(REGIMEN_CONTENT_INTENT_ID); 
			
		}
		/**填充方案*/
		fillRegimenItem();
	}

    /**
     * Rebuilds the container from scratch, and removing the old children first stops repeated
     * calls from stacking items. Title and content are each set only when the string passes
     * StringUtil.isNotEmpty; otherwise the item keeps its layout text. Returns early if the
     * container was never found.
     */
    private void fillRegimenItem() {
		if(contentContainer==null){
			return;
		}
		contentContainer.removeAllViews();
		// Inflated without a parent and attached by addView at the end of the method.
		View mainItemView = LayoutInflater.from(this).inflate(R.layout.layout_regimen_main_item,null);
		TextView regimenTitleTV = (TextView) mainItemView.findViewById(R.id.tv_regimen_main_title);
		TextView regimenContentTV = (TextView) mainItemView.findViewById(R.id.tv_regimen_main_content);
		
		if(regimenTitleTV!=null&&StringUtil.isNotEmpty(regimenTitle)){
			regimenTitleTV.setText(regimenTitle.trim());
		}
		if(regimenContentTV!=null&&StringUtil.isNotEmpty(regimenContent)){
			regimenContentTV.setText(regimenContent.trim());
		}
		contentContainer.addView(mainItemView);
	}

	@Override
    protected void showNoNet() {
		contentContainer.setVisibility(View.GONE);
		noNetBlock.setVisibility(View.VISIBLE);
	}

	@Override
    protected void showContent() {
		contentContainer.setVisibility(View.VISIBLE);
		noNetBlock.setVisibility(View.GONE);
	}

	@Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_actionbar_back:
			/** 返回按钮 */
			AppManager.getInstance().finishActivity();
			break;
		default:
			break;
		}

	}

}
