/*
 * Runs a settings screen. initViews restores five checkbox states from the private
 * "my_setting_pref" preferences, each defaulting to checked when its key is absent.
 * onCheckedChanged writes each toggle back under the key it was read from. MySelfSettingActivity
 * opens the same file and starts this screen from its device-manager row. Back, help and
 * clear-cache taps go through onClick, whose back and clear-cache cases mirror those of that
 * activity.
 */
package com.ralvonia.doctor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.DataCleanManager;
import com.app.util.LoadingDialog;
import com.ralvonia.doctor.HelpActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;

public class MySettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	final String className = getClass().getSimpleName();
	
	SharedPreferences settingsPrefs;
	/**
	 * Kept from initViews so every toggle reuses one editor; each put is followed by commit, which
	 * writes synchronously before returning.
	 */
	SharedPreferences.Editor prefsEditor;
	
	// back button and title
	private ImageView backButton;
    private TextView titleText;
    
    private TextView versionText;
    
    private LinearLayout helpButton;
    private LinearLayout cleanCacheButton;
    private CheckBox newCheckBox;
    private CheckBox healthCheckBox;
    private CheckBox mallCheckBox;
    private CheckBox voiceCheckBox;
    private CheckBox shakeCheckBox;
    
    /**
     * Created in initViews and used only around the cache clean in showClearCacheDialog.
     */
    Dialog loadingDialog = null;

    @Override
    protected void setLayout() {
        setContentView(R.layout.my_setting);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initExtras() {
    	
    }

    @Override
    protected void initViews() {
    	// setting
		settingsPrefs = getSharedPreferences("my_setting_pref",
				Context.MODE_PRIVATE);
		prefsEditor = settingsPrefs.edit();
        loadingDialog = LoadingDialog.createLoadingDialog(this);
        
		// back button
    	backButton = (ImageView) findViewById(R.id.btnBack);
    	titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("设置");
       
    	versionText = (TextView) findViewById(R.id.tvVersionName);
    	// On a failed lookup getVersionName supplies a fixed fallback message, so that message
    	// appears after "Version " instead of an empty name.
    	versionText.setText("Version "+getVersionName());
    	
    	helpButton = (LinearLayout) findViewById(R.id.btnHelp);
    	cleanCacheButton = (LinearLayout) findViewById(R.id.btnCleanCache);
    	
		// check mode
    	newCheckBox = (CheckBox) findViewById(R.id.cbNew);
    	// States are restored before initListeners attaches the change listener, so these
    	// setChecked calls do not write back to the preferences. A missing key yields true, so a
    	// first visit shows every box checked.
    	newCheckBox.setChecked(settingsPrefs.getBoolean("cbNew", true));
    	healthCheckBox = (CheckBox) findViewById(R.id.cbHealth);
    	healthCheckBox.setChecked(settingsPrefs.getBoolean("cbHealth", true));
    	mallCheckBox = (CheckBox) findViewById(R.id.cbMall);
    	mallCheckBox.setChecked(settingsPrefs.getBoolean("cbMall", true));
    	voiceCheckBox = (CheckBox) findViewById(R.id.cbVoice);
    	voiceCheckBox.setChecked(settingsPrefs.getBoolean("cbVoice", true));
    	shakeCheckBox = (CheckBox) findViewById(R.id.cbShake);
    	shakeCheckBox.setChecked(settingsPrefs.getBoolean("cbShake", true));
    }

    @Override
    protected void initListeners() {
    	backButton.setOnClickListener(this);
    	helpButton.setOnClickListener(this);
    	cleanCacheButton.setOnClickListener(this);

        newCheckBox.setOnCheckedChangeListener(this);
        healthCheckBox.setOnCheckedChangeListener(this);
        mallCheckBox.setOnCheckedChangeListener(this);
        voiceCheckBox.setOnCheckedChangeListener(this);
        shakeCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Only three ids are handled; back closes through AppManager, as in MySelfSettingActivity.
        switch (view.getId()) {
            // back button
            case R.id.btnBack:
            	AppManager.getInstance().finishActivity();
                break;
            case R.id.btnHelp :
                startActivity(new Intent(MySettingActivity.this,
                        HelpActivity.class));
            	break;
            case R.id.btnCleanCache :
                showClearCacheDialog();
                break;

        }
    }

    /**
     * Same confirmation flow as in MySelfSettingActivity: the loading dialog is shown and
     * dismissed within the one callback, around the two clean calls.
     */
    private void showClearCacheDialog(){
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.ask_mark)
                .setTitle("提示")
                .setMessage("确认清空缓存数据？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadingDialog.show();

                        DataCleanManager.cleanInternalCache(getApplicationContext());
                        DataCleanManager.cleanExternalCache(getApplicationContext());

                        loadingDialog.dismiss();
                        showToast("缓存已清空！");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android
     * .widget.CompoundButton, boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case stores the new state under the same string key initViews reads. For example,
        // unchecking cbVoice writes cbVoice=false, and the next visit restores it unchecked. A key
        // that did not match its getBoolean call would silently fall back to true.
        switch (buttonView.getId()) {
        case R.id.cbNew:
        	prefsEditor.putBoolean("cbNew", isChecked);
        	prefsEditor.commit();
        	break;
        case R.id.cbHealth:
        	prefsEditor.putBoolean("cbHealth", isChecked);
        	prefsEditor.commit();
        	break;
        case R.id.cbMall:
        	prefsEditor.putBoolean("cbMall", isChecked);
        	prefsEditor.commit();
        	break;
        case R.id.cbVoice:
        	prefsEditor.putBoolean("cbVoice", isChecked);
        	prefsEditor.commit();
        	break;
        case R.id.cbShake:
        	prefsEditor.putBoolean("cbShake", isChecked);
        	prefsEditor.commit();
        	break;
        }
    }
    
    /**
     * 返回当前程序版本名
     */
    private String getVersionName() {
        String versionName = "";
            try {
                PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(), 0);
                versionName = pi.versionName;
            } catch (Exception e) {
                e.printStackTrace();
                // Any lookup exception replaces the version name with this fixed text, unlike
                // MySelfSettingActivity, which returns an empty string.
                versionName = "版本号有问提";
            }
        return versionName;
    }
    
    /**
     * 返回当前程序版本code
     */
    private int getVersionCode() {
        // -1 is returned when the package lookup throws.
        int versionCode = -1;
            try {
                PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(), 0);
                versionCode = pi.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        return versionCode;
    }
}
