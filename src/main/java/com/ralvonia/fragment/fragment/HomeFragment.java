/*
 * Drives the app's home screen as the view side of a presenter contract: HomePresenter, created
 * through createPresenter, loads data and calls back the display and hide methods, which fill or
 * collapse each section (banner carousel, headlines, recommended doctors, hot departments, common
 * illnesses, hot questions, health news). initViews wires refresh, lists, tag clicks and banner
 * navigation, then asks the presenter for location and banners, and onActivityCreated calls its
 * init. Lifecycle callbacks keep the shared resumed and first-visible flags current so
 * DialogManger only shows queued dialogs when the page is active. The message badge is refreshed
 * on resume and whenever a NewMessageEvent arrives over EventBus.
 */
package com.ralvonia.fragment.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.PermissionHelper;
import cn.ralvonia.api.utils.ToastUtil;

import com.app.util.AdvertUtils;
import com.app.util.CommonUtility;
import com.app.util.SharedPreferencesUtil;
import com.app.util.Utils;
import com.bumptech.glide.Glide;
import com.ralvonia.adapter.CommonIllnessTagAdapter;
import com.ralvonia.adapter.HomeHealInformationAdapter;
import com.ralvonia.adapter.HomeHotQuestionAdapter;
import com.ralvonia.adapter.HotDepartmentTagAdapter;
import com.ralvonia.base.BaseFragment;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.coupon.activity.WebviewActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.ChatActivity;
import com.ralvonia.doctor.activity.NotificationCenterActivity;
import com.ralvonia.doctor.activity.QuickDrugPurchaseActivity;
import com.ralvonia.doctor.activity.RecommendDoctorActivity;
import com.ralvonia.doctor.eventbus.NewMessageEvent;
import com.ralvonia.doctor.eventbus.RemindMessageEvent;
import com.ralvonia.doctor.svc.Session;
import com.ralvonia.doctor.ui.activity.MainActivity;
import com.ralvonia.domain.CommonIllness;
import com.ralvonia.domain.HeadLine;
import com.ralvonia.domain.HomeBannerBean;
import com.ralvonia.domain.HomeInformation;
import com.ralvonia.domain.HotDepartment;
import com.draralix.httpresponse.HomeHotQuestion;
import com.ralvonia.domain.RecommendDoctor;
import com.ralvonia.fragment.contract.HomeContract;
import com.ralvonia.fragment.presenter.HomePresenter;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogationshell.ui.activity.DoctorDepartmentSortActivity;
import com.ralvonia.medicalinterrogationshell.ui.activity.DoctorDetailActivity;
import com.ralvonia.medicalinterrogationshell.ui.activity.FZMedicalInterrogationActivity;
import com.ralvonia.medicalinterrogationshell.ui.activity.FZResumeRenewalActivity;
import com.ralvonia.medicalinterrogationshell.ui.activity.FZScanPrescriptionActivity;
import com.ralvonia.medicalinterrogationshell.ui.activity.MiHospitalListActivity;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.CircularImageView;
import com.ralvonia.ui.widget.IconTextView;
import com.ralvonia.ui.widget.VerticalSwitchTextView;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;
import com.ralvonia.ui.widget.seniorbanner.SeniorAdsEntity;
import com.ralvonia.ui.widget.seniorbanner.SeniorAdsLooper;
import com.ralvonia.ui.widget.seniorbanner.SeniorViewPager;
import com.ralvonia.ui.widget.taglayout.TagFlowLayout;
import com.ralvonia.view.DialogManger;
import com.ralvonia.view.HomeAdvertDialog;
import com.ralvonia.view.HomeHeader;
import com.ralvonia.view.SecretDialog;
import com.ralvonia.view.VerticleSpaceItemDecoration;
import com.ralvonia.web.domain.HomeInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calvedor.ui.activity.SearchNews2Activity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

public class HomeFragment extends BaseFragment implements HomeContract.IView
{
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.banner)
    SeniorAdsLooper banner;
    @BindView(R.id.recommend_doctor_one)
    RelativeLayout recommendDoctorOne;
    @BindView(R.id.recommend_doctor_two)
    RelativeLayout recommendDoctorTwo;
    @BindView(R.id.recommend_doctor_title_container)
    View recommendDoctorTitleContainer;
    @BindView(R.id.doctor_one_avatar)
    CircularImageView doctorOneAvatar;
    @BindView(R.id.doctor_one_name)
    TextView doctorOneName;
    @BindView(R.id.doctor_one_title)
    TextView doctorOneTitle;
    @BindView(R.id.doctor_one_skill)
    TextView doctorOneSkill;
    @BindView(R.id.doctor_two_avatar)
    CircularImageView doctorTwoAvatar;
    @BindView(R.id.doctor_two_name)
    TextView doctorTwoName;
    @BindView(R.id.doctor_two_title)
    TextView doctorTwoTitle;
    @BindView(R.id.doctor_two_skill)
    TextView doctorTwoSkill;
    @BindView(R.id.doctor_one_hospital)
    TextView doctorOneHospital;
    @BindView(R.id.doctor_two_hospital)
    TextView doctorTwoHospital;
    @BindView(R.id.recycler_view_health_information)
    RecyclerView recyclerViewHealthInformation;
    @BindView(R.id.health_information_title_container)
    View healthInformationTitleContainer;
    @BindView(R.id.message_iv)
    IconTextView messageIv;
    @BindView(R.id.hot_question_title_container)
    View hotQuestionTitleContainer;
    @BindView(R.id.recycler_view_question)
    RecyclerView recyclerViewQuestion;
    @BindView(R.id.common_illness)
    TagFlowLayout commonIllnessTgl;
    @BindView(R.id.hot_department_title_container)
    View hotDepartmentTitleContainer;
    @BindView(R.id.hot_department_flow_layout)
    TagFlowLayout hotDepartmentTfl;
    @BindView(R.id.common_illness_container)
    View commonIllnessContainer;
    @BindView(R.id.header_line)
    VerticalSwitchTextView headlinesTv;
    @BindView(R.id.healthHeadLinesView)
    View healthHeadLinesView;
    @BindView(R.id.receive_one_count)
    TextView receiveOneCount;
    @BindView(R.id.receive_two_count)
    TextView receiveTwoCount;
    @BindView(R.id.tv_good_assessment_rate_one)
    TextView goodAssessmentRateOne;
    @BindView(R.id.tv_good_assessment_rate_two)
    TextView goodAssessmentRateTwo;
    @BindView(R.id.internetHospitalTV)
    TextView internetHospitalTV;
    @BindView(R.id.homeScanQrcodeIV)
    View homeScanQrcodeIV;
    @BindView(R.id.homeToInterrogationIV)
    View askIv;


    /**
     * Prefix joined with each banner's image path when the carousel loads a picture.
     */
    private static final String imageBaseUrl = com.app.util.BackendHost.rebase("http://img.cdn.example/");
    /**
     * Adapters are created with the fragment so initViews can attach them once and later display
     * calls only swap their data.
     */
    private HomeHealInformationAdapter healthInformationAdapter = new HomeHealInformationAdapter();
    private HomeHotQuestionAdapter hotQuestionAdapter = new HomeHotQuestionAdapter();
    //用来记录轮播条数量
    private int adsCount;
    /**
     * True from onResume until onStop; passed to DialogManger so dialogs are held back while the
     * fragment is stopped.
     */
    private boolean resumed = false;
    /**
     * Created lazily by showMessageBadge on the first unread signal and reused afterwards; stays
     * null until then.
     */
    private QBadgeView messageBadge;
    /**
     * Kept so repeated onResume calls reuse one dialog instance instead of building a new one each
     * time.
     */
    private SecretDialog secretDialog;
    /**
     * Consumed by getVisibleState: the first query always reports visible, later queries ask
     * isVisible().
     */
    private boolean firstVisibleState = true;//首次可见状态

    /**
     * Delegates to createPresenter so the base class and refreshMessageBadge both build a
     * HomePresenter bound to this view through one method.
     */
    @Override
    protected BasePresenter initPresenter()
    {
        return createPresenter();
    }

    @Override
    protected int getLayout()
    {
        return R.layout.fragment_home;
    }

    protected HomePresenter createPresenter()
    {
        return new HomePresenter(this);
    }

    /**
     * EventBus registration comes first so receiveEventBus can refresh the badge as soon as a
     * NewMessageEvent is posted.
     */
    @Override
    protected void initViews()
    {
        EventBus.getDefault().register(this);

        // Only pull-to-refresh is used; the refresh callback hands control to the presenter, which
        // later ends the spinner through showProgress(false).
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setRefreshHeader(new HomeHeader(getActivity()));
        refreshLayout.setOnRefreshListener(refreshLayout -> ((HomeContract.Presenter) presenter).refresh());

        // Both lists sit inside the refreshable page, so nested scrolling is turned off and the
        // outer layout does all scrolling; the hot question list scrolls sideways.
        recyclerViewHealthInformation.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerViewHealthInformation.addItemDecoration(CustomerDecoration.getDefaultDecoration(context));
        recyclerViewHealthInformation.setAdapter(healthInformationAdapter);
        recyclerViewHealthInformation.setHasFixedSize(true);
        recyclerViewHealthInformation.setNestedScrollingEnabled(false);

        recyclerViewQuestion.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewQuestion.addItemDecoration(new VerticleSpaceItemDecoration());
        recyclerViewQuestion.setHasFixedSize(true);
        recyclerViewQuestion.setNestedScrollingEnabled(false);
        recyclerViewQuestion.setAdapter(hotQuestionAdapter);

        headlinesTv.setCbInterface(new VerticalSwitchTextView.VerticalSwitchTextViewCbInterface()
        {
            @Override
            public void showNext(int position)
            {

            }

            @Override
            public void onItemClick(int position)
            {
                // The list stored as the view's tag by displayHealthHeadlines; the position is
                // checked against its size because headlines may not have been set yet or may have
                // been replaced by a shorter list.
                List<HeadLine> tagList = (List<HeadLine>) headlinesTv.getTag();
                if (tagList == null || (position >= tagList.size())) return;
                HeadLine data = tagList.get(position);
                // Logs the headline click as an analytics event before opening the article by its
                // URL and title.
                CommonUtility.uMengEventCaculate(context, "home_headlines");
                Utils.gotoNewsDetails(getActivity(), data.getUrl(), data.getTitle(), false);
            }
        });

        banner.setAdsLooperPicLoadListener((adsEntity, imageView) ->
        {
            // Pictures can be requested after the fragment has detached, in which case
            // getActivity() is null and Glide has no host, so loading is skipped.
            if (getActivity() == null)
            {
                return;
            }
            // Each slide gets a 5-unit corner radius, a shadow background and a 12dp bottom
            // padding converted to pixels, so the shadow shows below the image; a failed load
            // falls back to the default banner drawable.
            imageView.setRadius(5);
            SeniorAdsEntity adv = (SeniorAdsEntity) adsEntity;
            HomeInfo home = (HomeInfo) adv.getObject();
            Glide.with(getActivity())
                    .load(imageBaseUrl + home.getHrefImg())
                    .error(R.drawable.img_banner_default)
                    .dontAnimate()
                    .into(imageView);
            imageView.setBackgroundResource(R.drawable.img_banner_shadows);
            imageView.setPadding(0, 0, 0, DensityUtil.dip2px(context, 12.0f));
        });

        banner.setSeniorAdsItemClickListener((adsEntity, view) ->
        {
            // The analytics event name carries the slide index, for example the third slide is
            // logged with index appended to the carousel event name.
            SeniorAdsEntity adv = (SeniorAdsEntity) adsEntity;
            CommonUtility.uMengEventCaculate(getActivity(), "home_carousel_" + adv.getIndex());
            HomeInfo homeInfo = (HomeInfo) adv.getObject();
            // Three ways out, tried in order: a URL with the first custom app scheme opens through
            // an implicit intent only if some activity resolves it, and does nothing otherwise; a
            // URL with the second custom scheme does the same but also asks for sharing and shows
            // a toast that no matching page exists when nothing resolves; otherwise a non-empty
            // href is opened in the in-app web view with the user id appended. If both URL and
            // href are empty the click is ignored.
            if (!TextUtils.isEmpty(homeInfo.getUrl()) && homeInfo.getUrl().startsWith("jiankedoctor://"))
            {
                SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(), R.string.education_detail_from, "首页banner");
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(homeInfo.getUrl()));
                // resolveActivity is checked before startActivity because starting an intent that
                // nothing handles would throw.
                if (context != null && context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null)
                {
                    startActivity(intent);
                }
            }
            else if (!TextUtils.isEmpty(homeInfo.getUrl()) && homeInfo.getUrl().startsWith("jiankeeducation://"))
            {
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(homeInfo.getUrl()));
                intent.putExtra("is_need_share", true);
                if (context != null && context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null)
                {
                    startActivity(intent);
                }
                else
                {

                    ToastUtil.showShort(ContextManager.getContext(), "未找到相关页面");
                }
            }
            else if (!TextUtils.isEmpty(homeInfo.getHref()))
            {
                String url = AdvertUtils.appendUserId(homeInfo.getHref());
                WebviewActivity.startWebviewActivity(context, "", url, true);
            }
        });

        // The pager inside the carousel is looked up by id from another module's resources; if the
        // layout does not contain it, no page listener is added.
        SeniorViewPager viewPager = (SeniorViewPager) banner.findViewById(com.jk.mall.R.id.ui_banner_vp);
        if (viewPager != null)
        {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageSelected(int position)
                {
                    if (viewPager.getAdapter() != null)
                    {
                        // Only position 0 is handled: the looper is told page adsCount instead,
                        // e.g. with 3 banners it receives 3; any exception from that call is
                        // swallowed so swiping never crashes the screen.
                        if (0 == position)
                        {
                            try
                            {
                                banner.onPageSelected(adsCount);
                            }
                            catch (Exception e)
                            {
                            }
                        }
                    }
                }

                @Override
                public void onPageScrolled(int i, float v, int i1)
                {

                }

                @Override
                public void onPageScrollStateChanged(int i)
                {

                }
            });
        }

        hotDepartmentTfl.setOnTagClickListener((view, i, flowLayout) ->
        {
            // The clicked chip carries its HotDepartment as the view tag, whose id and name open
            // the doctor list for that department.
            HotDepartment tag = (HotDepartment) view.getTag();
            ActivitySvc.startDoctorListActivity(tag.getId(), null, tag.getName());
            return false;
        });

        commonIllnessTgl.setOnTagClickListener((view, i, flowLayout) ->
        {
            // The illness name is used as a search term for the news search screen.
            CommonIllness tag = (CommonIllness) view.getTag();
            SearchNews2Activity.startSearchNewsActivityFromCommonIllness(tag.getName());
            return false;
        });
        //按屏幕宽度等比设置扫码和问诊入口图片的高度
        int px2dip = DensityUtil.px2dip(ContextManager.getContext(), DensityUtil.screenWidth(ContextManager.getContext()));
        // Works in dp: screen width minus 40, halved, then scaled by 186/328 and converted back to
        // pixels. For a 360dp screen: (360 - 40) / 2 = 160, 160 * 186 / 328 = 90.7, cast to 90dp,
        // then turned into pixels for both entry images so they share one height.
        float itemWidth = (px2dip - 40) / 2.0f;
        int height = (int) (itemWidth * 186f / 328f);
        height = DensityUtil.dip2px(ContextManager.getContext(), height);
        // The cast requires both entry views to sit directly in a LinearLayout; the params object
        // is changed and reassigned so the new height takes effect.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) homeScanQrcodeIV.getLayoutParams();
        params.height = height;
        homeScanQrcodeIV.setLayoutParams(params);

        LinearLayout.LayoutParams askParams = (LinearLayout.LayoutParams) askIv.getLayoutParams();
        askParams.height = height;
        askIv.setLayoutParams(askParams);
        // Banner loading starts here only when the presenter already exists; init is called
        // separately from onActivityCreated.
        if (presenter != null)
        {
            ((HomeContract.Presenter) presenter).locationAndGetBanner();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        // Runs after super so the base class has finished its own setup before the presenter's
        // init starts loading.
        super.onActivityCreated(savedInstanceState);
        ((HomeContract.Presenter) presenter).init();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The badge is re-checked on every resume because messages may have been read or received
        // while another screen was in front.
        refreshMessageBadge();
        // resumed must be set before showDialogs so dialogs queued while the page was stopped can
        // now appear.
        resumed = true;
        showDialogs();
        // The page-view tracking event is sent only when the fragment is actually shown, not when
        // it resumes hidden behind another tab.
        if (isVisible())
        {
            SensorsDataUtils.sensorsAppSkip(context, R.string.health_doctor_home_page_b, "首页");
        }
        // Runs on every resume, so the consent dialog keeps coming back until the session records
        // agreement.
        showSecretDialog();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Clearing resumed before showDialogs tells DialogManger that nothing may be shown while
        // stopped.
        resumed = false;
        showDialogs();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Switching tabs changes visibility without a resume or stop, so dialog permission is
        // re-evaluated here too.
        showDialogs();
    }

    private void showDialogs()
    {
        // Both flags must allow it before DialogManger shows anything; getVisibleState also spends
        // the first-visible flag, so the first call reports visible whatever isVisible() says.
        DialogManger.getInstance().setAllCanShow(resumed, getVisibleState());
        DialogManger.getInstance().showAll();
    }

    @Override
    public void displayAdsLooper(List<HomeInfo> bannerList)
    {
        // Each HomeInfo is wrapped as the entity's object; the pic-load and click listeners unwrap
        // it again by casting.
        List<SeniorAdsEntity> list = new ArrayList<>();
        for (HomeInfo bean : bannerList)
        {
            SeniorAdsEntity seniorAdsEntity = new SeniorAdsEntity();
            seniorAdsEntity.setObject(bean);
            list.add(seniorAdsEntity);
        }
        // Stored for the page listener in initViews, which forwards this count when the pager
        // reaches position 0.
        adsCount = list.size();
        banner.setDatas(list);
        banner.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAdsLooper()
    {
        banner.setVisibility(View.GONE);
    }

    @Override
    public void displayHotDepartments(List<HotDepartment> hotDepartments)
    {
        hotDepartmentTfl.setVisibility(View.VISIBLE);
        hotDepartmentTitleContainer.setVisibility(View.VISIBLE);
        // A new adapter is built for every call; requestLayout makes the flow layout re-measure
        // for the new chip count.
        hotDepartmentTfl.setAdapter(new HotDepartmentTagAdapter(hotDepartments));
        hotDepartmentTfl.requestLayout();
    }

    @Override
    public void hideHotDepartments()
    {
        hotDepartmentTfl.setVisibility(View.GONE);
        hotDepartmentTitleContainer.setVisibility(View.GONE);
    }

    @Override
    public void displayCommonIllness(List<CommonIllness> commonIllnesses)
    {
        commonIllnessTgl.setVisibility(View.VISIBLE);
        commonIllnessContainer.setVisibility(View.VISIBLE);
        commonIllnessTgl.setAdapter(new CommonIllnessTagAdapter(commonIllnesses));
    }

    @Override
    public void hideCommonIllness()
    {
        // Only the outer container is hidden; displayCommonIllness makes both it and the chip
        // layout visible again.
        commonIllnessContainer.setVisibility(View.GONE);
    }

    @Override
    public void displayRecommendDoctor(List<RecommendDoctor> doctorList)
    {
        // Glide needs a live activity, so nothing is filled once the fragment has detached.
        FragmentActivity activity = getActivity();
        if (activity == null)
        {
            return;
        }
        // 第一个推荐的医生
        RecommendDoctor doctor = doctorList.get(0);
        recommendDoctorOne.setTag(doctor);
        Glide.with((Activity) activity).load(doctor.getHeadImg())
                .dontAnimate()
                .error(R.drawable.avatar_doctor_default)
                .into(doctorOneAvatar);
        doctorOneName.setText(doctor.getRealName());
        doctorOneTitle.setText(String.format(getString(R.string.st_split_st), doctor.getDepartmentName(),
                doctor.getDoctorTitle()));
        doctorOneSkill.setText(String.format(getString(R.string.good_at_st), doctor.getSkill()));
        doctorOneHospital.setText(doctor.getHospitalName());
        String goodAppraiseRate = doctor.getGoodAppraiseRate();

        // A missing rate or the exact string "0%" counts as "no ratings yet". Any other value,
        // such as "0.0%", is printed as it is.
        if (TextUtils.isEmpty(goodAppraiseRate) || TextUtils.equals("0%", goodAppraiseRate))
        {
            goodAssessmentRateOne.setText("好评率：暂无评价");
        }
        else
        {
            goodAssessmentRateOne.setText("好评率：" + goodAppraiseRate);
        }

        // The ask count is set as text directly from the doctor's value.
        receiveOneCount.setText(doctor.getAskCount());

        // With a single doctor the whole second card and its text views are hidden; with two or
        // more only the first two entries are shown and any extra entries are ignored.
        if (doctorList.size() < 2)
        {
            recommendDoctorTwo.setVisibility(View.GONE);
            doctorTwoName.setVisibility(View.GONE);
            doctorTwoTitle.setVisibility(View.GONE);
            doctorTwoSkill.setVisibility(View.GONE);
            doctorTwoHospital.setVisibility(View.GONE);
            recommendDoctorTwo.setVisibility(View.GONE);
        }
        else
        {
            recommendDoctorTwo.setVisibility(View.VISIBLE);
            doctorTwoName.setVisibility(View.VISIBLE);
            doctorTwoTitle.setVisibility(View.VISIBLE);
            doctorTwoSkill.setVisibility(View.VISIBLE);
            doctorTwoHospital.setVisibility(View.VISIBLE);
            recommendDoctorTwo.setVisibility(View.VISIBLE);
            // 第二个推荐的医生
            doctor = doctorList.get(1);
            recommendDoctorTwo.setTag(doctor);
            Glide.with((Activity) activity).load(doctor.getHeadImg())
                    .dontAnimate()
                    .error(R.drawable.avatar_doctor_default)
                    .into(doctorTwoAvatar);
            doctorTwoName.setText(doctor.getRealName());
            doctorTwoTitle.setText(String.format(getString(R.string.st_split_st), doctor.getDepartmentName(),
                    doctor.getDoctorTitle()));
            doctorTwoSkill.setText(String.format(getString(R.string.good_at_st), doctor.getSkill()));
            doctorTwoHospital.setText(doctor.getHospitalName());

            goodAppraiseRate = doctor.getGoodAppraiseRate();
            // Same rule as the first card: empty or exactly "0%" shows the no-ratings text.
            if (TextUtils.isEmpty(goodAppraiseRate) || TextUtils.equals("0%", goodAppraiseRate))
            {
                goodAssessmentRateTwo.setText("好评率：暂无评价");
            }
            else
            {
                goodAssessmentRateTwo.setText("好评率：" + goodAppraiseRate);
            }


            receiveTwoCount.setText(doctor.getAskCount());
        }

        // The first card and the section title are shown last, after both cards are filled.
        recommendDoctorOne.setVisibility(View.VISIBLE);
        recommendDoctorTitleContainer.setVisibility(View.VISIBLE);
    }

    /**
     * OPPO设备且未同意隐私条款时弹出隐私弹窗，否则标记为已同意
     */
    private void showSecretDialog()
    {
        // Checks whether the device brand string contains a fixed brand token and the session has
        // no recorded agreement; on all other devices agreement is recorded at once so the dialog
        // never shows there.
        if (Build.BRAND.contains("OPPO") && !Session.getSession().isAgreeSelect())
        {
            if (secretDialog == null)
            {
                secretDialog = new SecretDialog(context);
            }
            secretDialog.show();
        }
        else
        {
            Session.getSession().setIsAgreeSelect(true);
        }
    }

    @Override
    public void hideRecommendDoctor()
    {
        // Hiding covers the title and both cards, so a later displayRecommendDoctor must make them
        // visible again, which it does.
        recommendDoctorTitleContainer.setVisibility(View.GONE);
        recommendDoctorOne.setVisibility(View.GONE);
        recommendDoctorTwo.setVisibility(View.GONE);
    }

    @Override
    public void displayHotQuestion(List<HomeHotQuestion.InfoBean> hotQuestions)
    {
        recyclerViewQuestion.setVisibility(View.VISIBLE);
        hotQuestionTitleContainer.setVisibility(View.VISIBLE);
        // The hot question list scrolls horizontally; new data replaces the adapter contents and
        // both the list and its title are shown.
        hotQuestionAdapter.setData(hotQuestions);
    }

    @Override
    public void hideHotQuestion()
    {
        hotQuestionTitleContainer.setVisibility(View.GONE);
        recyclerViewQuestion.setVisibility(View.GONE);
    }

    @Override
    public void displayHomeHealthInformation(List<HomeInformation> informationList)
    {
        recyclerViewHealthInformation.setVisibility(View.VISIBLE);
        healthInformationTitleContainer.setVisibility(View.VISIBLE);
        healthInformationAdapter.setData(informationList);
    }

    @Override
    public void hideHomeHealthInformation()
    {
        recyclerViewHealthInformation.setVisibility(View.GONE);
        healthInformationTitleContainer.setVisibility(View.GONE);
    }

    @Override
    public void displayHealthHeadlines(List<HeadLine> headLines)
    {
        healthHeadLinesView.setVisibility(View.VISIBLE);
        // Titles are copied in order, so a click at position n in the switcher maps back to
        // headLines.get(n) in the tag-based click handler.
        List<String> headlineStr = new ArrayList<>();
        if (headLines == null) return;
        for (HeadLine headline : headLines)
        {
            headlineStr.add(headline.getTitle());
        }
        // The full HeadLine list is stored as the view tag so the click handler can recover the
        // URL and title for the tapped line.
        headlinesTv.setTag(headLines);
        headlinesTv.setTextContent(headlineStr);
    }

    @Override
    public void hideHealthHeadlines()
    {
        healthHeadLinesView.setVisibility(View.GONE);
    }

    @Override
    public void iViewGetAdviceRemindCountSuccess(int count)
    {
        // A positive count only adds the badge; a zero count leaves the current badge as it is.
        if (count > 0)
        {
            showMessageBadge();
        }
        // Posted sticky so subscribers registered later still receive the latest count.
        EventBus.getDefault().postSticky(new RemindMessageEvent(count));
    }

    @Override
    public void iViewGetHomeBannersSuccess(List<HomeBannerBean.BannerListBean> bannerList)
    {
        // AdvertUtils picks the banner to use as a pop-up advert; the dialog appears only when one
        // is returned and its show flag is set, and the whole list is passed along with it.
        HomeBannerBean.BannerListBean homeBannerBean = AdvertUtils.isShowHomeAdvert(bannerList);
        if (homeBannerBean != null && homeBannerBean.getIsShow())
        {
            HomeAdvertDialog homeAdvertDialog = new HomeAdvertDialog(context, bannerList, homeBannerBean);
            homeAdvertDialog.show();
        }
    }

    @OnClick(R.id.homeSearchFrameLayout)
    public void startSearchActivity()
    {
        CommonUtility.uMengEventCaculate(getActivity(), "home_search");
        Intent intent = new Intent(getActivity(), SearchNews2Activity.class);
        startActivity(intent);
    }

    @OnClick(R.id.message_iv)
    public void startMessageCenter()
    {
        CommonUtility.uMengEventCaculate(getActivity(), "home_message");
        Intent intent = new Intent(getActivity(), NotificationCenterActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.homeScanQrcodeIV)
    public void homeScanQrcode()
    {
        if (getActivity() == null)
        {
            return;
        }
        SensorsDataUtils.sensorsHomePage(context, R.string.sweep_doctor_code_b, "扫医生码");
        // Login comes first; once logged in the camera permission is requested, and only when it
        // is granted does the scan screen open, otherwise a toast says scanning needs the
        // permission.
        KernelLoginUtils.startLoginForResult(info ->
                PermissionHelper.checkPermission(context, new PermissionHelper.CheckPermissionListener()
                {
                    @Override
                    public void onSuccess()
                    {
                        SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(), R.string.scan_page_frompage_b, "首页");
                        FZScanPrescriptionActivity.startFZScanPrescriptionActivity();
                    }

                    @Override
                    public void onError(boolean once)
                    {
                        ToastUtil.showShort(context, "扫码需要权限");
                    }
                }, Manifest.permission.CAMERA));
    }

    @OnClick({R.id.new_question_tv, R.id.new_question_itv})
    public void startFreeAsk()
    {
        if (getActivity() == null)
        {
            return;
        }
        // Logged-out users go through login first; after login the chat state decides the target:
        // false opens the chat screen, true opens the question form. The analytics case value
        // distinguishes the three paths: 1 for this login path, 3 for chat and 2 for the form when
        // already logged in.
        if (!AccountService.getInstance().isLogin())
        {
            CommonUtility.uMengEventCaculate(getActivity(), "doctor_consult", "position", "1", "case", "1");
            CommonUtility.uMengEventCaculate(getActivity(), "home_quick_ask", "case", "1");
            KernelLoginUtils.startLoginForResult(info ->
            {
                if (!ChatActivity.getChatState())
                {
                    startActivity(new Intent(getActivity(), ChatActivity.class));
                }
                else
                {
                    CommonUtility.uMengEventCaculate(getActivity(), "login_loginGo");
                    startActivity(new Intent(getActivity(), AskSubmitQuestionActivity.class));
                }
            });
        }
        else
        {
            // 记录当前登录用户的 id，并按用户读取其问诊状态
            SharedPreferences loginPreferences = getActivity().getSharedPreferences("userLoginId", Context.MODE_PRIVATE);
            String userId = loginPreferences.getString("id", "");
            if (!TextUtils.equals(userId, AccountService.getInstance().getUserInfo().getUserid()))
            {
                userId = AccountService.getInstance().getUserInfo().getUserid();
                SharedPreferences.Editor editor = loginPreferences.edit();
                editor.putString("id", userId);
                editor.apply();
            }
            // A missing state defaults to true, so a user with no stored state starts at the
            // question form rather than the chat screen.
            boolean state = ContextManager.getContext().getSharedPreferences(userId, Context.MODE_PRIVATE).getBoolean("state", true);
            CommonUtility.uMengEventCaculate(context, "home_wantask");
            if (!state)
            {
                CommonUtility.uMengEventCaculate(getActivity(), "doctor_consult", "position", "1", "case", "3");
                CommonUtility.uMengEventCaculate(getActivity(), "home_quick_ask", "case", "3");
                startActivity(new Intent(getActivity(), ChatActivity.class));
            }
            else
            {
                CommonUtility.uMengEventCaculate(getActivity(), "doctor_consult", "position", "1", "case", "2");
                CommonUtility.uMengEventCaculate(getActivity(), "home_quick_ask", "case", "2");
                startActivity(new Intent(getActivity(), AskSubmitQuestionActivity.class));
            }
        }
    }

    @OnClick(R.id.homeToInterrogationIV)
    public void startAsk()
    {
        SensorsDataUtils.sensorsHomePage(context, R.string.need_consult_doctor_b, "我要问诊");
        SensorsDataUtils.sensorsAppSkip(context, R.string.need_consult_doctor_page_b, "我要问诊页");
        CommonUtility.uMengEventCaculate(getActivity(), "home_finddoctor");
        Intent intent = new Intent(getActivity(), FZMedicalInterrogationActivity.class);
        startActivity(intent);
    }

    /**
     * The recommended-doctor title and the question title both open the department sort screen.
     */
    @OnClick({R.id.recommend_doctor_title_container, R.id.question_title_container})
    public void startDoctorDepartment()
    {
        CommonUtility.uMengEventCaculate(getActivity(), "home_finddoctor");
        SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(), R.string.section_page_frompage_b, "首页热门科室（查看更多）");
        Intent intent = new Intent(getActivity(), DoctorDepartmentSortActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.homeToQuickBuyMedicineRL)
    public void startQuickBuyActivity()
    {
        SensorsDataUtils.sensorsHomePage(context, R.string.rapid_drug_purchas_b, "快速购药");
        SensorsDataUtils.sensorsAppSkip(context, R.string.rapid_drug_purchas_home_page_b, "快速购药首页");
        CommonUtility.uMengEventCaculate(context, "home_easybuy");
        Intent intent = new Intent(context, QuickDrugPurchaseActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.homeToCommonIllnessIV)
    public void startCommonIllnessActivity()
    {
        SensorsDataUtils.sensorsHomePage(context, R.string.once_seek_medical_advice_b, "复诊续方");
        // Login is required first; the renewal screen opens from the login callback.
        KernelLoginUtils.startLoginForResult(info -> FZResumeRenewalActivity.startFZResumeRenewalActivity(context));
    }

    @OnClick(R.id.homeCheckPrescriptionIV)
    public void startSelfDiagnosticsActivity()
    {
        SensorsDataUtils.sensorsHomePage(context, R.string.myprescription_b, "我的处方");
        // After login, the prescription history opens with no filters and a zero start value.
        KernelLoginUtils.startLoginForResult(info ->
        {
            SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(), R.string.my_prescription_frompage_b, "首页");
            ActivitySvc.startPrescriptionHistory(null, 0, false, null);
        });
    }

    @OnClick(R.id.homeInternetHospitalRL)
    public void startLiveListActivity()
    {
        SensorsDataUtils.sensorsHomePage(context, R.string.internet_hospital, "互联网医院");
        Intent intent = new Intent(context, MiHospitalListActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.recommend_doctor_one, R.id.recommend_doctor_two})
    public void startDoctorDetail(View view)
    {
        // The tag is set by displayRecommendDoctor; a card clicked before it was filled, or a
        // doctor without a user id, is ignored.
        RecommendDoctor doctor = (RecommendDoctor) view.getTag();
        String userId = doctor == null ? null : doctor.getUserId();
        if (TextUtils.isEmpty(userId))
        {
            return;
        }
        Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
        // Only the doctor id is packed into the delivery object passed to the detail screen.
        intent.putExtra("DOCTOR_DELIVERY", DoctorDelivery.newBuilder()
                .setDoctorId(userId)
                .build());
        startActivity(intent);
    }

    @OnClick({R.id.all_doctor_hint_text, R.id.all_doctor_hint})
    public void startRecommendDoctorActivity()
    {
        Intent intent = new Intent(getActivity(), RecommendDoctorActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.health_information_title_container, R.id.more_health_information_text})
    public void startInformationActivity()
    {
        // Requires the host context to be MainActivity, since it is cast directly; instead of
        // opening a new screen it switches the main tabs to the news tab.
        MainActivity ui = (MainActivity) context;
        CommonUtility.uMengEventCaculate(context, "home_healthnews_more");
        ui.setSelectedTabItem(MainActivity.MainTabIndex.NEWS.getIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(NewMessageEvent event)
    {
        refreshMessageBadge();
    }

    private void refreshMessageBadge()
    {
        // The red-point flag kept in shared preferences decides the badge; when it is off an
        // existing badge is hidden without animation, and a badge never created needs no hiding.
        if (SharedPreferencesUtil.isShowRedPoint(context))
        {
            showMessageBadge();
        }
        else
        {
            if (messageBadge != null)
            {
                messageBadge.hide(false);
            }
        }

        // Logged-in users also fetch the remind count through a newly built presenter, which can
        // add the badge even when the red-point flag is off.
        if (AccountService.getInstance().isLogin())
        {
            createPresenter().getGetuiRemindCount();
        }
    }

    private void showMessageBadge()
    {
        if (getActivity() == null)
        {
            return;
        }
        // The badge is bound to the message icon only once, at the top end with a small offset, no
        // shadow and dp-based text size and padding.
        if (messageBadge == null)
        {
            messageBadge = new QBadgeView(getActivity());
            messageBadge.bindTarget(messageIv)
                    .setShowShadow(false)
                    .setBadgeGravity(Gravity.TOP | Gravity.END)
                    .setGravityOffset(5, 5, true)
                    .setBadgeTextSize(10, true)
                    .setBadgePadding(5F, true);
        }
        // Empty text shows the badge without a number.
        messageBadge.setBadgeText("");
    }


    @Override
    public void showProgress(boolean show)
    {
        // Only the end of loading is handled: it stops the pull-to-refresh animation; a request to
        // show progress does nothing here.
        if (!show)
        {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * The first call returns true without asking the view and clears the flag; every later call
     * returns isVisible(). For example, the first showDialogs from onResume treats the page as
     * visible, while later onHiddenChanged calls use the real state.
     */
    public boolean getVisibleState()
    {
        boolean visible = true;
        if (!firstVisibleState)
        {
            visible = isVisible();
        }
        firstVisibleState = false;
        return visible;
    }
}
