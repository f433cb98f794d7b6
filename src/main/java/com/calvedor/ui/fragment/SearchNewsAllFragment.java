/*
 * Shows a combined search result page with up to three doctors and up to two medicines, questions
 * and news items, each section with a "more" link that reports a section number to a listener. A
 * search first asks SearchNewsAllPresenter for medicines, questions and news. Its success or
 * failure callback then starts the doctor query through SearchNewsDoctorPresenter, using the
 * params built in searchAll. Only the doctor callbacks stop the pull-to-refresh and mark loading
 * done. The three disease lists are kept in fields so the doctor callbacks can tell whether any
 * section has content.
 */
package com.calvedor.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.NetUtils;
import cn.ralvonia.api.utils.ShowMessage;

import com.app.util.ChatUtil;
import com.app.util.CommonUtility;
import com.app.util.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.ChatActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.doctor.base.MainApplication;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.DoctorList;
import com.ralvonia.medicalinterrogation.net.model.SearchDoctorParams;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;
import com.ralvonia.medicalinterrogation.ui.contract.SearchNewsDoctorContract;
import com.ralvonia.medicalinterrogation.ui.presenter.SearchNewsDoctorPresenter;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogation.utils.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.calvedor.ui.contract.SearchNewsAllContract;
import com.calvedor.ui.model.Medicine;
import com.calvedor.ui.model.News;
import com.calvedor.ui.model.Question;
import com.calvedor.ui.presenter.SearchNewsAllPresenter;
import com.calvedor.ui.utils.ItemViewHolder;
import com.calvedor.ui.utils.JumpUtils;

import java.util.List;

/**
 * Implements both view contracts so one fragment receives the callbacks of the two presenters
 * created in initViews.
 */
public class SearchNewsAllFragment extends BaseFragment implements SearchNewsDoctorContract.IView, SearchNewsAllContract.IView{
    @BindView(R.id.refreshLayout) RefreshLayout refreshLayout;

    @BindView(R.id.doctorContainerLL) View doctorContainerLL;
    @BindView(R.id.moreDoctorTV) View moreDoctorTV;
    @BindView(R.id.doctorListLL) LinearLayout doctorListLL;

    @BindView(R.id.medicineContainerLL) View medicineContainerLL;
    @BindView(R.id.moreMedicineTV) View moreMedicineTV;
    @BindView(R.id.medicineListLL) LinearLayout medicineListLL;

    @BindView(R.id.questionAnswerContainerLL) View questionAnswerContainerLL;
    @BindView(R.id.moreQuestionTV) View moreQuestionTV;
    @BindView(R.id.questionAnswerListLL) LinearLayout questionAnswerListLL;

    @BindView(R.id.newsContainerLL) View newsContainerLL;
    @BindView(R.id.moreNewsTV) View moreNewsTV;
    @BindView(R.id.newsListLL) LinearLayout newsListLL;

    @BindView(R.id.bottomLL)
    View bottomLL;

    /**
     * Last non-empty keyword passed to searchAll. The retry and pull-to-refresh handlers rerun the
     * search with it, and onAskDoctor forwards it as the symptom extra.
     */
    private String keyword;

    private SearchNewsAllPresenter searchAllPresenter;
    private SearchNewsDoctorPresenter doctorPresenter;

    /**
     * Rebuilt on every accepted search and handed to the doctor query from both disease callbacks,
     * so searchAll must run before either callback fires.
     */
    private SearchDoctorParams doctorParams;

    /**
     * Results of the latest successful disease search. The doctor callbacks read these lists to
     * decide whether the page has any content before ending the loading state.
     */
    private List<Medicine> medicines;
    private List<Question> questions;
    private List<News> news;

    /**
     * Receives the section number from the "more" links. It may stay null, in which case those
     * taps only record analytics.
     */
    private SelectTypeListener selectTypeListener;

    @Override
    public int getLayoutId() {
        // Clears an inherited progress margin as a side effect of supplying the layout id.
        progressMarginDp = 0;
        return R.layout.fragment_search_news_all;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        // Both presenters take this fragment as their view, so their results arrive through the
        // contract callbacks below.
        searchAllPresenter = new SearchNewsAllPresenter(this);
        doctorPresenter = new SearchNewsDoctorPresenter(this);

        // The progress view starts in its loading state, and its retry action reruns the search
        // with the stored keyword. Until searchAll has accepted a keyword, that field is null and
        // the rerun does nothing.
        progressBar.startLoading();
        progressBar.setRepeatLoadDataListener(()-> searchAll(keyword));

        // Load-more is turned off; a pull-down reruns the whole search for the current keyword.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener((layout)->{
            searchAll(keyword);
        });

    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated( savedInstanceState);
    }

    @Override
    public void setFilterView() {

    }

    //<editor-fold desc="点击事件">
    @OnClick(R.id.llAskDoctor)
    public void onAskDoctor(View view) {
        // Recorded on every tap, before the login check.
        SensorsDataUtils.sensorsDataSearchResult(MainApplication.getMainApplicationContext(), R.string.askdoctor, "点击-咨询值班医生"); // 神策埋点-搜索结果页，点击值班咨询
        // The three routes are tagged case 1, 2 and 3 in the analytics calls. Not logged in opens
        // login; the other two are chosen by a stored flag below.
        if (!AccountService.getInstance().isLogin()) {
            CommonUtility.uMengEventCaculate(getActivity(), "doctor_consult", "position", "9", "case", "1");
            CommonUtility.uMengEventCaculate(getActivity(), "search_result_consult", "case", "1");//友盟统计搜索结果页-咨询值班医生
            AccountService.getInstance().startLogin();
        } else {
            boolean isNextAnswer;
            // The stored login id names a second preferences file. Its "state" flag, which
            // defaults to true, picks the route: false opens the chat screen and dismisses its
            // notification, while true opens the question form prefilled with the search keyword.
            String jid = BaseApplication.getInstance().getApplicationContext()
                    .getSharedPreferences("userLoginId", Context.MODE_PRIVATE).getString("id", "");
            SharedPreferences sharedPreferences = BaseApplication.getInstance().getApplicationContext()
                    .getSharedPreferences(jid, Context.MODE_PRIVATE);
            isNextAnswer = sharedPreferences.getBoolean("state", true);
            if (!isNextAnswer) {
                CommonUtility.uMengEventCaculate(getActivity(), "doctor_consult", "position", "9", "case", "3");
                CommonUtility.uMengEventCaculate(getActivity(), "search_result_consult", "case", "3");//友盟统计搜索结果页-咨询值班医生
                Intent chatActivity = new Intent(getActivity(), ChatActivity.class);
                startActivity(chatActivity);
                // 取消通知栏的医生咨询消息
                ChatUtil.sendBroadcast2DismissNotification(BaseApplication.getInstance().getApplicationContext());
            } else if (isNextAnswer) {
                CommonUtility.uMengEventCaculate(getActivity(), "doctor_consult", "position", "9", "case", "2");
                CommonUtility.uMengEventCaculate(getActivity(), "search_result_consult", "case", "2");//友盟统计搜索结果页-咨询值班医生
                Intent intent = new Intent(getActivity(), AskSubmitQuestionActivity.class);
                intent.putExtra("SYMPTOM", keyword);
                startActivity(intent);
            }
        }
    }

    /**
     * One handler serves all four "more" links; the view id decides which section is meant.
     */
    @OnClick({R.id.moreDoctorTV, R.id.moreMedicineTV, R.id.moreQuestionTV, R.id.moreNewsTV})
    public void onClick (View view) {
        // Maps each link to a section number: 1 doctors, 2 medicines, 3 questions, 4 news. Any
        // other id leaves 0.
        int type = 0;
        switch (view.getId()) {
            case R.id.moreDoctorTV:
                type = 1;
                SensorsDataUtils.sensorsDataSearchResult(MainApplication.getMainApplicationContext(), R.string.doctor_more, "点击(医生-更多）"); // 神策埋点
                break;
            case R.id.moreMedicineTV:
                type = 2;
                SensorsDataUtils.sensorsDataSearchResult(MainApplication.getMainApplicationContext(), R.string.medicine_more, "点击(药品-更多）"); // 神策埋点
                break;
            case R.id.moreQuestionTV:
                type = 3;
                SensorsDataUtils.sensorsDataSearchResult(MainApplication.getMainApplicationContext(), R.string.question_more, "点击(问答-更多）"); // 神策埋点
                break;
            case R.id.moreNewsTV:
                type = 4;
                SensorsDataUtils.sensorsDataSearchResult(MainApplication.getMainApplicationContext(), R.string.news_more, "点击(资讯-更多）"); // 神策埋点
                break;
            default:
                break;
        }
        // Without a listener the tap only records the analytics event above.
        if (null != selectTypeListener) {
            selectTypeListener.selectType(type);
        }
    }
    //</editor-fold>

    public void searchAll(String keyword) {
        // A null or empty keyword returns at once, without storing it or sending a request.
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            // Fresh doctor params are built for each search, so a refresh never reuses paging
            // state from the previous query.
            doctorParams = new SearchDoctorParams();
            doctorParams.setKeyword(keyword);
            doctorParams.init();
            // With no network the progress view switches to its no-network state, and the refresh
            // animation is stopped here because no presenter callback will arrive.
            if (NetUtils.isNetAvailable(activity)) {
                searchAllPresenter.searchAll(keyword);
            } else {
                progressBar.noNet();
                refreshLayout.finishRefresh();
            }
        }
    }

    /**
     * Stores the three lists first, then starts the doctor query before rendering, so the doctor
     * section fills in later through its own callback.
     */
    @Override
    public void viewDiseaseSearchSuccess(List<Medicine> medicines, List<Question> questions, List<News> news) {
        this.medicines = medicines;
        this.questions = questions;
        this.news = news;
        SensorsDataUtils.sensorsDataSearchInt(activity, R.string.searchresultPage, 1); // 神策埋点-搜索结果页
        doctorPresenter.doctorListAll(false, doctorParams);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Each section follows the same rule. It is hidden when its list is null or empty.
        // Otherwise the "more" link shows only when the list has at least four entries, and the
        // loop renders indices 0 and 1 only. For example, 3 medicines render 2 rows with no link,
        // and 5 render 2 rows with the link.
        if (medicines != null && medicines.size() > 0) {
            medicineContainerLL.setVisibility(View.VISIBLE);
            if (medicines.size() >= 4) {
                moreMedicineTV.setVisibility(View.VISIBLE);
            } else {
                moreMedicineTV.setVisibility(View.GONE);
            }
            // Clearing first keeps rows from a previous search or refresh from piling up.
            medicineListLL.removeAllViews();
            for (int i = 0; i < medicines.size(); i++) {
                if (i > 1) {
                    break;
                }
                // The row position is captured as a string for the click analytics; the final
                // local lets the lambda use it.
                final String num = i + "";
                Medicine medicine = medicines.get(i);
                View itemView = inflater.inflate(R.layout.item_search_news_medicine, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.medicinePicIV);
                TextView medicineNameTV = (TextView) itemView.findViewById(R.id.medicineNameTV);
                TextView medicinePriceTV = (TextView) itemView.findViewById(R.id.medicinePriceTV);
                TextView medicineMarketPriceTV = (TextView) itemView.findViewById(R.id.medicineMarketPriceTV);
                TextView medicineEffectTV = (TextView) itemView.findViewById(R.id.medicineEffectTV);
                Glide.with(activity).load(medicine.getPic()).error(R.drawable.default_medicine).placeholder(R.drawable.default_medicine).into(imageView);
                medicineNameTV.setText(medicine.getName());
                medicinePriceTV.setText("¥" + StringUtils.numberFormat(medicine.getPrice()));
                medicineMarketPriceTV.setText("¥" +StringUtils.numberFormat(medicine.getMarketPrice()));
                // setFlags replaces all paint flags, so anti-aliasing is set again alongside the
                // strike-through for the market price.
                medicineMarketPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                medicineEffectTV.setText("主治：" + medicine.getEffect());
                itemView.setOnClickListener((view)-> {
                    SensorsDataUtils.sensorsDataSearchResultInt(MainApplication.getMainApplicationContext(), R.string.detail_click, -1); // 神策埋点-搜索结果页,，点击药品详情
                    SensorsDataUtils.sensorsDataSearchResultItem(MainApplication.getMainApplicationContext(),
                            num, medicine.getName(), medicine.getId() + "", ""); // 神策搜索结果页，点击药品,药品名字,药品ID
                    JumpUtils.enterProductdetailsActivity(activity, medicine.getId() + "");
                });
                medicineListLL.addView(itemView);
                // A separate divider follows every row, including the last one.
                medicineListLL.addView(createDivider());
            }
        } else {
            medicineContainerLL.setVisibility(View.GONE);
        }

        if (questions != null && questions.size() > 0) {
            questionAnswerContainerLL.setVisibility(View.VISIBLE);
            if (questions.size() >= 4) {
                moreQuestionTV.setVisibility(View.VISIBLE);
            } else {
                moreQuestionTV.setVisibility(View.GONE);
            }
            questionAnswerListLL.removeAllViews();
            for (int i = 0; i < questions.size(); i++) {
                if (i > 1) {
                    break;
                }
                Question question = questions.get(i);
                View itemView = inflater.inflate(R.layout.item_search_news_question, null);

                TextView questionTitleTV = (TextView) itemView.findViewById(R.id.questionTitleTV);
                ImageView questionPicIV = (ImageView) itemView.findViewById(R.id.questionPicIV);
                TextView questionContentTV = (TextView) itemView.findViewById(R.id.questionContentTV);

                questionTitleTV.setText(question.getTitle());
                Glide.with(activity).load(question.getPic()).error(R.drawable.send_mind_doctor_default).placeholder(R.drawable.send_mind_doctor_default).into(questionPicIV);
                questionContentTV.setText(question.getContent());

                itemView.setOnClickListener((view) -> {
                    SensorsDataUtils.sensorsDataSearchResultInt(MainApplication.getMainApplicationContext(), R.string.detail_click, -1); // 神策埋点-搜索结果页,，点击问题详情
                    // The question id arrives as a string and is parsed to a long for the detail
                    // screen.
                    JumpUtils.enterAskdetailsNewActivity(activity, Long.parseLong(question.getId()), question.getTitle());
                });

                questionAnswerListLL.addView(itemView);
                questionAnswerListLL.addView(createDivider());
            }
        } else {
            questionAnswerContainerLL.setVisibility(View.GONE);
        }

        if (news != null && news.size() > 0) {
            newsContainerLL.setVisibility(View.VISIBLE);
            if (news.size() >= 4) {
                moreNewsTV.setVisibility(View.VISIBLE);
            } else {
                moreNewsTV.setVisibility(View.GONE);
            }
            newsListLL.removeAllViews();
            for (int i = 0; i < news.size(); i++) {
                if (i > 1) {
                    break;
                }
                News newsItem = news.get(i);
                View itemView = inflater.inflate(R.layout.item_search_news_news, null);

                ImageView newsPicIV = (ImageView) itemView.findViewById(R.id.newsPicIV);
                TextView newsTitleTV = (TextView) itemView.findViewById(R.id.newsTitleTV);
                TextView newsContentTV = (TextView) itemView.findViewById(R.id.newsContentTV);
                newsTitleTV.setText(newsItem.getTitle());

                Glide.with(activity).load(newsItem.getPic()).error(R.drawable.default_medicine).placeholder(R.drawable.default_medicine).into(newsPicIV);
                newsContentTV.setText(newsItem.getContent());

                itemView.setOnClickListener((view)-> {
                    SensorsDataUtils.sensorsDataSearchResultInt(MainApplication.getMainApplicationContext(), R.string.detail_click, -1); // 神策埋点-搜索结果页,，点击资讯详情
                    // The news detail screen receives the item's URL together with its content
                    // text.
                    JumpUtils.enterNewsDetailsActivity(activity, newsItem.getUrl(), newsItem.getContent());
                });

                newsListLL.addView(itemView);
                newsListLL.addView(createDivider());
            }
        } else {
            newsContainerLL.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new gray strip, half a dp high and as wide as the screen, on each call. A fresh
     * view is needed because an Android view can have only one parent.
     */
    private View createDivider() {
        TextView divider = new TextView(activity);
        int height = DensityUtil.dip2px(activity, 0.5f);
        divider.setHeight(height);
        divider.setWidth(DensityUtil.screenWidth(activity));
        divider.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_light));
        return divider;
    }

    /**
     * The doctor query still runs after a failed disease search, and the three disease sections
     * are hidden. The loading state and the error toast are left to the doctor callbacks.
     */
    @Override
    public void viewDiseaseSearchFailure(String msg) {
        doctorPresenter.doctorListAll(false, doctorParams);
        medicineContainerLL.setVisibility(View.GONE);
        questionAnswerContainerLL.setVisibility(View.GONE);
        newsContainerLL.setVisibility(View.GONE);
    }

    /**
     * Unsubscribes both presenters after the view hierarchy is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchAllPresenter.onUnSubscribe();
        doctorPresenter.onUnSubscribe();
    }
    /**
     * Stops the refresh and reveals the bottom bar whether or not any doctors were found. Up to
     * three doctors, at indices 0 to 2, are rendered, and the "more" link appears at four or more.
     */
    @Override public void viewDoctorListAllSuccess(DoctorList data) {
        bottomLL.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();

        List<DoctorInfo> doctorInfoList = data.getList();

        if (doctorInfoList != null && doctorInfoList.size() > 0) {
            doctorContainerLL.setVisibility(View.VISIBLE);
            if (doctorInfoList.size() >= 4) {
                moreDoctorTV.setVisibility(View.VISIBLE);
            } else {
                moreDoctorTV.setVisibility(View.GONE);
            }
            doctorListLL.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(activity);
            for (int i = 0; i < doctorInfoList.size(); i++) {
                if (i > 2) {
                    break;
                }
                final DoctorInfo doctorInfo = doctorInfoList.get(i);
                ItemViewHolder itemViewHolder = new ItemViewHolder(activity, inflater.inflate(R.layout.item_search_news_doctor, null));
                Glide.with(activity).load(doctorInfo.getHeadImg()).bitmapTransform(new GlideCircleTransform(activity)).placeholder(R.drawable.send_mind_doctor_default).error(R.drawable.send_mind_doctor_default)
                        .into(itemViewHolder.getImageView(R.id.ivDoctorHeaderImg));
                itemViewHolder.setText(R.id.tvDoctorName, doctorInfo.getRealName());
                itemViewHolder.setText(R.id.tvDoctorDepart, doctorInfo.getDepartmentName());
                itemViewHolder.setText(R.id.tvDoctorJobDesc, doctorInfo.getDoctorTitle());
                itemViewHolder.setText(R.id.tvDoctorHospital, doctorInfo.getHospitalName());
                // A nonzero logout value shows the offline tag.
                if (doctorInfo.getIsLogout() == 0) {
                    itemViewHolder.setVisible(R.id.tvOffline, false);
                } else {
                    itemViewHolder.setVisible(R.id.tvOffline, true);
                }
                // An empty skill hides the line; the placeholder text is set but not shown.
                if (TextUtils.isEmpty(doctorInfo.getSkill())) {
                    itemViewHolder.setText(R.id.tvBeGoodAt, "暂无数据");
                    itemViewHolder.setVisible(R.id.tvBeGoodAt, false);
                } else {
                    itemViewHolder.setText(R.id.tvBeGoodAt, "擅长：" + doctorInfo.getSkill());
                    itemViewHolder.setVisible(R.id.tvBeGoodAt, true);
                }
                // The fee is divided by 100 with integer truncation before display. For example,
                // 2550 shows 25 per visit, and any value under 100 gives 0 and shows the free
                // label.
                int askFee = doctorInfo.getAskFee() / 100;
                if (askFee == 0) {
                    itemViewHolder.setText(R.id.tvAskFee, "免费");
                } else {
                    itemViewHolder.setText(R.id.tvAskFee,
                            askFee + "元/次");
                }
                // An empty rate string is replaced by a no-reviews placeholder.
                itemViewHolder.setText(R.id.goodAppraiseRateTV,
                        "好评率：" + (TextUtils.isEmpty(doctorInfo.getGoodAppraiseRate()) ? "暂无评价" : doctorInfo.getGoodAppraiseRate()));//好评率
                itemViewHolder.setText(R.id.tvAskedCount, doctorInfo.getAskCount() + "人已问诊");

                itemViewHolder.getConvertView().setOnClickListener((view) -> {
                    SensorsDataUtils.sensorsDataSearchResultInt(MainApplication.getMainApplicationContext(), R.string.detail_click, -1); // 神策埋点-搜索结果页,，点击医生详情
                    JumpUtils.enterDoctorDetailActivity(activity, doctorInfo);
                });

                doctorListLL.addView(itemViewHolder.getConvertView());
                doctorListLL.addView(createDivider());
            }
        } else {
            doctorContainerLL.setVisibility(View.GONE);
        }
        // The progress view is marked loaded only when at least one of the four sections has
        // content. If every list is empty, it is left in its current state.
        if (medicines != null && medicines.size() > 0
                || questions != null && questions.size() > 0
                || news != null && news.size() > 0
                || (doctorInfoList != null && doctorInfoList.size() > 0)) {
            progressBar.loadSuccess();
        }
    }

    /**
     * Ends like the success path, but without the doctor list: the page is marked loaded only when
     * a disease section has content, and then the error message is shown as a toast.
     */
    @Override public void viewDoctorListAllFailure(String msg) {
        bottomLL.setVisibility(View.VISIBLE);
        refreshLayout.finishRefresh();
        if (medicines != null && medicines.size() > 0
                || questions != null && questions.size() > 0
                || news != null && news.size() > 0) {
            progressBar.loadSuccess();
        }
        ShowMessage.showToast(activity, msg);
    }
    /**
     * Callback for the "more" links; type is 1 to 4 as set in onClick, or 0 for an unmatched id.
     */
    public interface SelectTypeListener{
        public void selectType(int type);
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setSelectTypeListener(SelectTypeListener selectTypeListener) {
        this.selectTypeListener = selectTypeListener;
    }
}
