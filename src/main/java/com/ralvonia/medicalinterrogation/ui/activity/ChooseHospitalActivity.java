/*
 * Screen for picking a hospital, returned to the caller as a result under EXTRA_HOSPITAL. It
 * starts on a fixed default city and then either asks the presenter to locate the user or searches
 * at once; the location callbacks set the city and then start the search. Hospital lists are
 * paged: searchHospitals resets page to 1, load-more reuses the current page, and
 * iViewGetHospitalsSuccess advances page only when a non-empty page arrives, replacing the list on
 * page 1 and appending otherwise. A hospital typed into the edit dialog goes to the presenter's
 * exitHospital; its callback either confirms an existing record or returns a new Hospital carrying
 * only the typed name.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.core.account.AccountService;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.entity.CityInfo;
import com.ralvonia.medicalinterrogation.entity.Hospital;
import com.ralvonia.medicalinterrogation.entity.NewCity;
import com.ralvonia.medicalinterrogation.ui.adapter.ChooseHospitalAdapter;
import com.ralvonia.medicalinterrogation.ui.contract.ChooseHospitalContract;
import com.ralvonia.medicalinterrogation.ui.dialog.CitiesDialog;
import com.ralvonia.medicalinterrogation.ui.presenter.ChooseHospitalPresenter;
import com.ralvonia.medicalinterrogation.utils.MiSession;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.ui.window.ConfirmDialog;
import com.ralvonia.view.widget.EditDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ChooseHospitalActivity extends MiBaseActivity implements ChooseHospitalContract
		.IView, OnItemClickListener
{
	/**
	 * Key under which returnHospital puts the chosen Hospital; callers read it in their
	 * onActivityResult.
	 */
	public static final String EXTRA_HOSPITAL = "extra_hospital";

	/**
	 * Only results that carry this request code and RESULT_OK are handled in onActivityResult.
	 */
	private static final int REQUEST_CODE_CHOOSE_CITY = 1001;


	@BindView(R2.id.selectCityTV)
	TextView selectCityTV;
	@BindView(R2.id.titleSearchET)
	EditText titleSearchET;
	@BindView(R2.id.recycler_view)
	RecyclerView recyclerView;
	@BindView(R2.id.refreshLayout)
	SmartRefreshLayout refreshLayout;
	@BindView(R2.id.titleSearchDeleteIV)
	ImageView titleSearchDeleteIV;
	@BindView(R2.id.emptyView)
	TextView emptyView;


	/**
	 * Holds beforeTextChanged's count, the number of characters about to be replaced, not the
	 * field's total length; e.g. clearing "ab" gives 2, so the emptied field triggers a new
	 * search, while typing into an empty field gives 0 and does not.
	 */
	private int lastTextLength = 0;

	/**
	 * Next page to request, starting at 1; reset by searchHospitals and advanced only after a
	 * non-empty page arrives.
	 */
	private int page = 1;

	/**
	 * A response with fewer items than this marks load-more as finished.
	 */
	private int pageSize = 20;

	private List<Hospital> hospitals;

	private ChooseHospitalAdapter hospitalAdapter;

	/**
	 * City code sent with every hospital request; set by setDefaultCity, the cities dialog, or a
	 * successful location.
	 */
	private String cityCode;

	private String parentCityCode;

	private Dialog editDialog;

	private CitiesDialog citiesDialog;

	/**
	 * Once a location callback has run, locateOrLoad searches directly instead of locating again.
	 */
	private boolean locationFinished = false;

	@Override
	protected BasePresenter getPresenter()
	{
		// Delegates to createPresenter, whose narrower return type keeps any override a
		// ChooseHospitalPresenter, which the casts of presenter below rely on.
		return createPresenter();
	}


	public static void startChooseHospitalActivity(Activity activity, int requestCode)
	{
		activity.startActivityForResult(new Intent(activity, ChooseHospitalActivity.class),
				requestCode);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_choose_hospital;
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	@Override
	protected void initViews()
	{
		super.initViews();

		titleSearchET.setHint("按医院名称搜索");
        // Default codes are set before locateOrLoad, so a search made without location, or after a
        // failed location, still has a city code to send.
        setDefaultCity();
		initRefreshLayout();


		// List and adapter exist before locateOrLoad, since search results are written into them.
		hospitals = new ArrayList<>();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(CustomerDecoration.getDefaultDecoration(this));
		hospitalAdapter = new ChooseHospitalAdapter(this, hospitals);
		hospitalAdapter.setOnItemClickListener(this);
		recyclerView.setAdapter(hospitalAdapter);


		locateOrLoad();


		titleSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					// The keyboard search action starts again from page 1 and shows the loading
					// dialog.
					searchHospitals(true);
					return true;
				}
				return false;
			}
		});


		titleSearchET.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after)
			{
				lastTextLength = count;
			}

			public void onTextChanged(CharSequence s, int start,
									  int before, int count)
			{
				// search again once the text has been cleared
				if (TextUtils.isEmpty(s) && lastTextLength > 0)
				{
					searchHospitals(true);
				}

				// The clear icon is shown only while the field has text.
				titleSearchDeleteIV.setVisibility(!TextUtils.isEmpty(s) ? View.VISIBLE :
						View.GONE);
			}
		});
	}

	protected ChooseHospitalPresenter createPresenter()
	{
		return new ChooseHospitalPresenter(this);
	}

	@Override
	protected void initData()
	{

	}

	@Override
	protected int getTitleRes()
	{
		return R.string.mi_choose_city;
	}

	@OnClick(R2.id.selectCityTV)
	void selectCity()
	{
		// A chosen city updates both codes and the label, then restarts the search at page 1; the
		// dialog is kept in a field so onDestroy can clear its subscription.
		citiesDialog = new CitiesDialog(this)
		{
			@Override
			public void selectItem(Dialog dialog, CityInfo cityInfo)
			{
				String cityName = cityInfo.getName();
				cityCode = cityInfo.getCode();
				parentCityCode = cityInfo.getParentCode();

				selectCityTV.setText(cityName);
				searchHospitals(true);

				dialog.dismiss();
			}
		};
		citiesDialog.show();
	}

	@OnClick(R2.id.costumHospitalLL)
	void diyHospital()
	{
		// The entered name goes to the presenter's exitHospital; the answer arrives in
		// iViewexitHospitalSuccess, which also dismisses this dialog.
		editDialog = new EditDialog(this, "添加医院", "为更快审核，请输入医院官方全称", "医院名称")
		{
			@Override
			public void edit(EditDialog dialog, String value)
			{
				((ChooseHospitalPresenter) ChooseHospitalActivity.this.presenter).exitHospital(value);
			}
		};
		editDialog.show();
	}

	@OnClick(R2.id.titleSearchDeleteIV)
	void deleteET()
	{
		titleSearchET.setText("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_CITY &&
				data != null)
		{
			// The city is read as a serializable CityInfo under "cityinfo", and here only the
			// label text is set from it.
			CityInfo cityInfo = (CityInfo) data.getSerializableExtra("cityinfo");
			if (cityInfo != null)
			{
				selectCityTV.setText(cityInfo.getName());
			}
		}
	}

	private void initRefreshLayout()
	{
		// Load-more fetches the current page without the loading dialog, while pull-to-refresh
		// restarts at page 1, also without the dialog.
		refreshLayout.setEnableAutoLoadmore(false);
		refreshLayout.setOnLoadmoreListener(refreshLayout -> requestHospitals(false));
		refreshLayout.setEnableLoadmore(true);
		refreshLayout.setOnRefreshListener(refreshLayout -> searchHospitals(false));
	}

	/**
	 * Both are stopped because the caller doesn't know whether a refresh or a load-more gesture is
	 * pending.
	 */
	private void finishRefreshAndLoadMore()
	{
		refreshLayout.finishLoadmore();
		refreshLayout.finishRefresh();
	}

	@Override
	public void onItemClick(View v, View clickView, RecyclerView.ViewHolder holder, int
			position, Object o)
	{
		// A tapped row ends the screen at once; the cast expects the adapter to pass the row's
		// Hospital as the item.
		returnHospital((Hospital) o);
	}

	private void setDefaultCity()
    {
        cityCode = "110100";
        parentCityCode = "110000";
        selectCityTV.setText("北京");
    }

	private void searchHospitals(boolean showLoading)
	{
		page = 1;
		// Re-enables load-more before the first page, which then sets whether more pages remain.
		refreshLayout.setEnableLoadmore(true);
		requestHospitals(showLoading);
	}

	private void requestHospitals(boolean showLoading)
	{
		// The trimmed query is sent even when empty, so an empty search field lists the city's
		// hospitals unfiltered.
		String title = titleSearchET.getText().toString().trim();
		String uuid = AccountService.getInstance().getUserInfo().getUserid();

		((ChooseHospitalPresenter) presenter).getHospitals(title, cityCode, uuid, page, pageSize, showLoading);
	}

	@Override
	public void iViewLocationSuccess(NewCity newCity)
	{
		locationFinished = true;

		// A null city keeps the codes already in place (the defaults or a city picked earlier) and
		// still runs the search.
		if (newCity != null)
		{
			cityCode = newCity.getCode();
			parentCityCode = newCity.getParentCode();
			selectCityTV.setText(newCity.getName());
		}

		searchHospitals(true);
	}

	@Override
	public void iViewLocationFailure()
	{
		locationFinished = true;
		finishRefreshAndLoadMore();

		searchHospitals(true);
	}

	@Override
	public void iViewGetHospitalsSuccess(List<Hospital> datas)
	{
		finishRefreshAndLoadMore();

		// Checked before page is advanced below, so a fresh search replaces the list while a
		// load-more appends to it.
		if (page == 1)
		{
			hospitals.clear();
		}

		if (datas != null && datas.size() != 0)
		{
			// Example: a first search returning 20 items sets page to 2 and keeps load-more open
			// (20 is not under 20); a following load returning 7 sets page to 3, shows 27 items,
			// and closes load-more.
			page++;
			hospitals.addAll(datas);

			emptyView.setVisibility(View.GONE);
		}
		else
		{
			// An empty later page leaves both the list and the empty view as they are.
			if (page == 1)
            {
                emptyView.setVisibility(View.VISIBLE);
            }
		}

		hospitalAdapter.setDatas(hospitals);
		if (datas == null || datas.size() < pageSize)
		{
			refreshLayout.setLoadmoreFinished(true);
		}
		else
		{
			refreshLayout.setLoadmoreFinished(false);
		}
	}

	@Override
	public void iViewGetHospitalsFailure()
	{
		// Page and list stay unchanged, so the next load-more asks for the same page again.
		finishRefreshAndLoadMore();

		ToastUtil.showShort(this, R.string.mi_net_error);
	}

	@Override
	public void iViewexitHospitalSuccess(Hospital hospitalDB, String hospitalName)
	{
		// A record with a non-null Chinese name is taken as the hospital already existing on the
		// server.
		if (hospitalDB != null && hospitalDB.getNameCn() != null)
		{
			// 医院已添加过
			confirmExistingHospital(hospitalDB);
		}
		else
		{
			// 医院未添加
			Hospital hospitalNew = new Hospital();
			// The returned Hospital has only its name set.
			hospitalNew.setNameCn(hospitalName);
			returnHospital(hospitalNew);
		}

		// The edit dialog is closed in both branches, after any confirm dialog has been shown.
		if (editDialog != null && editDialog.isShowing())
		{
			editDialog.dismiss();
		}
	}

	private void confirmExistingHospital(Hospital hospital)
	{
		// Its deleteItem callback returns the existing server record instead of creating a new
		// one.
		new ConfirmDialog(this, "已经添加过该医院", "返回修改", "确认选择")
		{
			@Override
			public void deleteItem(Dialog dialog)
			{
				returnHospital(hospital);
			}
		}.show();
	}

	private void locateOrLoad()
	{
		MiSession session = MiSession.getSession();
		// Location is asked for only when the session has both a latitude and a longitude and no
		// location callback has run yet; otherwise the current city is searched at once.
		if (!TextUtils.isEmpty(session.getCityLat()) && !TextUtils.isEmpty(session
				.getCityLang()) && !locationFinished)
		{
			((ChooseHospitalPresenter) presenter).location();
		}
		else
		{
            searchHospitals(true);
		}
	}

	private void returnHospital(Hospital hospital)
	{
		Intent intent = new Intent();
		intent.putExtra(EXTRA_HOSPITAL, hospital);
		// The result is set before finish so the caller receives RESULT_OK with the hospital.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Non-null only if the user opened the cities dialog at least once.
		if (citiesDialog != null)
		{
			citiesDialog.clearSubscribtion();
		}
	}
}
