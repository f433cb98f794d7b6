/*
 * Shows a paged list of recommended prescriptions as cards appended to a LinearLayout inside a
 * pull-to-refresh scroll view. loadData checks the network, then either shows the no-network block
 * or calls requestPrescriptionList. That method advances pageIndex and asks the API for that page,
 * ten items at a time. Each returned prescription becomes one card with one numbered row per drug,
 * and its detail link opens PrescriptionDetailActivity. An empty page turns pulling off; a failed
 * request steps pageIndex back.
 */
package com.ralvonia.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.draralix.ApiCallback;
import com.draralix.api.ApiPrescriptionSignList;
import com.draralix.httpresponse.PrescriptionSignListResponse;
import com.draralix.httpresponse.PrescriptionSignResponse;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;

/**
 * 推荐用药
 */
public class PrescriptionSignListActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout prescriptionListLayout;

	private PullToRefreshScrollView refreshScrollView;

	private Button reloadButton;

	private RelativeLayout noNetBlock;

	private ApiPrescriptionSignList signListApi;

	/**
	 * String form of pageIndex that is sent to the API; it is rewritten on each request.
	 */
	private String page = "0";
	private RelativeLayout noMessageBlock;
	private ImageView backButton;

	/**
	 * Counts pages already requested. It starts at 0, so the first request sends page "1". It is
	 * stepped back when a request fails, so the next call to loadData asks for the same page again.
	 */
	private int pageIndex = 0;

	@Override
	protected void initLayout() {
		setContentView(R.layout.my_prescription_sign_list);
	}

	@Override
	protected void initViews() {
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		prescriptionListLayout = (LinearLayout) findViewById(R.id.ll_presrciption_sign_list);
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("推荐用药");
		titleText.setTextColor(getResources().getColor(R.color.main_heading_icon));
		backButton = (ImageView) findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		noNetBlock = (RelativeLayout) findViewById(R.id.rlNoNetBlock);
		noMessageBlock = (RelativeLayout) findViewById(R.id.rlNotMsg);
		reloadButton = (Button) findViewById(R.id.btnReloading);
		// requestPrescriptionList returns early while this is null, so a request made before
		// initViews sends nothing even though pageIndex has already been advanced.
		signListApi = new ApiPrescriptionSignList();

	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
		
		// 刷新
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Each pull asks for the next page and appends it below the cards already shown.
				// onRefreshComplete runs right after the request starts, so the pull indicator
				// closes before the reply arrives.
				loadData();
				refreshScrollView.onRefreshComplete();
			}
		});
	}

	@Override
	protected void loadData() {

		// When offline, the scroll view is hidden and no request is made, so pageIndex does not
		// change.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			dialogDismiss();
			showNoNetBlock();
			showToast("网络不给力");
		} else {
			showContentBlock();
			requestPrescriptionList();
		}
	}

	/**
	 * 请求推荐签名列表
	 */
	private void requestPrescriptionList() {
		// 请求数据首页为1

		pageIndex++;
		page = String.valueOf(pageIndex);

		if (signListApi == null) {
			return;
		}
		// The blocking dialog appears only for the first page; later pages load behind the pull
		// indicator.
		if (pageIndex == 1) {
			dialogShow();
		}

		// The page number and the page size of ten are sent as strings, together with the stored
		// access token.
		signListApi.getPrescriptionSignList(CommonData.getAccessToken(), page, "10", this, new ApiCallback<PrescriptionSignListResponse>() {

			@Override
			public void onSuccess(PrescriptionSignListResponse response) {
				System.out.println("jjjjj   请求成功");

				dialogDismiss();

				// pageIndex is read when the reply arrives. For example, the first request sets it
				// to 1, so an empty reply shows the no-message block instead of an empty list.
				if (pageIndex == 1) {

					if (response.pageResult.size() == 0) {
						// 没有数据 不可下拉刷新
						noMessageBlock.setVisibility(View.VISIBLE);
						// With pulling turned off, no further page is requested by refresh; the
						// reload button still calls loadData.
						refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
						return;
					}

					addPrescriptionViews(response);

				} else {

					if (response.pageResult.size() == 0) {
						showToast("已加载全部内容");
						refreshScrollView.onRefreshComplete();

						// 已经是最后一页
						refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
						return;
					}

					addPrescriptionViews(response);
				}
			}

			// The counter is stepped back after an error, so the next pull asks for the same
			// page again.
			@Override
			public void onError(String message) {
				System.out.println("jjjjj   请求错误");
				pageIndex--;
				dialogDismiss();
			}

			@Override
			public void onFailure() {
				System.out.println("jjjjj   请求失败");
				pageIndex--;
				dialogDismiss();
				ToastUtils.show(PrescriptionSignListActivity.this,"网络不给力");
			}
		});

	}

	private void addPrescriptionViews(PrescriptionSignListResponse response) {
		// Cards are added in reply order and the layout is never cleared, so successive pages
		// build up one after another.
		for (int i = 0; i < response.pageResult.size(); i++) {
			prescriptionListLayout.addView(createPrescriptionView(response.pageResult.get(i)));
		}

	}

	/**
	 * 动态添加 签名处方的 view
	 */
	private View createPrescriptionView(final PrescriptionSignResponse prescriptionSignList) {
		// Both info and drugList are dereferenced here and below, so each item needs them
		// non-null.
		System.out.println("jjjjjjj " + "prescriptionSignList.info" + prescriptionSignList.info.toString());
		System.out.println("jjjjjjj " + "prescriptionSignList.drugList" + prescriptionSignList.drugList.toString());

		// Inflated without a parent, so the card's root layout parameters are not applied until it
		// is added.
		View prescriptionFlagView = LayoutInflater.from(this).inflate(R.layout.my_prescription_sign_list_item,
				null);

		TextView doctorName = (TextView) prescriptionFlagView.findViewById(R.id.tv_doctor_name);
		doctorName.setText(prescriptionSignList.info.doctorName);

		TextView doctorProject = (TextView) prescriptionFlagView.findViewById(R.id.tv_doctor_project);
		// This field gets fixed text; nothing from the response is shown in it.
		doctorProject.setText("哇哈哈");

		TextView prescriptionTime = (TextView) prescriptionFlagView.findViewById(R.id.tv_doctor_time);
		prescriptionTime.setText("推荐时间：" + prescriptionSignList.info.createTime);

		TextView toDetailText = (TextView) prescriptionFlagView.findViewById(R.id.tv_to_detail);
		toDetailText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				CommonUtility.uMengEventCaculate(PrescriptionSignListActivity.this, "me_prescription_detail");

				Intent toDetailIntent = new Intent(PrescriptionSignListActivity.this, PrescriptionDetailActivity.class);
				Bundle bundle = new Bundle();
				// The whole item travels in the bundle under this key, so PrescriptionSignResponse
				// must be Serializable.
				bundle.putSerializable("prescriptionSignList", prescriptionSignList);
				System.out.println("sssssssssssssss prescriptionSignList = "+String.valueOf(prescriptionSignList));
				toDetailIntent.putExtras(bundle);
				startActivity(toDetailIntent);
			}
		});

		// 动态添加处方列表中的具体内容
		LinearLayout prescriptionDetailLayout = (LinearLayout) prescriptionFlagView.findViewById(R.id.ll_prescription_detail);
		for (int j = 0; j < prescriptionSignList.drugList.size(); j++) {
			prescriptionDetailLayout.addView(createDrugView(j, prescriptionSignList.drugList.get(j)));
		}

		return prescriptionFlagView;

	}

	// 动态添加药品详细
	private View createDrugView(int position, PrescriptionSignResponse.DrugList drugList) {

		View prescriptionItemView = LayoutInflater.from(this).inflate(R.layout.prescription_content_item, null);

		TextView drugOrder = (TextView) prescriptionItemView.findViewById(R.id.tv_prescription_drug_order);
		// position is zero-based, so the first drug shows "1、".
		drugOrder.setText((position + 1)  + "、");

		TextView drugName = (TextView) prescriptionItemView.findViewById(R.id.tv_prescription_drug_name);
		drugName.setText(drugList.productName);

		TextView drugPack = (TextView) prescriptionItemView.findViewById(R.id.tv_prescription_drug_pack);
		drugPack.setText("规格：" + drugList.packing);

		return prescriptionItemView;
	}

	@Override
	protected void showNoNetBlock() {
		// The whole scroll view is hidden here, so pull-to-refresh is unreachable until
		// showContentBlock runs.
		refreshScrollView.setVisibility(View.GONE);
		noNetBlock.setVisibility(View.VISIBLE);
	}

	@Override
	protected void showContentBlock() {
		refreshScrollView.setVisibility(View.VISIBLE);
		noNetBlock.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			AppManager.getInstance().finishActivity();
			break;
		// Reload runs loadData again, which requests the page after the last one loaded.
		case R.id.btnReloading:
			loadData();
			break;

		}
	}

}
