/*
 * Shows a settings screen with three check boxes whose states are stored in the private
 * "my_setting_pref" preferences file under the keys "cbNew", "cbHealth" and "cbMall". initViews
 * opens the preferences and one shared editor and sets each box from its stored value.
 * initListeners then makes this activity the change listener, so each later toggle is written and
 * committed at once. The back button closes the screen through AppManager.
 */
package com.ralvonia.doctor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.LoadingDialog;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;

/**
 * 消息通知
 */
public class MessageNotificSettingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private RelativeLayout rlTitleBar;
	private ImageView btnBack;
	private TextView tvTitle;
	private CheckBox cbNew, cbHealth, cbMall;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	final String tag = this.getClass().getSimpleName();

	@Override
	protected void initTitle() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initAdapter() {

	}

	Dialog loadingDialog = null;

	@Override
	protected void initContentView() {
		setContentView(R.layout.my_setting_message_notific);
	}

	@Override
	protected void initViews() {
		prefs = getSharedPreferences("my_setting_pref", Context.MODE_PRIVATE);
		// One editor is created here and reused by onCheckedChanged for every write.
		editor = prefs.edit();
		loadingDialog = LoadingDialog.createLoadingDialog(this);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setImageResource(R.drawable.center_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("消息通知");
		tvTitle.setTextColor(getResources().getColor(R.color.main_heading_icon));
		rlTitleBar = (RelativeLayout) this.findViewById(R.id.commom_titlebar_textmiddle);
		rlTitleBar.setBackgroundColor(Color.parseColor("#ffffff"));

		cbNew = (CheckBox) findViewById(R.id.cbNew);
		// The default of true means each box shows checked until the user has toggled it at least
		// once.
		cbNew.setChecked(prefs.getBoolean("cbNew", true));

		cbHealth = (CheckBox) findViewById(R.id.cbHealth);
		cbHealth.setChecked(prefs.getBoolean("cbHealth", true));

		cbMall = (CheckBox) findViewById(R.id.cbMall);
		cbMall.setChecked(prefs.getBoolean("cbMall", true));

	}

	@Override
	protected void initListeners() {
		btnBack.setOnClickListener(this);
		// The boxes already hold their stored states at this point, so attaching the listeners
		// afterwards keeps those setChecked calls from writing the same values straight back.
		cbNew.setOnCheckedChangeListener(this);
		cbHealth.setOnCheckedChangeListener(this);
		cbMall.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack) {
			AppManager.getInstance().finishActivity();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each case stores the new state under the key of the matching box and commits
		// synchronously, so the value is saved before the method returns; change events from any
		// other view are ignored.
		switch (buttonView.getId()) {
		case R.id.cbNew:
			editor.putBoolean("cbNew", isChecked);
			editor.commit();
			break;
		case R.id.cbHealth:
			editor.putBoolean("cbHealth", isChecked);
			editor.commit();
			break;
		case R.id.cbMall:
			editor.putBoolean("cbMall", isChecked);
			editor.commit();
			break;
		default:
			break;
		}
	}

}
