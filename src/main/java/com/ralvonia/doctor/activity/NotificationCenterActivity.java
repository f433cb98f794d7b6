package com.ralvonia.doctor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvonia.api.utils.LogUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.util.CommonUtility;
import com.app.util.ConstantValue;
import com.app.util.MessageCenterUtil;
import com.app.util.SharedPreferencesUtil;
import com.app.util.StringUtil;
import com.app.util.StringUtils;
import com.app.util.TimeUtil;
import com.data.SpLocalCache;
import com.data.cache.PatientRecordCache;
import com.ralvonia.adapter.MessageCenterAdapter;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.api.ApiClient;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.chat.domain.ChatMessage;
import com.ralvonia.domain.MessageCenter;
import com.ralvonia.domain.MessageCenterBean;
import com.ralvonia.domain.RemindBean;
import com.ralvonia.recevier.getui.NotificationParamsUtil;
import com.ralvonia.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 消息中心界面
 */
@Route(path = "/doctor/NotificationCenterActivity")
public class NotificationCenterActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private View backButton;
	private ListViewInScrollView messageListView;
	private MessageCenterAdapter messageCenterAdapter;
	private ArrayList<MessageCenterBean> messageCenterBeans;
	private List<ChatMessage> chatMessages; // 从本地数据库查询出来的聊天信息.
	private int[] iconIds;
	private String[] titles;
	private boolean newDoctorAnswerStatus; // 是否有新的(医生已经回复)的消息的状态.
	private boolean newHealthAskStatus;// 是否有新的(健康资讯)的消息的状态.
	private boolean newSystemStatus;// 是否有新的(系统消息)的消息的状态.
	private boolean newMallStatus;// 是否有新的(商城活动)的消息的状态.
	private boolean newFeedBackStatus;// 是否有新的(用户反馈)的消息的状态.
	private View noMessageLayout;// 没有消息时默认显示的背景图片.
	private ArrayList healthMessages;// 从本地 "健康资讯消息数据库"中个查询出来的数据
	private ArrayList feedBackMessages;// 从本地 "意见反馈数据库"中个查询出来的数据
	private ArrayList systemMessages;// 从本地"系统消息数据库"中个查询出来的数据
	private ArrayList mallMessages;// 从本地"商城活动数据库"中个查询出来的数据
	private ArrayList reversedChatMessages;// 从本地"聊天数据库"中个查询出来的数据

	//医嘱提醒
	private ArrayList<RemindBean> adviceReminds = new ArrayList<RemindBean>();
	//优惠提醒
	private ArrayList<RemindBean> couponReminds = new ArrayList<RemindBean>();
	//服务消息--续方发送通知
	private ArrayList<RemindBean> continueSendReminds = new ArrayList<RemindBean>();
	//服务消息--续方成功通知
	private ArrayList<RemindBean> continueSuccessReminds = new ArrayList<RemindBean>();
	//服务消息--续方超时通知
	private ArrayList<RemindBean> continueExpiredReminds = new ArrayList<RemindBean>();
	//服务消息--续方驳回通知
	private ArrayList<RemindBean> continueRejectReminds = new ArrayList<RemindBean>();
	//服务消息--填写病历
	private ArrayList<RemindBean> healthRecordReminds = new ArrayList<RemindBean>();
	//服务消息--心理退款
	private ArrayList<RemindBean> mindRefundReminds = new ArrayList<RemindBean>();
	//服务消息--问病退款
	private ArrayList<RemindBean> askRefundReminds = new ArrayList<RemindBean>();
	//服务消息--待付款
	private ArrayList<RemindBean> waitPayReminds = new ArrayList<RemindBean>();
	//服务消息--完善健康信息
	private ArrayList<RemindBean> perfectHealthInfoReminds = new ArrayList<RemindBean>();
	//服务消息--提交申请
	private ArrayList<RemindBean> applyReminds = new ArrayList<RemindBean>();
	private CompositeSubscription subscriptions = new CompositeSubscription();

	/**
	 * 启动NotificationCenterActivity
	 */
	public static void startNotificationCenterActivity(Context context) {
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
		// otherwise startActivity throws.
		Intent intent = new Intent(context, NotificationCenterActivity.class);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The menu arrays are fixed at creation. The switch in buildMessageCenterList re-reads
		// login state for each row.
		loadMenuItems();
	}

	private void loadMenuItems() {
		if (!AccountService.getInstance().isLogin()) {//未登录医生消息中心
			iconIds = new int[]{R.drawable.health_ask, R.drawable.system_message_icon,
					R.drawable.mall_activity_icon};
			titles = new String[]{"健康资讯", "系统消息", "药店活动"};
		} else { //已登陆医生消息中心
			iconIds = new int[]{R.drawable.doctor_answer, R.drawable.ask_history, R.drawable.health_ask,
					R.drawable.feed_back_icon, R.drawable.system_message_icon,
					R.drawable.mall_activity_icon, R.drawable.icon_msg_advice, R.drawable.icon_msg_service,
					R.drawable.icon_msg_discount, R.drawable.icon_msg_events};
			titles = new String[]{"医生回复", "咨询历史", "健康资讯", "我的反馈", "系统消息", "药店活动",
					"医嘱提醒", "服务消息", "优惠提醒", "活动消息"};

		}
	}


	@Override
	protected void onPreInit() {
	}


	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_notification_center);
	}


	@Override
	protected void initViews() {
		TextView tv_center1 = (TextView) findViewById(R.id.choose_type);
		tv_center1.setText("消息中心");
		backButton = (View) findViewById(R.id.btnBack);
		noMessageLayout = (View) findViewById(R.id.rl_no_message);
		messageListView = (ListViewInScrollView) findViewById(R.id.lv_message_center);
	}


	@Override
	protected void initData() {
	}
	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(this);
		messageListView.setOnItemClickListener(this);
		messageListView.setOnItemLongClickListener(this);
	}


	@Override
	protected void onPostInit() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on every resume updates the unread marks after a detail screen returns, since
		// the click handlers clear the stored flags before leaving.
		refreshMessageData();
	}

	/**
	 * 显示删除确认对话框.
	 */
	private void showDeleteConfirmDialog(final View v, final String confirmContent,
			final String dataFromWhichType) {
		final Dialog dialog = new Dialog(NotificationCenterActivity.this, R.style.MyDialogStyle);
		dialog.setContentView(R.layout.dialog_layout2);
		TextView contentTextView = (TextView) dialog.findViewById(R.id.tv_content);
		contentTextView.setText(confirmContent);
		dialog.show();
		// make_sure closes the dialog without deleting.
		Button cancel = (Button) dialog.findViewById(R.id.make_sure);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		Button delete = (Button) dialog.findViewById(R.id.make_sure2);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// Deletes every stored message of the chosen type, then rebuilds the rows.
				MessageCenterUtil.deleteMessageCenterDataFromDB(NotificationCenterActivity.this,
						dataFromWhichType);
				// The adapter exists only after the first build.
				if (messageCenterAdapter != null) {
					refreshMessageData();
					messageCenterAdapter.notifyDataSetChanged();
					if (messageCenterBeans == null || messageCenterBeans.size() == 0) {
						noMessageLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * 刷新消息数据.
	 */
	private void refreshMessageData() {
		// Unread flags come from shared preferences under these keys. onItemClick resets the
		// matching key to false.
		newHealthAskStatus = SharedPreferencesUtil.getStatusFromLocal(NotificationCenterActivity.this,
				"newMsgFromHealthAskStatus");
		newDoctorAnswerStatus = SharedPreferencesUtil.getStatusFromLocal(
				NotificationCenterActivity.this, "newMsgFromDoctorAnswerStatus");
		newSystemStatus = SharedPreferencesUtil.getStatusFromLocal(NotificationCenterActivity.this,
				"systemMsgStatus");
		newMallStatus = SharedPreferencesUtil.getStatusFromLocal(NotificationCenterActivity.this,
				"mallStatus");
		newFeedBackStatus = SharedPreferencesUtil.getStatusFromLocal(NotificationCenterActivity.this,
				"feedBackStatus");

		// 从数据库里面获取出资料中心的数据
		healthMessages = MessageCenterUtil.getHealthDataFromDB(NotificationCenterActivity.this); //查询所有的健康咨询信息
		chatMessages = MessageCenterUtil
				.getDataFromChatDB(NotificationCenterActivity.this);

		systemMessages = MessageCenterUtil
				.getSystemDataFromDB(NotificationCenterActivity.this);
		mallMessages = MessageCenterUtil.getMallDataFromDB(NotificationCenterActivity.this);
		feedBackMessages = MessageCenterUtil
				.getFeedBackDataFromDB(NotificationCenterActivity.this);

		// The logged-in path reads the cache and reminders together. The logged-out path reads
		// only the cache and then builds the list.
		if (AccountService.getInstance().isLogin())
			loadRemindData();
		else
			loadPatientRecordCache(null);
	}

	private void buildMessageCenterList() {
		if (chatMessages != null && chatMessages.size() > 0) {
			reversedChatMessages = new ArrayList<>();
			for (int i = chatMessages.size() - 1; i >= 0; i--) {
				ChatMessage chatMessage = chatMessages.get(i);
				reversedChatMessages.add(chatMessage);
			}
		}

		// The list is cleared in place rather than replaced because the adapter created below
		// keeps a reference to this same list, so notifyDataSetChanged is enough to show the new
		// rows.
		if (messageCenterBeans != null)
			messageCenterBeans.clear();
		else
			messageCenterBeans = new ArrayList<MessageCenterBean>();

		for (int i = 0; i < iconIds.length; i++) {
			MessageCenterBean messageCenterBean = null;
			// The index is a position in iconIds and titles, and its meaning depends on login
			// state: logged out, 0 to 2 are health, system and pharmacy activity; logged in, 0 to
			// 9 follow the ten titles. A row whose source is empty yields no bean, so list
			// positions need not match these indices.
			switch (i) {
				case 0:
					if (AccountService.getInstance().isLogin()) {
						if (chatMessages != null && chatMessages.size() > 0) {
							// The first chat entry is shown as the latest message.
							ChatMessage chatObject = chatMessages.get(0);
							String receiveDate = "";
							String chatContent;

							// With no new doctor answer, the time stays empty and the default
							// prompt replaces the last message.
							if (newDoctorAnswerStatus) {
								if (chatObject.getReceiveDate() != null
										&& chatObject.getReceiveDate().length() > 0) {
									receiveDate = chatObject.getReceiveDate().trim();
									// Keeps the text after the first "日". For example, "3月5日
									// 10:20" becomes " 10:20". With no "日", indexOf gives -1, so
									// the whole string is kept.
									receiveDate = receiveDate.substring(receiveDate.indexOf("日") + 1);
								}
								chatContent = chatObject.getMsg();
							} else {
								// 如果没有最新消息就显示默认内容
								chatContent = getResources().getString(
										R.string.asking_doctor);;
							}
							messageCenterBean = createMessageBean(0,
									newDoctorAnswerStatus, receiveDate, chatContent);
						}
					} else {
						if (healthMessages != null && healthMessages.size() > 0) {
							MessageCenter messageCenter = (MessageCenter) healthMessages.get(0);
							String lastHealthDateTime = TimeUtil.getDateForMessage(messageCenter
									.getTime());
							String lastHealthContent = messageCenter.getContent();
							messageCenterBean = createMessageBean(0, newHealthAskStatus,
									lastHealthDateTime, lastHealthContent);
						}
					}
					break;
				case 1:
					if (AccountService.getInstance().isLogin()) {
						// 聊天内容
						if (chatMessages != null && chatMessages.size() > 0) {
							String defaultContent = getResources().getString(
									R.string.asking_history);
							messageCenterBean = createMessageBean(1, false,
									"", defaultContent);

						}
					} else {
						if (systemMessages != null && systemMessages.size() > 0) {
							MessageCenter messageCenter = (MessageCenter) systemMessages.get(0);
							String systemMsgDateTime = TimeUtil.getDateForMessage(messageCenter
									.getTime());
							String systemMsgContent = messageCenter.getContent();
							messageCenterBean = createMessageBean(1, newSystemStatus,
									systemMsgDateTime, systemMsgContent);
						}
					}

					break;
				case 2:
					if (AccountService.getInstance().isLogin()) {
						if (healthMessages != null && healthMessages.size() > 0) {
							MessageCenter messageCenter = (MessageCenter) healthMessages.get(0);
							String lastHealthDateTime = TimeUtil.getDateForMessage(messageCenter
									.getTime());
							String lastHealthContent = messageCenter.getContent();
							messageCenterBean = createMessageBean(2, newHealthAskStatus,
									lastHealthDateTime, lastHealthContent);
						}
					} else {
						if (mallMessages != null && mallMessages.size() > 0) {
							MessageCenter messageCenter = (MessageCenter) mallMessages.get(0);
							String mallMsgDateTime = TimeUtil.getDateForMessage(messageCenter
									.getTime());
							String mallMsgContent = messageCenter.getContent();
							messageCenterBean = createMessageBean(2, newMallStatus, mallMsgDateTime,
									mallMsgContent);
						}
					}
					break;
				case 3:
					if (AccountService.getInstance().isLogin()) {
						if (feedBackMessages != null && feedBackMessages.size() > 0) {
							MessageCenter messageCenter = (MessageCenter) feedBackMessages.get(0);
							String feedBackMsgDateTime = TimeUtil.getDateForMessage(messageCenter
									.getTime());
							// Feedback rows show the reply text rather than the message content.
							String feedBackContent = messageCenter.getReplyComment();
							messageCenterBean = createMessageBean(3, newFeedBackStatus,
									feedBackMsgDateTime, feedBackContent);
						}
					}
					break;
				case 4:
					if (AccountService.getInstance().isLogin()) {
						if (systemMessages != null && systemMessages.size() > 0) {
							MessageCenter messageCenter = (MessageCenter) systemMessages.get(0);
							String systemMsgDateTime = TimeUtil.getDateForMessage(messageCenter
									.getTime());
							String systemMsgContent = messageCenter.getContent();
							messageCenterBean = createMessageBean(4, newSystemStatus,
									systemMsgDateTime, systemMsgContent);
						}
					}
					break;
				case 5:
					if (AccountService.getInstance().isLogin()) {
						if (mallMessages != null && mallMessages.size() > 0) {
							MessageCenter messageCenter = (MessageCenter) mallMessages.get(0);
							String mallMsgDateTime = TimeUtil.getDateForMessage(messageCenter
									.getTime());
							String mallMsgContent = messageCenter.getContent();
							messageCenterBean = createMessageBean(5, newMallStatus, mallMsgDateTime,
									mallMsgContent);
						}
					}
					break;

				case 6:
					if (AccountService.getInstance().isLogin()) {
						//获取最后的时间
						String lastHealthDateTime = "";
						//获取最后的内容
						String lastHealthContent = "";

						//判断是否有未读
						boolean isNewMsg = false;

					if(adviceReminds != null && adviceReminds.size()>0){
						// Unread count is the sum of positive counts, and the shown time is the
						// largest time. For counts 2, 0 and 3 the total is 5, so the row is marked
						// unread. For times "100" and "250" the shown time is 250.
						long maxEffictiveTime = 0;
						int allCount = 0;
						for(RemindBean remindBean :adviceReminds){
							if(remindBean.getCount() > 0 ){
								allCount = allCount+remindBean.getCount();
							}

							if(!TextUtils.isEmpty(remindBean.getMaxEffictiveTime())){
								// Times must be decimal long strings; this parse is outside the
								// try blocks.
								if(Long.parseLong(remindBean.getMaxEffictiveTime()) > maxEffictiveTime){
									maxEffictiveTime = Long.parseLong(remindBean.getMaxEffictiveTime());
								}
							}
						}

						if(allCount > 0 ){
							isNewMsg = true;
						}

						if(maxEffictiveTime > 0){
							try{
								lastHealthDateTime = TimeUtil.getDateForMessage(maxEffictiveTime);
								try{
									// The largest time is persisted under a per-row key, so the
									// row still shows a time when a later response gives none.
									SharedPreferencesUtil.setRemindMaxEffictiveTime(String.valueOf(maxEffictiveTime),"MAXEFFICTIVETIME_ADVICEREMIND");
								}catch (Exception e ){

								}
							}catch (Exception e){

							}
						}
					}

						// Fallback to the last persisted time when this refresh produced none.
						if(TextUtils.isEmpty(lastHealthDateTime)){
							String maxEffictiveTime = SharedPreferencesUtil.getRemindMaxEffictiveTime("MAXEFFICTIVETIME_ADVICEREMIND");
							if(!TextUtils.isEmpty(maxEffictiveTime)){
								try{
									lastHealthDateTime = TimeUtil.getDateForMessage(Long.parseLong(maxEffictiveTime));
								}catch (Exception e){

								}
							}
						}
						messageCenterBean = createMessageBean(6, isNewMsg,
								lastHealthDateTime, lastHealthContent);
					}
					break;
				case 7:
					if (AccountService.getInstance().isLogin()) {
						//获取最后的时间
						String lastHealthDateTime ="";
						//获取最后的内容
						String lastHealthContent = "";
						//判断是否有未读
						boolean isNewMsg = false;

						// The service row merges ten reminder lists. Its unread flag and time are
						// taken over all of them together.
						List<RemindBean> list = new ArrayList<>();
						list.addAll(continueSendReminds);
						list.addAll(continueSuccessReminds);
						list.addAll(continueExpiredReminds);
						list.addAll(continueRejectReminds);
						list.addAll(healthRecordReminds);
						list.addAll(mindRefundReminds);
						list.addAll(askRefundReminds);
						list.addAll(waitPayReminds);
						list.addAll(perfectHealthInfoReminds);
						list.addAll(applyReminds);

						if(list != null && list.size()>0){
							long maxEffictiveTime = 0;
							int allCount = 0;
							for(RemindBean remindBean :list){
								if(remindBean.getCount() > 0 ){
									allCount = allCount+remindBean.getCount();
								}

								if(!TextUtils.isEmpty(remindBean.getMaxEffictiveTime())){
									if(Long.parseLong(remindBean.getMaxEffictiveTime()) > maxEffictiveTime){
										maxEffictiveTime = Long.parseLong(remindBean.getMaxEffictiveTime());
									}
								}
							}
							if(allCount > 0 ){
								isNewMsg = true;
							}
							if(maxEffictiveTime > 0){
								try{
									lastHealthDateTime = TimeUtil.getDateForMessage(maxEffictiveTime);
									try{
										// Same persist-and-fallback scheme as the advice row,
										// under its own key.
										SharedPreferencesUtil.setRemindMaxEffictiveTime(String.valueOf(maxEffictiveTime),"MAXEFFICTIVETIME_SERVICEMIND");
									}catch (Exception e){

									}
								}catch (Exception e){

								}
							}
						}

						if(TextUtils.isEmpty(lastHealthDateTime)){
							String maxEffictiveTime = SharedPreferencesUtil.getRemindMaxEffictiveTime("MAXEFFICTIVETIME_SERVICEMIND");
							if(!TextUtils.isEmpty(maxEffictiveTime)){
								try{
									lastHealthDateTime = TimeUtil.getDateForMessage(Long.parseLong(maxEffictiveTime));
								}catch (Exception e){

								}
							}
						}
						messageCenterBean = createMessageBean(7, isNewMsg,
								lastHealthDateTime, lastHealthContent);
					}
					break;
				case 8:
					if (AccountService.getInstance().isLogin()) {
						//获取最后的时间
						String lastHealthDateTime ="";
						//获取最后的内容
						String lastHealthContent = "";
						//判断是否有未读
						boolean isNewMsg = false;

						if(couponReminds != null && couponReminds.size()>0){
							long maxEffictiveTime = 0;
							int allCount = 0;
							for(RemindBean remindBean :couponReminds){
								if(remindBean.getCount() > 0 ){
									allCount = allCount+remindBean.getCount();
								}

								if(!TextUtils.isEmpty(remindBean.getMaxEffictiveTime())){
									if(Long.parseLong(remindBean.getMaxEffictiveTime()) > maxEffictiveTime){
										maxEffictiveTime = Long.parseLong(remindBean.getMaxEffictiveTime());
									}
								}
							}
							if(allCount > 0 ){
								isNewMsg = true;
							}
							if(maxEffictiveTime > 0){
								try{
									lastHealthDateTime = TimeUtil.getDateForMessage(maxEffictiveTime);
									try{
										// Same persist-and-fallback scheme, under the coupon key.
										SharedPreferencesUtil.setRemindMaxEffictiveTime(String.valueOf(maxEffictiveTime),"MAXEFFICTIVETIME_COUPONREMIND");
									}catch (Exception e){

									}
								}catch (Exception e){

								}
							}
						}

						if(TextUtils.isEmpty(lastHealthDateTime)){
							String maxEffictiveTime = SharedPreferencesUtil.getRemindMaxEffictiveTime("MAXEFFICTIVETIME_COUPONREMIND");
							if(!TextUtils.isEmpty(maxEffictiveTime)){
								try{
									lastHealthDateTime = TimeUtil.getDateForMessage(Long.parseLong(maxEffictiveTime));
								}catch (Exception e){

								}
							}
						}
						messageCenterBean = createMessageBean(8, isNewMsg,
								lastHealthDateTime, lastHealthContent);
					}
					break;
				case 9:
					if (AccountService.getInstance().isLogin()) {
						boolean isNewMsg = false;
						//获取最后的时间
						String lastHealthDateTime = "";
						//获取最后的内容
						String lastHealthContent = "";

						// The activity row always shows with no unread mark, time or content.
						messageCenterBean = createMessageBean(9, isNewMsg,
								lastHealthDateTime, lastHealthContent);
					}
					break;
			}
			if (messageCenterBean != null)
				messageCenterBeans.add(messageCenterBean);
		}

		// Only the local database lists are checked here. When logged in, rows 6 to 9 are always
		// built, so the list is never empty and the empty-state layout stays hidden.
		if ((healthMessages == null || healthMessages.size() == 0)
				&& (chatMessages == null || chatMessages.size() == 0)
				&& (feedBackMessages == null || feedBackMessages.size() == 0)
				&& (systemMessages == null || systemMessages.size() == 0)
				&& (mallMessages == null || mallMessages.size() == 0)) {
			if (AccountService.getInstance().isLogin())
				noMessageLayout.setVisibility(View.GONE);
			else
				noMessageLayout.setVisibility(View.VISIBLE);
		} else {
			noMessageLayout.setVisibility(View.GONE);
		}

		// The adapter is created once; later rebuilds only notify it.
		if (messageCenterAdapter == null) {
			messageCenterAdapter = new MessageCenterAdapter(NotificationCenterActivity.this,
					messageCenterBeans);
			messageListView.setAdapter(messageCenterAdapter);

		} else {
			messageCenterAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 创建MessageCenterBean.
	 */
	private MessageCenterBean createMessageBean(int i, boolean isNewInfo,
			String lastHealthDateTime, String lastHealthContent) {
		MessageCenterBean messageCenterBean1 = new MessageCenterBean();
		// i must be below iconIds.length. loadMenuItems builds iconIds and titles with equal
		// lengths, so one index serves both.
		messageCenterBean1.setIconId(iconIds[i]);
		messageCenterBean1.setTitle(titles[i]);
		messageCenterBean1.setContent(lastHealthContent);
		messageCenterBean1.setIsNewMsg(isNewInfo);
		messageCenterBean1.setTime(lastHealthDateTime);
		return messageCenterBean1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	/**
	 * Dispatch is by the displayed title text, not by position, because empty categories leave no
	 * row and shift later rows up. The strings here must match the titles built in loadMenuItems
	 * exactly.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		TextView titleTextView = (TextView) view.findViewById(R.id.tv_message_center_title);
		String titleString = titleTextView.getText().toString();

		if ("医生回复".equals(titleString)) {
			CommonUtility.uMengEventCaculate(NotificationCenterActivity.this, "news_centre_now_answer");
			// The flag is cleared before leaving, so the row shows as read when onResume rebuilds
			// the list.
			SharedPreferencesUtil.saveStatusToLocal(NotificationCenterActivity.this,
					"newMsgFromDoctorAnswerStatus", false);
			// The extras tell ChatActivity it was opened from here and should read from the
			// database.
			Intent intent = new Intent(NotificationCenterActivity.this, ChatActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("fromNotificationCenter", true); // 表明从notification管理器进入的.
			bundle.putBoolean("parseDataFromDB", true); // 表面从数据库中提取数据.
			intent.putExtras(bundle);
			startActivity(intent);
		}
		if ("咨询历史".equals(titleString)) {
			CommonUtility.uMengEventCaculate(NotificationCenterActivity.this, "news_centre_old_answer");
			Intent intent = new Intent(NotificationCenterActivity.this,
					MyConsultHistoryActivity.class);
			startActivity(intent);
		}
		if ("健康资讯".equals(titleString)) {
			CommonUtility.uMengEventCaculate(NotificationCenterActivity.this, "news_centre_hearth_information");
			SharedPreferencesUtil.saveStatusToLocal(NotificationCenterActivity.this,
					"newMsgFromHealthAskStatus", false);
			Intent intent = new Intent(NotificationCenterActivity.this,
					HealthAskDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("parseDataFromDB", true); // 表面从数据库中提取数据.
			// The type extra chooses which stored messages HealthAskDetailsActivity shows:
			// "health", "mall" or "news".
			bundle.putString("type", "health");
			intent.putExtras(bundle);
			startActivity(intent);
		}

		if ("我的反馈".equals(titleString)) {
			CommonUtility
					.uMengEventCaculate(NotificationCenterActivity.this, "news_centre_feedback_news");
			SharedPreferencesUtil.saveStatusToLocal(NotificationCenterActivity.this,
					"feedBackStatus", false);
			Intent intent = new Intent(NotificationCenterActivity.this,
					FeedBackDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("parseDataFromDB", true); // 表面从数据库中提取数据.
			intent.putExtras(bundle);
			startActivity(intent);
		}
		if ("药店活动".equals(titleString)) {
			CommonUtility.uMengEventCaculate(NotificationCenterActivity.this, "news_centre_marketactivity_news");
			SharedPreferencesUtil.saveStatusToLocal(NotificationCenterActivity.this,
					"mallStatus", false);
			Intent intent = new Intent(NotificationCenterActivity.this,
					HealthAskDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("parseDataFromDB", true); // 表面从数据库中提取数据.
			bundle.putString("type", "mall");
			intent.putExtras(bundle);
			startActivity(intent);
		}

		if ("系统消息".equals(titleString)) {
			CommonUtility.uMengEventCaculate(NotificationCenterActivity.this, "news_centre_system_news");
			SharedPreferencesUtil.saveStatusToLocal(NotificationCenterActivity.this,
					"systemMsgStatus", false);
			Intent intent = new Intent(NotificationCenterActivity.this,
					HealthAskDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("parseDataFromDB", true); // 表面从数据库中提取数据.
			bundle.putString("type", "news");
			intent.putExtras(bundle);
			startActivity(intent);
		}

		if ("医嘱提醒".equals(titleString)){
			Intent intent = new Intent(NotificationCenterActivity.this,AdviceListActivity.class);
			startActivity(intent);
		}

		if ("服务消息".equals(titleString)){
			Intent intent = new Intent(NotificationCenterActivity.this,ContinueMsgListActivity.class);
			startActivity(intent);
		}

		if ("优惠提醒".equals(titleString)){
			Intent intent = new Intent(NotificationCenterActivity.this,DiscountMsgListActivity.class);
			startActivity(intent);
		}

		if ("活动消息".equals(titleString)){
			Intent intent = new Intent(NotificationCenterActivity.this,EventMsgListActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {
		TextView titleTextView = (TextView) view.findViewById(R.id.tv_message_center_title);
		String titleString = titleTextView.getText().toString();
		String confirmContent = "";
		String dataFromWhichType = ""; // 用于从TEXT字段判断从mall,feedback,news表里面删除数据.
		// Returning true consumes the long press, so no click follows. These two rows offer no
		// deletion.
		if ("医生回复".equals(titleString)) {
			return true;
		}
		if ("咨询历史".equals(titleString)) {
			return true;
		}
		if ("健康资讯".equals(titleString)) {
			confirmContent = "您确定要删除所有的资讯吗？";
			dataFromWhichType = "health";
		}
		if ("我的反馈".equals(titleString)) {
			confirmContent = "您确定要删除所有的反馈消息吗？";
			// The delete type names the table MessageCenterUtil deletes from; it must be one of
			// "health", "feedback", "news" or "mall".
			dataFromWhichType = "feedback";
		}
		if ("系统消息".equals(titleString)) {
			confirmContent = "您确定要删除所有的系统消息吗？";
			dataFromWhichType = "news";
		}
		if ("药店活动".equals(titleString)) {
			confirmContent = "您确定要删除所有的活动消息吗？";
			dataFromWhichType = "mall";
		}
		// Titles with no delete type, such as the reminder rows, open no dialog.
		if (!StringUtils.isEmpty(confirmContent))
			showDeleteConfirmDialog(view, confirmContent, dataFromWhichType);
		return true;
	}

	/**
	 * 加载获取消息信息
	 */
	private void loadRemindData() {
		// The reminder response is passed through Pretreat::pretreat before it reaches the zip.
		Observable<List<RemindBean>> remind = ApiClient.getAdviceMsgApi().remind(NotificationParamsUtil.handle())
				.map(Pretreat::pretreat);
		// zip waits for both the patient record cache read and the reminder request before
		// rebuilding. The cache callback may first clear chatMessages, which hides the doctor
		// answer and history rows.
		Subscription subscription = Observable.zip(Observable.create(new Observable.OnSubscribe<Object>() {
			@Override
			public void call(Subscriber<? super Object> subscriber) {
				loadPatientRecordCache(subscriber);
			}
		}).subscribeOn(Schedulers.io()), remind, (ptCache, remindBeanList) -> {
			// An empty response leaves the previous reminders in place. A non-empty one clears all
			// lists first, so repeated onResume calls do not stack the same reminders.
			if (!remindBeanList.isEmpty()) {
				clearRemindLists();
				// Each bean lands in at most one list, by subject. Subjects matching none of the
				// constants are dropped.
				for (RemindBean remindBean : remindBeanList) {

					//医嘱提醒
					if (ConstantValue.GETUI_SUBJECT_TYPE_DOCTOR_ADVICE_REMIND.equals(remindBean.getSubject())) {
						addRemindToList(remindBean, adviceReminds, remindBean.getSubject());
					}
					//优惠提醒   问病提醒
					else if (ConstantValue.GETUI_SUBJECT_TYPE_COUPON_ASK_INCOME_REMIND.equals(remindBean.getSubject())
							|| ConstantValue.GETUI_SUBJECT_TYPE_COUPON_ASK_OUTDATE_REMIND.equals(remindBean.getSubject())
							|| ConstantValue.GETUI_SUBJECT_TYPE_COUPON_SHOP_INCOME_REMIND.equals(remindBean.getSubject())
							|| ConstantValue.GETUI_SUBJECT_TYPE_COUPON_SHOP_OUTDATE_REMIND.equals(remindBean.getSubject())) {
						addRemindToList(remindBean, couponReminds, remindBean.getSubject());
					}
					//续方发送
					else if (ConstantValue.GETUI_SUBJECT_TYPE_CONTINUE_SEND_REMIND.equals(remindBean.getSubject())) {
						addRemindToList(remindBean, continueSendReminds, remindBean.getSubject());
					}
					//续方成功
					else if (ConstantValue.GETUI_SUBJECT_TYPE_CONTINUE_SUCCESS_REMIND.equals(remindBean.getSubject())) {
						addRemindToList(remindBean, continueSuccessReminds, remindBean.getSubject());
					}
					//续方过期
					else if (ConstantValue.GETUI_SUBJECT_TYPE_CONTINUE_EXPIRED_REMIND.equals(remindBean.getSubject())) {
						addRemindToList(remindBean, continueExpiredReminds, remindBean.getSubject());
					}
					//续方驳回
					else if (ConstantValue.GETUI_SUBJECT_TYPE_CONTINUE_REJECT_REMIND.equals(remindBean.getSubject())) {
						addRemindToList(remindBean, continueRejectReminds, remindBean.getSubject());
					}
					//填写病历
					else if (ConstantValue.GETUI_SUBJECT_TYPE_HEALTH_RECORD_REMIND.equals(remindBean.getSubject())) {
						addRemindToList(remindBean, healthRecordReminds, remindBean.getSubject());
					}
					//心理，问病退款
					else if(ConstantValue.GETUI_SUBJECT_TYPE_MIND_REFUND_REMIND.equals(remindBean.getSubject())){
						addRemindToList(remindBean, mindRefundReminds, remindBean.getSubject());
					}
					else if(ConstantValue.GETUI_SUBJECT_TYPE_ASK_REFUND_REMIND.equals(remindBean.getSubject())){
						addRemindToList(remindBean, askRefundReminds, remindBean.getSubject());
					}
					//待付款
					else if(ConstantValue.GETUI_SUBJECT_TYPE_WAIT_PAY_REMIND.equals(remindBean.getSubject())){
						addRemindToList(remindBean, waitPayReminds, remindBean.getSubject());
					}
					//完善资料
					else if(ConstantValue.GETUI_SUBJECT_TYPE_PREFECT_HEALTH_INFO_REMIND.equals(remindBean.getSubject())){
						addRemindToList(remindBean, perfectHealthInfoReminds, remindBean.getSubject());
					}
					//提交申请
					else if(ConstantValue.GETUI_SUBJECT_TYPE_APPLY_COMMIT_REMIND.equals(remindBean.getSubject())
							|| ConstantValue.GETUI_SUBJECT_TYPE_APPLY_EXPIRED_REMIND.equals(remindBean.getSubject())
							|| ConstantValue.GETUI_SUBJECT_TYPE_APPLY_REJECT_REMIND.equals(remindBean.getSubject())
							|| ConstantValue.GETUI_SUBJECT_TYPE_APPLY_SUCCESS_REMIND.equals(remindBean.getSubject())){
						addRemindToList(remindBean, applyReminds, remindBean.getSubject());
					}
				}
			}
			// The combined value is ignored; the emission only triggers a rebuild.
			return null;
		}).subscribe(o -> {
			buildMessageCenterList();
		}, throwable -> LogUtils.e(LogUtils.Type.NETWORK_LOG, throwable));
		subscriptions.add(subscription);
	}

	/**
	 * 清空List
	 */
	private void clearRemindLists() {
		adviceReminds.clear();
		couponReminds.clear();
		continueSendReminds.clear();
		continueSuccessReminds.clear();
		continueExpiredReminds.clear();
		continueRejectReminds.clear();
		healthRecordReminds.clear();
		mindRefundReminds.clear();
		askRefundReminds.clear();
		waitPayReminds.clear();
		perfectHealthInfoReminds.clear();
		applyReminds.clear();
	}

	/**
	 * 添加提醒到新建的List
	 */
	private void addRemindToList(RemindBean remindBean, List<RemindBean> remindList, String subject) {
		// Null beans are skipped; subject is not used here.
		if (remindBean == null) {
			return;
		}
		// The bean is appended; duplicates from the response are kept as given.
		remindList.add(remindBean);
	}

	/**
	 * 获取缓存
	 */
	private void loadPatientRecordCache(Subscriber<? super Object> subscriber) {
		// Missing cache, or a cache lacking name, age or sex, empties chatMessages. Rows 0 and 1
		// (logged in) need a non-empty chatMessages, so they disappear.
		new SpLocalCache<>(PatientRecordCache.class).read(this, new SpLocalCache.LocalCacheCallBack() {
			@Override
			public void readCacheComplete(Object params) {
				if (params != null) {
					PatientRecordCache cache = (PatientRecordCache) params;
					if ((StringUtil.isEmpty(cache.name) || StringUtil.isEmpty(cache.age)
							|| StringUtil.isEmpty(cache.sex))) {
						if (chatMessages != null) {
							chatMessages.clear();
						}
					}
				} else {
					if (chatMessages != null) {
						chatMessages.clear();
					}
				}
				// With a subscriber (logged-in path), the result goes into the zip. Without one
				// (logged-out path), the list is built directly here.
				if (subscriber != null) {
					subscriber.onNext(chatMessages);
					subscriber.onCompleted();
				} else {
					buildMessageCenterList();
				}
			}
		});
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Clearing cancels a pending reminder request, so its callback will not rebuild views of a
		// destroyed activity. clear keeps the composite reusable.
		if (subscriptions != null) {
			subscriptions.clear();
		}
	}
}
