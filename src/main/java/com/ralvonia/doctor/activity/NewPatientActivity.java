/*
 * Collects a nickname, sex and age for a new consultation profile, validates them and posts them
 * to the patientRecord/create endpoint. initViews reads the intent extras and picks labels,
 * initListeners routes every tappable view to onClick, and the confirm button leads to newPatient.
 * newPatient builds a JSON body, signs it with an MD5 of the body plus a token fetched through a
 * callback, and queues a Volley POST. createResponseListener handles the reply: on status "0" it
 * stores the new id in the "patient" preferences and returns it with name, sex and age in a
 * RESULT_OK intent before finishing. The text of ageView is the state shared by the picker,
 * savedAge and the request.
 */
package com.ralvonia.doctor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.GzTokenUtils;
import com.app.util.LoadingDialog;
import com.app.util.RequestUrlsUtils;
import com.app.util.SharedPreferencesUtil;
import com.app.util.StringUtil;
import com.app.util.Utils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;
import com.ralvonia.repository.JsonObjectResponse;
import com.ralvonia.stepCounter.View.PickerView;
import com.ralvonia.volley.JsonObjectPostRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPatientActivity extends BaseActivity implements View.OnClickListener{
	private EditText nameEdit;// 姓名
	private TextView ageView, finishButton;// 年龄、完成按钮
	private LinearLayout confirmLayout;// 提交确认
	private View shadeView, pickerBoard, backView;// 阴影、年龄选择面板、返回
	private PickerView agePicker;// 年龄选择控件
	private List<String> ageList = new ArrayList<String>();// 年龄集合
	private RadioButton maleRadio, femaleRadio;// 男、女性
	private LinearLayout  maleLayout,femaleLayout;//男、女布局
	/**
	 * Last age confirmed with the finish button. Tapping the shade writes it back to ageView, so
	 * it starts empty and an unconfirmed first pick is discarded.
	 */
	String savedAge = "";
	/**
	 * Filled by newPatient from the form. sex stays null unless one radio is checked, and the
	 * response listener later reads all three to build the result intent.
	 */
	private String patientName, sex, age; // 患者姓名、性别、年龄
	/**
	 * A non-empty isShow switches the labels in initViews, skips the analytics event on confirm,
	 * and is echoed back in the result.
	 */
	private String fromSource,isShow;//来源和 是否显示问诊类型
	public static final String FROM = " from";// 类型
	/**
	 * Created on each submit that passes validation and dismissed at the start of the success
	 * listener.
	 */
	private Dialog loadingDialog;
	
	@Override
	protected void showNoNetwork() {

	}

	@Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_new_patient);
	}
	
	@Override
	protected void initViews() {
		fromSource = getIntent().getStringExtra(FROM);
		isShow = getIntent().getStringExtra("ISSHOW");
		TextView buyMedicine = (TextView) findViewById(R.id.choose_type);
		TextView tv_isnot_show = (TextView)findViewById(R.id.tv_isnot_show);
		TextView tv_is_show = (TextView)findViewById(R.id.tv_is_show);
		TextView tv_sure = (TextView)findViewById(R.id.tv_sure);
		buyMedicine.setText("创建问诊人");
		
		// With a non-empty isShow, one label view and the "confirm and ask" button text are shown;
		// otherwise the other label and the "create and choose" text are shown.
		if (StringUtil.isNotEmpty(isShow)) {
			tv_is_show.setVisibility(View.VISIBLE);
			tv_isnot_show.setVisibility(View.GONE);
			tv_sure.setText("确定并提问");
		}else {
			tv_is_show.setVisibility(View.GONE);
			tv_isnot_show.setVisibility(View.VISIBLE);
			tv_sure.setText("创建并选择");
		}

	  backView = (View) findViewById(R.id.btnBack);
    shadeView = (View) findViewById(R.id.shadebg_new_file);
    pickerBoard = (View) findViewById(R.id.ll_select_board_new_file);
    agePicker = (PickerView) findViewById(R.id.minute_pv_new_file);
    finishButton = (TextView) findViewById(R.id.btn_finish_set_new_file);
    confirmLayout = (LinearLayout) findViewById(R.id.btnSurePersonal_new);

    nameEdit = (EditText) findViewById(R.id.et_name_personal_new);// 姓名
    ageView = (TextView) findViewById(R.id.et_age_personal); // 年龄
    maleRadio = (RadioButton) findViewById(R.id.radioMale_new);
    femaleRadio = (RadioButton) findViewById(R.id.radioFemale_new);

    maleLayout = (LinearLayout) findViewById(R.id.rl_radioMale_new);
    femaleLayout = (LinearLayout) findViewById(R.id.rl_radioFemale_new);

    // If a first patient is already stored, the field only gets a nickname hint; otherwise it is
    // prefilled with the default text for the user themself.
    if (StringUtil.isNotEmpty(SharedPreferencesUtil.getPatientOne())) {//判断有没有自己
			nameEdit.setHint("请输入昵称");
    }else {
    	 nameEdit.setText("自己");// 设置默认值
		}

  }

	@Override
	protected void hideNoNetwork() {

	}
	
	@Override
	protected void loadData() {
		
	}

	@Override
	protected void initListeners() {
		confirmLayout.setOnClickListener(this);
		ageView.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		shadeView.setOnClickListener(this);
		backView.setOnClickListener(this);
		nameEdit.setOnClickListener(this);
		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int i = v.getId();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		switch (i) {
		// Every tap on the name field wipes its text, including the prefilled default.
		case R.id.et_name_personal_new:
			nameEdit.setText("");
			break;
		case R.id.btnSurePersonal_new:
			// The analytics event is counted only when no isShow extra was passed.
			if (StringUtil.isEmpty(isShow)) {
				CommonUtility.uMengEventCaculate(this, "home_add_newAskPeople");
			}
			//新增患者接口结合
			imm.hideSoftInputFromWindow(ageView.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
			// The keyboard has been closed from both fields. The request runs only when a network
			// is reported; otherwise a toast is shown.
			if (Utils.isNetworkAvailable(getApplicationContext())){
				newPatient(); 
			}else {
				showToast("网络不给力哟,请稍后重试");
			}
			break; 
		case R.id.et_age_personal:
			// 年龄
			imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
			// Opening the picker with an empty age seeds "25岁" so that setupAgePicker has a number
			// to select; for example, the first open preselects index 25.
			if (ageView.getText().toString().length() == 0) {
				ageView.setText("25岁");
			}
			shadeView.setVisibility(View.VISIBLE);
			pickerBoard.setVisibility(View.VISIBLE);
			agePicker.setVisibility(View.VISIBLE);
			// setupAgePicker appends all 101 entries each time, so without this clear the list
			// would grow by 101 on every open.
			ageList.clear();
			setupAgePicker();
			break;
		case R.id.btn_finish_set_new_file:
			// 年龄设置完成
			savedAge = ageView.getText().toString();
			shadeView.setVisibility(View.GONE);
			pickerBoard.setVisibility(View.GONE);
			break;
		// Tapping outside the panel cancels: ageView reverts to savedAge, so on a first open this
		// turns the seeded "25岁" back into empty text.
		case R.id.shadebg_new_file:
			shadeView.setVisibility(View.GONE);
			pickerBoard.setVisibility(View.GONE);
			ageView.setText(savedAge);
			break;
		case R.id.btnBack:
			imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
			AppManager.getInstance().finishActivity();
			break;
		// The row layouts set both radios by hand, so exactly one of the two is checked after
		// either tap.
		case R.id.rl_radioMale_new:
			 femaleRadio.setChecked(false); maleRadio.setChecked(true);
			break;
		case R.id.rl_radioFemale_new:
			 maleRadio.setChecked(false); femaleRadio.setChecked(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fills ageList with "0 岁" through "100 岁" and attaches a listener that writes the chosen
	 * entry without its space, e.g. "42 岁" becomes "42岁". It then parses ageView to preselect an
	 * index, which equals the age because entry i is age i. Non-numeric age text makes
	 * Integer.valueOf throw, the catch prints it, and no selection is set.
	 */
	private void setupAgePicker() {
		try {
			for (int i = 0; i <= 100; i++) {
				ageList.add(i + " 岁");
			}
			agePicker.setData(ageList);
			agePicker.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					String ageString = text.replaceAll(" ", "");// 去除空格
					ageView.setText(ageString);
				}
			});

			String ageString = ageView.getText().toString().trim();
			ageString = ageString.replaceAll("岁", "");// 去除岁
			int age = Integer.valueOf(ageString);
			agePicker.setSelected(age);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 新增患者
	 */
	public void newPatient() {
		// Checks run in the order name, sex, age. The first failing check shows a toast and
		// returns before the loading dialog appears. sex is still null here when neither radio was
		// ever checked, and the sex check catches that.
		patientName = nameEdit.getText().toString().trim();
		age = ageView.getText().toString().trim();
		

		// Male maps to "1" and female to "2".
		if (maleRadio.isChecked()) {
			sex = "1";
		}

		if (femaleRadio.isChecked()) {
			sex = "2";
		}
		//姓名不能为空
		if (patientName == null || "".equals(patientName)) {
			showToast("昵称不能为空");
			return;
		}
		//性别不能为空
		if ("".equals(sex) || sex == null) {
			showToast("性别不能为空或不合法");
			return;
		}
		if (TextUtils.isEmpty(age)) {
			showToast("年龄不能为空");
			return;
		}
		loadingDialog = LoadingDialog.createLoadingDialog(this);
		loadingDialog.show();

		JSONObject jsonObject = new JSONObject();
		// The server gets the bare number, e.g. "25岁" becomes "25". Every other profile field is
		// sent as an empty string.
		String strAge = age.replaceAll("岁", "");
	  try {
	     // userId carries the access token from CommonData.
	     jsonObject.put("userId", CommonData.getAccessToken());
	     jsonObject.put("age", strAge);
	     jsonObject.put("birthState", "");
	     jsonObject.put("drugAllergyComments", "");
	     jsonObject.put("drugAllergyLabels", "");
	     jsonObject.put("familyDisHisComment", "");
	     jsonObject.put("familyDisHisLabels", "");
	     jsonObject.put("foodAllergyComments", "");
	     jsonObject.put("foodAllergyLables", "");
	     jsonObject.put("height", "");
	     jsonObject.put("imgUrl", "");
	     jsonObject.put("lifeHabitComment", "");
	     jsonObject.put("lifeHabitLabels", "");
	     jsonObject.put("marriageState", "");
	     jsonObject.put("name", patientName);
	     jsonObject.put("operateInjureLabels", "");
	     jsonObject.put("platform", "android");
	     jsonObject.put("sex", sex);
	     jsonObject.put("weight", "");

	  } catch (JSONException e) {
	    e.printStackTrace();
	  }

    // Serialized once, so the signed text and the sent body are the same string.
    String body = jsonObject.toString();

	  // The token arrives through a callback, so signing and the request happen only after it is
	  // delivered. The loading dialog stays up until the response listener dismisses it.
	  GzTokenUtils.getToken(token -> {
      String md5 = String2MD5Code("body=" + body + "&token=" + token);
      String url = RequestUrlsUtils.GUANGZHOU_HOST_NEW + "patientRecord/create";

      Map<String, String> postBody = new HashMap<>();
      postBody.put("sign", md5);
      postBody.put("body", body);

      // Sent as the form fields sign and body. Failures go to the inherited error listener.
      executeJsonObjectPostRequest(url, createResponseListener(), getErrorListener(), postBody);
    });
	}

	/**
	 * Every status dismisses the loading dialog first. The reply is then branched on its status
	 * string: 114 and 106 show a toast and count a failure event, "0" completes the flow, and any
	 * other value only counts a failure event.
	 */
	private JsonObjectResponse createResponseListener(){
	  return  new JsonObjectResponse() {
      @Override
      public void onJsonObjectResponse(JSONObject response) {
        loadingDialog.dismiss();

        Log.d("tag", response.toString());

        switch (response.optString("status")) {
          case "114":// 已存在相同档案名称
            CommonUtility.uMengEventCaculate(NewPatientActivity.this,
              "ask_completPerson_fail");
            showToast("已存在相同档案名称");
            break;
          case "106": // 签名认证失败
            showToast("签名认证失败");
            CommonUtility.uMengEventCaculate(NewPatientActivity.this,
              "ask_completPerson_fail");
            break;
          case "0":
            CommonUtility.uMengEventCaculate(NewPatientActivity.this,
              "ask_completPerson_success");
            // Holds "" if the response has no id field, because optString defaults to an empty
            // string.
            String id = getPatientId(response);

            System.out.println("jjjjjjjjjj  id  " + id);

            // commit writes synchronously, so the id is in the "patient" preferences before the
            // result is set and the activity finishes.
            SharedPreferences pre = getSharedPreferences("patient", MODE_PRIVATE);
            SharedPreferences.Editor ed = pre.edit();
            ed.putString("patientId", id);// 患者ID
            ed.commit();

            Intent i = new Intent();
            i.putExtra("patientId", id);
            i.putExtra("name", patientName);// 姓名
            i.putExtra("sex", sex);// 性别
            // Age is returned without its unit, e.g. "25".
            i.putExtra("age", age.replaceAll("岁", ""));// 年龄

            // The isShow extra is never missing from the result; it is "" when no isShow was
            // passed in.
            if (StringUtil.isNotEmpty(isShow)) {
	            i.putExtra("isShow", isShow);
            }else {
            	i.putExtra("isShow", "");
            }

            setResult(RESULT_OK, i);
            AppManager.getInstance().finishActivity();

            break;
          default:
            CommonUtility.uMengEventCaculate(NewPatientActivity.this,
              "ask_completPerson_fail");
            break;
        }
      }
    };
  }

    /**
     * Wraps a JsonObjectResponse in a Volley Response.Listener and hands a POST of bodyMap to
     * addRequest. The callback receives whatever JSONObject Volley delivers.
     */
    public void executeJsonObjectPostRequest(String url, JsonObjectResponse callback,
      Response.ErrorListener errorListener, final Map<String, String> bodyMap) {
	  Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
	    @Override
	    public void onResponse(JSONObject response) {
	      callback.onJsonObjectResponse(response);
      }
    };

	  JsonObjectPostRequest postRequest = new JsonObjectPostRequest(url, listener, errorListener, bodyMap);
	  addRequest(postRequest);
  }

	/**
	 * Writes each byte as two lowercase hex digits. 0xFF & b[i] maps a negative byte into 0..255,
	 * and single digits are zero-padded: byte 10 gives "0a" and byte -1 gives "ff".
	 */
	private String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			String plainText = Integer.toHexString(0xFF & b[i]);
			if (plainText.length() < 2)
				sb.append("0");
			sb.append(plainText);
		}
		return sb.toString();
	}

	/**
	 * Returns the MD5 of plainText's default-charset bytes as 32 uppercase hex characters. If MD5
	 * is unavailable, it falls back to the decimal String.hashCode, which toUpperCase leaves
	 * unchanged.
	 */
	public String String2MD5Code(String plainText) {
		String resultString = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes());
			resultString = toHexString(md.digest());
		} catch (NoSuchAlgorithmException e) {
			resultString = String.valueOf(plainText.hashCode());
		}
		return resultString.toUpperCase();
	}
	
	/**
	 * Reads id only when status is "0"; any other status yields null.
	 */
	private String getPatientId(JSONObject response) {
		if ("0".equals(response.optString("status"))) {
			String id = response.optString("id");
			return id;
		}
		return null;
	}
}
