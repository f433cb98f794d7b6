/*
 * Shows a paged list of a patient archive's earlier condition descriptions and returns the entry
 * the user picks. initViews reads the archive and echo values from the intent, sets up the list
 * and refresh callbacks, then asks the presenter for page one. The presenter answers through
 * viewGetHistoryDescriptSuccess or viewGetHistoryDescriptFailure. currentPage is shared state:
 * refresh and retry reset it to the first page, and only a full successful page advances it, so
 * load-more requests whatever page it holds.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DensityUtil;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.entity.MiHistoryConditionDescript;
import com.ralvonia.medicalinterrogation.ui.adapter.MiHistoryConditionDesAdapter;
import com.ralvonia.medicalinterrogation.ui.contract.MiHistoryConditionDescriptContract;
import com.ralvonia.medicalinterrogation.ui.presenter.MiHistoryConditionDescriptPresenter;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MiHistoryConditionDescriptActivity extends BaseMVPActivity<MiHistoryConditionDescriptContract.Presenter> implements MiHistoryConditionDescriptContract.IView {

	/**
	 * Result key carrying the chosen MiHistoryConditionDescript, while the other three keys are
	 * inputs.
	 */
	public static final String EXTRA_CONDITION_DESCRIPT = "extra_condition_descript";
	public static final String EXTRA_ARCHIVEID = "extra_archiveid";
	public static final String EXTRA_ECHOASKID = "extra_echoaskid";
	public static final String EXTRA_ECHODESC = "extra_echodesc";

	@BindView(R.id.noDataLL)
	LinearLayout noDataLL;

	@BindView(R.id.titleTV)
	TextView titleTV;
	@BindView(R.id.smartRefreshLayout)
	SmartRefreshLayout smartRefreshLayout;
	@BindView(R.id.historyConditionRV)
	RecyclerView historyConditionRV;
	private MiHistoryConditionDesAdapter adapter;

	private String archiveId = "";
	private String echoAskId = "";
	private String echoDesc = "";

	private int firstPageIndex = 1;
	private int pageSize = 20;
	private int currentPage = firstPageIndex;

	@Override
	protected MiHistoryConditionDescriptContract.Presenter getPresenter() {
		return createPresenter();
	}

	/**
	 * The three strings become extras that initViews reads back, and the caller gets the result in
	 * onActivityResult under requestCode.
	 */
	public static void startHistoryConditionDescriptActivity(Activity activity, String arciveId, String echoAskId, String echoDesc, int requestCode) {
		Intent intent = new Intent(activity, MiHistoryConditionDescriptActivity.class);
		intent.putExtra(EXTRA_ARCHIVEID, arciveId);
		intent.putExtra(EXTRA_ECHOASKID, echoAskId);
		intent.putExtra(EXTRA_ECHODESC, echoDesc);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getLayoutId() {
		return com.ralvonia.medicalinterrogation.R.layout.mi_activity_history_condition;
	}

	@Override
	protected void initViews() {
		titleTV.setText("历史病情描述");
		archiveId = getIntent().getStringExtra(EXTRA_ARCHIVEID);
		echoAskId = getIntent().getStringExtra(EXTRA_ECHOASKID);
		echoDesc = getIntent().getStringExtra(EXTRA_ECHODESC);
		historyConditionRV.setLayoutManager(new LinearLayoutManager(this));
		// Adds a 5dp gap between rows, with dp converted to pixels against the application
		// context.
		historyConditionRV.addItemDecoration(new CustomerDecoration(this, 1, DensityUtil.dip2px(ContextManager.getContext(), 5.0f), 0xf5f5f5));
		// The adapter starts with an empty list plus the caller's echo id and text, and a click
		// replaces that pair through setEchoData.
		adapter = new MiHistoryConditionDesAdapter(this, new ArrayList<MiHistoryConditionDescript>(), echoAskId, echoDesc);
		historyConditionRV.setAdapter(adapter);
		smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
			currentPage = firstPageIndex;
			loadData(false);
		});
		// Leaves currentPage alone because a full previous page already advanced it, e.g. after 20
		// rows on page 1 it holds 2.
		smartRefreshLayout.setOnLoadmoreListener(refreshlayout -> {
			loadData(false);
		});
		adapter.setOnItemClickListener((parent, itemView, holder, position, payload) -> {
			// Ignores positions outside the adapter's current list, so the get(position) calls
			// below cannot throw.
			if (position < 0 || position >= adapter.getDatas().size()) {
				return;
			}
			adapter.setEchoData(adapter.getDatas().get(position).getAskId(), adapter.getDatas().get(position).getAskCtx());
			adapter.notifyDataSetChanged();
			Intent intent = new Intent();
			// The entry itself goes back as the result extra before the screen closes.
			intent.putExtra(EXTRA_CONDITION_DESCRIPT, adapter.getDatas().get(position));
			setResult(Activity.RESULT_OK, intent);
			finish();
		});
		// Retry from the failure overlay restarts at page one with the overlay spinner shown.
		progressBarView.setRepeatLoadDataListener(() -> {
			currentPage = firstPageIndex;
			loadData(true);
		});
		currentPage = firstPageIndex;
		loadData(true);
	}

	private void loadData(boolean showProgressBar) {
		if(showProgressBar) {
			progressBarView.startLoading();
		}
		// Page size and page number go to the presenter as strings.
		presenter.getHistoryDescript(archiveId, pageSize + "", currentPage + "");
	}

	protected MiHistoryConditionDescriptContract.Presenter createPresenter() {
		return new MiHistoryConditionDescriptPresenter(this);
	}

	@OnClick(R.id.backRL)
	public void handleBack(View view) {
		finish();
	}

	@OnClick(R.id.askQuestionTV)
	public void handleAskQuestion(View view) {
		// Returns RESULT_OK with no data, so the caller can tell this apart from an item pick only
		// by the missing EXTRA_CONDITION_DESCRIPT.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void viewGetHistoryDescriptSuccess(List<MiHistoryConditionDescript> historyConditionDescripts) {
		progressBarView.loadSuccess();
		// Either gesture may be in flight, so both are ended to stop the header and footer
		// spinners.
		if (smartRefreshLayout.isRefreshing()) {
			smartRefreshLayout.finishRefresh();
		}
		if (smartRefreshLayout.isLoading()) {
			smartRefreshLayout.finishLoadmore();
		}
		if (historyConditionDescripts == null) {
			historyConditionDescripts = new ArrayList<>();
		}
		// Page one replaces the list (first load, refresh, retry), and later pages append.
		if (currentPage == firstPageIndex) {
			adapter.setDatas(historyConditionDescripts);
		} else {
			adapter.addDatas(historyConditionDescripts);
		}
		// A short page ends paging. With pageSize 20, a page of 20 rows moves currentPage from 1
		// to 2 and keeps load-more on, while 7 rows leave currentPage unchanged and turn load-more
		// off.
		if (historyConditionDescripts.size() < pageSize) {
			smartRefreshLayout.setEnableLoadmore(false);
		} else {
			currentPage++;
			smartRefreshLayout.setEnableLoadmore(true);
		}
		// The placeholder shows only for an empty first page, and an empty later page leaves
		// currentPage above 1, so the list stays visible.
		if (currentPage == firstPageIndex && historyConditionDescripts.isEmpty()) {
			noDataLL.setVisibility(View.VISIBLE);
			smartRefreshLayout.setVisibility(View.INVISIBLE);
		} else {
			noDataLL.setVisibility(View.INVISIBLE);
			smartRefreshLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void viewGetHistoryDescriptFailure() {
		if (smartRefreshLayout.isRefreshing()) {
			smartRefreshLayout.finishRefresh();
		}
		if (smartRefreshLayout.isLoading()) {
			smartRefreshLayout.finishLoadmore();
		}
		// Only a first-page failure shows the overlay's failure state. A failed load-more keeps
		// the rows already shown, and because currentPage is unchanged the next load-more asks for
		// the same page.
		if (currentPage == firstPageIndex) {
			progressBarView.loadFail();
		} else {
			noDataLL.setVisibility(View.INVISIBLE);
			smartRefreshLayout.setVisibility(View.VISIBLE);
		}
	}
}
