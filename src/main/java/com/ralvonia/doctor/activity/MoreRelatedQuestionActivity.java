/*
 * Lists question-and-answer items related to a disease name passed in the "diseaseName" extra,
 * fetching them page by page through ApiRelatedQuestion. initData shows the loading dialog and
 * requests the first page, and each pull on the scroll view requests the next one. Pages
 * accumulate in relatedQuestions and the whole list is redrawn as inflated rows after every
 * successful page; an empty page turns pulling off. Tapping a row opens the answer detail, while
 * the ask board leads to login, chat or question submission depending on login status and a stored
 * per-user flag.
 */
package com.ralvonia.doctor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.CommonUtility;
import com.app.util.ImageLoaderUtil;
import com.app.util.LoadingDialog;
import com.app.util.StringUtil;
import com.app.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.draralix.ApiCallback;
import com.draralix.api.ApiRelatedQuestion;
import com.draralix.httpresponse.RelatedQuestionResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;

import java.util.ArrayList;

/**
 * 更多相关问答
 * */
public class MoreRelatedQuestionActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {

	public static final String DISEASE_NAME = "diseaseName";
	private PullToRefreshScrollView scrollView;
	private ImageView backButton;
	private LinearLayout contentLayout;

	private ArrayList<RelatedQuestionResponse.RelatedQuestionInfo> relatedQuestions;
	/**
	 * Holds the number of the last page requested; it is raised before each request and lowered
	 * again when a request fails.
	 */
	private int pageIndex = 0;
	private String diseaseName;
	private LinearLayout askBoardLayout;
	private Dialog loadingDialog;

	@Override
	protected void initTitle() {
	}

	@Override
	protected void initAdapter() {
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_more_related_question);
	}

	@Override
	protected void initViews() {
		askBoardLayout = (LinearLayout) findViewById(R.id.llAskBoard);
		backButton = (ImageView) findViewById(R.id.btnBack);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("相关问答");
		loadingDialog = LoadingDialog.createLoadingDialog(this);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_view_more_related_question);
		contentLayout = (LinearLayout) findViewById(R.id.ll_more_related_question);
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity();
			}
		});
		askBoardLayout.setOnClickListener(this);
		scrollView.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		diseaseName = getIntent().getStringExtra(DISEASE_NAME);
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		getRelatedQuestionData();
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// The counter is reset only while nothing has loaded, so a retry after a failed first load
		// still asks for page 1; after that each pull continues from the last page that succeeded.
		if (relatedQuestions == null) {
			pageIndex = 0;
		}
		getRelatedQuestionData();
	}

	public void getRelatedQuestionData() {
		// For example, pageIndex 0 becomes 1 and page 1 is requested; if that request fails,
		// onError or onFailure brings it back to 0.
		pageIndex++;
		new ApiRelatedQuestion().getRelatedQuestionData(diseaseName, 5, pageIndex, 5, MoreRelatedQuestionActivity.this, new ApiCallback<RelatedQuestionResponse>() {

			@Override
			public void onSuccess(RelatedQuestionResponse resp) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				// All later handling depends on info; a response without it is otherwise ignored.
				if (resp.info != null) {
					if (relatedQuestions == null) {
						// The first page's list becomes the backing list itself and later pages
						// are appended to it, so rows keep the order in which pages arrived.
						relatedQuestions = resp.info.list;
					} else {
						if (resp.info.list != null) {
							for (int i = 0; i < resp.info.list.size(); i++) {
								relatedQuestions.add(resp.info.list.get(i));
							}
						}

					}
					//已加载全部时的处理
					if (relatedQuestions != null && (resp.info.list == null || resp.info.list.size() == 0)) {
						// A missing or empty page once a list exists means nothing more is
						// available, so pulling is disabled and a toast says everything has
						// loaded; this also happens when the very first page is an empty list.
						scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
						ToastUtils.show(MoreRelatedQuestionActivity.this,  "已加载全部内容");
					}
					scrollView.onRefreshComplete();
					// The full accumulated list is passed each time, not just the new page.
					showRelatedQuestions(relatedQuestions);
				}
			}

			@Override
			public void onError(String failMsg) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				// Undoing the increment makes the next pull ask for the same page again.
				pageIndex--;
				scrollView.onRefreshComplete();
				ToastUtils.show(MoreRelatedQuestionActivity.this,  "加载数据出错了");
			}

			@Override
			public void onFailure() {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				pageIndex--;
				scrollView.onRefreshComplete();
				ToastUtils.show(MoreRelatedQuestionActivity.this,  "网络不给力");
			}
		});
	}

	private void showRelatedQuestions(final ArrayList<RelatedQuestionResponse.RelatedQuestionInfo> questions) {
		// An empty or null list leaves the rows already shown in place.
		if (questions == null || questions.size() == 0) {
			return;
		}
		if (contentLayout == null) {
			return;
		}
		// Rows are rebuilt from scratch, so after pages of 5 and 4 items the layout holds 9 rows
		// rather than 14.
		contentLayout.removeAllViews();
		for (int i = 0; i < questions.size(); i++) {
			View relatedQuestionView = LayoutInflater.from(this).inflate(R.layout.item_related_questions_content, null);
			final TextView tv_title = (TextView) relatedQuestionView.findViewById(R.id.tv_related_questions_title);
			TextView tv_doctor_name = (TextView) relatedQuestionView.findViewById(R.id.tv_related_questions_doctor_name);
			TextView tv_answer = (TextView) relatedQuestionView.findViewById(R.id.tv_related_questions_answer);
			ImageView iv_related_questions_doctor_avatar = (ImageView) relatedQuestionView.findViewById(R.id.iv_related_questions_doctor_avatar);
			if (StringUtil.isNotEmpty(questions.get(i).title)) {
				tv_title.setText(questions.get(i).title.trim());
			}
			// The doctor name is hidden on every row.
			tv_doctor_name.setVisibility(View.GONE);
			String pic = questions.get(i).pic;
			// Rows without a picture URL get the default avatar directly; otherwise the image is
			// loaded through Picasso with the same default passed along.
			if (!TextUtils.isEmpty(pic)) {
				ImageLoaderUtil.loadImageByPicasso2Round(this, pic, iv_related_questions_doctor_avatar,
						false, 5f, R.drawable.chat_doctor_default);
			} else {
				iv_related_questions_doctor_avatar.setImageResource(R.drawable.chat_doctor_default);
			}
			if (StringUtil.isNotEmpty(questions.get(i).content)) {
				tv_answer.setText(questions.get(i).content.trim());
			}
			// The loop index is copied to a final local so each click listener reads its own row.
			final int position = i;
			relatedQuestionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String askid = questions.get(position).id;
					if (!StringUtils.isEmpty(askid)) {
						// The detail screen receives the id parsed as a long under "askid" and the
						// row's displayed title as "submitQuestionContant".
						Intent intent = new Intent(MoreRelatedQuestionActivity.this, AskdetailsNewActivity.class);
						intent.putExtra("askid", Long.valueOf(askid));
						Bundle bundle = new Bundle();
						bundle.putString("submitQuestionContant", tv_title.getText().toString());
						intent.putExtras(bundle);
						MoreRelatedQuestionActivity.this.startActivity(intent);
					}
				}
			});
			contentLayout.addView(relatedQuestionView);
		}
		contentLayout.requestLayout();
		contentLayout.invalidate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llAskBoard:
				// A signed-out user triggers two analytics events with case "1", then login; the
				// callback opens ChatActivity when getChatState() is false and the submit screen
				// otherwise.
				if (!AccountService.getInstance().isLogin()) {
					CommonUtility.uMengEventCaculate(this, "doctor_consult", "position", "6", "case", "1");
					CommonUtility.uMengEventCaculate(this, "questionForm_consult", "position", "6", "case", "1");
					KernelLoginUtils.startLoginForResult(isLoginSuccess -> {
						if (!ChatActivity.getChatState()) {
							startActivity(new Intent(this, ChatActivity.class));
						} else {
							CommonUtility.uMengEventCaculate(this, "login_loginGo");
							startActivity(new Intent(this, AskSubmitQuestionActivity.class));
						}
					}); // 登录页面
				} else {  // 进入布告栏发送
					// The stored user id names a second preferences file whose "state" flag, true
					// by default, picks the screen: false opens the chat with case "3", true opens
					// question submission with case "2".
					SharedPreferences preferences = getSharedPreferences("userLoginId", MODE_PRIVATE);
					String userId = preferences.getString("id", "");
					SharedPreferences prefs = getSharedPreferences(userId, 0);
					boolean state = prefs.getBoolean("state", true);
					if (!state) {
						CommonUtility.uMengEventCaculate(this, "doctor_consult", "position", "6", "case", "3");
						CommonUtility.uMengEventCaculate(this, "questionForm_consult", "case", "3");
						startActivity(new Intent(this, ChatActivity.class));
					} else if (state) {
						CommonUtility.uMengEventCaculate(this, "doctor_consult", "position", "6", "case", "2");
						CommonUtility.uMengEventCaculate(this, "questionForm_consult", "case", "2");
						startActivity(new Intent(this, AskSubmitQuestionActivity.class));
					}
				}
				break;
		}
	}
}
