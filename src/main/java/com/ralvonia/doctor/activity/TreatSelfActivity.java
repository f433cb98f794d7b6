/*
 * Runs a symptom self-diagnosis screen with two pages: a tappable human body model and a symptom
 * list for the tapped region. When addIVandPlay is called, it plays a marker animation at the last
 * recorded touch point and maps the body part to a region name. It then derives an age group from
 * the patient record or the typed age, and reads one of six age/sex symptom caches. messageHandler
 * then either opens the list page or shows a loading or no-network toast, and afterwards stops the
 * animation and re-enables touch. initData creates the caches, and refreshSymptomCaches fetches
 * any cache that is missing or older than ten days, saving responses through
 * handleSymptomResponse. Logged-in users get a default patient record, and can pick another one
 * through a selector activity whose result updates the shown name and age.
 */
package com.ralvonia.doctor.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.CommonUtility;
import com.app.util.StringUtil;
import com.app.util.Utils;
import com.app.util.image.ImageLoader;
import com.data.SpLocalCache;
import com.data.cache.AdultManPatientCache;
import com.data.cache.AdultWomenPatientCache;
import com.data.cache.ChildManPatientCache;
import com.data.cache.ChildWomenPatientCache;
import com.data.cache.OldManPatientCache;
import com.data.cache.OldWomenPatientCache;
import com.data.cache.PatientRecordCache;
import com.draralix.ApiCallback;
import com.draralix.api.ApiSymptomDiagnoseNew;
import com.draralix.httpresponse.PatientResponse;
import com.draralix.httpresponse.SymptomDiagnoseNewResponse;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.fragment.HumanBodyFragment;
import com.ralvonia.fragment.TreatSelfItemFragment;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.ui.activity.MiPatientRecordSelectorActivity;
import com.ralvonia.medicalinterrogation.ui.presenter.ChoosePatientRecordPresenter;
import com.ralvonia.rx.RxProgress;
import com.ralvonia.view.IosButton;
import com.ralvonia.view.ageselector.AgeSelectorAlterDialog;
import com.ralvonia.view.ageselector.AgeSelectorDialog;

import java.util.ArrayList;

/**
 * Acts as the click listener for its own views: initViews registers the back and exchange buttons,
 * and initListeners registers the tabs, sex icons, patient row and age row, all routed through
 * onClick.
 */
public class TreatSelfActivity extends BaseActivity implements View.OnClickListener {
    /**
     * log tag
     */
    private final String className = getClass().getSimpleName();

    /**
     * 人体模型 TYPE.
     */
    private int bodyModel = 3; // Male_front

    /**
     * 点击坐标.
     */
    float[] touchPoint = new float[2];

    /**
     * 是否可以触摸.
     */
    private boolean canTouch = true;

    /**
     * Multiplier used in initViews: the measured height of whichever patient panel is visible
     * (login or not-login) is added to headerHeight twice.
     */
    private static final int modelTwo = 2;

    static final int femaleFrontModel = 1;

    static final int femaleBackModel = 2;

    static final int maleFrontModel = 3;

    static final int maleBackModel = 4;

    /**
     * Page index for setCurrentPage. Message 1 of messageHandler switches to this page after a
     * successful cache match.
     */
    public static final int SYMPTOM_LIST_PAGE_INDEX = 1;

    /**
     * Page index for setCurrentPage that shows the body model and hides the list. It is also the
     * initial value of currentPage.
     */
    public static final int HUMAN_BODY_PAGE_INDEX = 0;

    /**
     * Passed as bodyPart by the symptom-list tab, so addIVandPlay takes its -1 branch and uses
     * "全身" as the region instead of a specific part.
     */
    public static final int LEFT_SELECT_DEFAULT_INDEX = -1;

    public static final String SELECT_ITEM_POSITION_NAME = "select_item_position_name";

    /**
     * Body model codes kept in bodyModel and passed to HumanBodyFragment.newInstance.
     * exchangeBodyModel flips 1 with 2 and 3 with 4, so the sex is kept while front and back swap.
     */
    public static final int WOMEN_FRONT = 1;

    public static final int WOMEN_BACK = 2;

    public static final int MAN_FRONT = 3;

    public static final int MAN_BACK = 4;

    /**
     * Root of the layout. onResume paints it white on every resume, provided initViews has already
     * found it.
     */
    LinearLayout rootLayout;

    private int currentPage = HUMAN_BODY_PAGE_INDEX;

    private String searchText = "";

    /**
     * Age group code sent to the symptom API and used to choose a cache: "0" means under 14, "3"
     * means 14 to 59, and "2" means 60 or over. Only setRq changes it, and only when the computed
     * age is above zero, so a zero age leaves the previous value in place.
     */
    private String ageGroup = "3"; // DEFAULT:成人

    /**
     * Changed only by updateSexIcons, so it stays "0" or "1". Together with ageGroup, this
     * guarantees that addIVandPlay always lands in one of its six cache branches.
     */
    private String sexCode = "0"; // 0=Male,1=Fmale

    /**
     * Region name chosen by addIVandPlay. It is compared with each cached symptom's trimmed
     * position and passed to TreatSelfItemFragment when the list page is built. A bodyPart outside
     * the switch leaves the previous value unchanged.
     */
    private String positionName = "";

    /***
     * 动画播放的时间.
     */
    private int animDelay = 500;

    /**
     * Background animation of pointAnimView, started in addIVandPlay. Message 2 stops it, but only
     * if it is still running.
     */
    private AnimationDrawable pointAnimation;

    /**
     * Set in onDestroy. The next message that messageHandler receives is dropped and the flag is
     * cleared, so at most one message is skipped per set.
     */
    private boolean skipMessages = false;

    /**
     * The sum of the header heights above bodyContainer. It is filled in asynchronously in initViews().
     */
    private int headerHeight = 0;

    public static final String AGE = "age";
    public static final String SEX = "sex";
    public static final String PATIENT_ID = "patientId";
    public static final String NAME = "name";
    public static final String RQ_INDEX = "rq_index";

    /**
     * Ten days in milliseconds: 1000 × 60 × 60 × 24 × 10 = 864,000,000. The long literal keeps the
     * product in long arithmetic. A cache counts as stale only when its age is strictly greater
     * than this value.
     */
    public static final long TEN_DAY_MILLISECOND = 1000L * 60 * 60 * 24 * 10;

    /**
     * Parent of the animated marker. The marker's Y is converted into this container's coordinates
     * by subtracting the status bar and headerHeight.
     */
    private FrameLayout bodyContainer;

    /**
     * 50×50 pixel marker created once in initViews. It is re-added and removed on each tap instead
     * of being rebuilt.
     */
    private ImageView pointAnimView;

    /**
     * Recreated on every model change. initViews, switchBodyModel and exchangeBodyModel each
     * replace it in ly_fragment_area.
     */
    private HumanBodyFragment humanBodyFragment;

    /**
     * Rebuilt each time setCurrentPage shows the list page, so it always reflects the current
     * positionName, sexCode and ageGroup.
     */
    private TreatSelfItemFragment symptomListFragment;

    private ArrayList<PatientResponse.PatientRecordInfo> patientRecordInfos;

    private SpLocalCache<PatientResponse> patientResponseCache;

    private SpLocalCache<PatientRecordCache> patientRecordCache;

    /**
     * One cache per age/sex pair; each stored object carries a cacheDate and a symptoms list. A
     * null handle in addIVandPlay is handled like a missing network, with message 4 and
     * isHasNetWork.
     */
    private SpLocalCache<AdultManPatientCache> adultManCache;

    private SpLocalCache<AdultWomenPatientCache> adultWomenCache;

    private SpLocalCache<ChildManPatientCache> childManCache;

    private SpLocalCache<ChildWomenPatientCache> childWomenCache;

    private SpLocalCache<OldManPatientCache> oldManCache;

    private SpLocalCache<OldWomenPatientCache> oldWomenCache;

    /**
     * Selected patient. It is set by queryDefaultPatient or onActivityResult, and setRq reads its
     * birth date for logged-in users. It stays null until one of those sets it.
     */
    private PatientRecord patientRecord;

    /**
     * Created in initData. refreshSymptomCaches returns early while this is null, and
     * requestPatientSymtomListData calls it directly.
     */
    private ApiSymptomDiagnoseNew symptomDiagnoseApi;

    private RelativeLayout actionBarLayout;

    private TextView titleText;

    private IosButton exchangeButton;

    private TextView reverseText;

    private TextView humanBodyTab;

    private View humanBodyIndicator;

    private TextView symptomListTab;

    private View symptomListIndicator;

    private LinearLayout humanBodyContent;

    private ImageView manCheckIcon;

    private ImageView womenCheckIcon;

    private LinearLayout symptomListContent;

    private LinearLayout notLoginLayout;

    private RelativeLayout loginLayout;

    private TextView patientNameText;

    private TextView patientSexAgeText;

    private TextView symptomAgeText;

    private LinearLayout clickTipsLayout;

    /**
     * Drives the tap sequence on the main thread. Messages 1, 3 and 4 remove the marker and then
     * queue message 2 after 500 ms. Message 2 stops the animation and calls setCanTouch(true),
     * which ends the sequence.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Checked before the null guard, so a single pending message after onDestroy is
            // discarded instead of touching views.
            if (skipMessages) {
                skipMessages = false;
                return;
            }
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // A cached symptom matched positionName: hide the marker, show the list page for
                // that region, then unlock touch half a second later.
                case 1:
                    bodyContainer.removeView(pointAnimView);
                    setCurrentPage(SYMPTOM_LIST_PAGE_INDEX);
                    // The 500 ms gap lets the page switch take effect before touch is re-enabled
                    // by message 2.
                    messageHandler.sendEmptyMessageDelayed(2, 500);
                    break;
                case 2:
                    if (pointAnimation != null && pointAnimation.isRunning()) {
                        pointAnimation.stop();
                    }
                    setCanTouch(true);
                    break;
                // The cache for the current age/sex pair was empty. The caller has already started
                // a network fetch, so this only tells the user to retry later.
                case 3:
                    bodyContainer.removeView(pointAnimView);
                    messageHandler.sendEmptyMessageDelayed(2, 500);
                    ToastUtils.show(TreatSelfActivity.this, "数据加载中，请稍后再试......");
                    break;
                // Sent when a cache handle is null, or when ageGroup or sexCode is empty. The
                // toast reports that there is no network.
                case 4:
                    bodyContainer.removeView(pointAnimView);
                    messageHandler.sendEmptyMessageDelayed(2, 500);
                    ToastUtils.show(TreatSelfActivity.this, "暂无网络，请检查");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initContentView() {
        setContentView(R.layout.treat_self);
    }

    @Override
    protected void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ly_treat_self);
        bodyContainer = (FrameLayout) findViewById(R.id.fly_treat_self_body);
        titleText = (TextView) findViewById(R.id.tv_actionbar_title);
        titleText.setText("症状自诊");

        exchangeButton = (IosButton) findViewById(R.id.ibtn_exchange);
        reverseText = (TextView) findViewById(R.id.tv_reverse);
        humanBodyTab = (TextView) findViewById(R.id.tv_human_body);
        humanBodyIndicator = findViewById(R.id.vw_human_body);
        symptomListTab = (TextView) findViewById(R.id.tv_symptom_list);
        symptomListIndicator = findViewById(R.id.vw_symptom_list);

        humanBodyContent = (LinearLayout) findViewById(R.id.ly_human_body_content);
        manCheckIcon = (ImageView) findViewById(R.id.iv_check_man);
        womenCheckIcon = (ImageView) findViewById(R.id.iv_check_women);
        symptomListContent = (LinearLayout) findViewById(R.id.ly_symptom_list_content);

        notLoginLayout = (LinearLayout) findViewById(R.id.ly_treat_self_not_login);
        loginLayout = (RelativeLayout) findViewById(R.id.rly_treat_self_login);
        patientNameText = (TextView) findViewById(R.id.tv_login_choose_patient_name);
        patientSexAgeText = (TextView) findViewById(R.id.tv_login_choose_patient_sexage);

        symptomAgeText = (TextView) findViewById(R.id.tv_symptom_age);
        clickTipsLayout = (LinearLayout) findViewById(R.id.ly_human_body_click_tips);

        actionBarLayout = (RelativeLayout) findViewById(R.id.rly_include_actinbar);

        // The marker is built with the application context and a fixed 50×50 pixel size. The
        // drawable point_in_out set as its background is later cast to AnimationDrawable in
        // addIVandPlay, so it must stay an animation-list drawable.
        pointAnimView = new ImageView(getApplicationContext());
        pointAnimView.setLayoutParams(new FrameLayout.LayoutParams(50, 50));

        pointAnimView.setBackgroundResource(R.drawable.point_in_out);

        // The initial fragment uses MAN_FRONT, which matches the default bodyModel of 3, so
        // exchangeBodyModel's first flip goes to MAN_BACK.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Male_front
        humanBodyFragment = HumanBodyFragment.newInstance(MAN_FRONT);
        transaction.replace(R.id.ly_fragment_area, humanBodyFragment, "FragmentHumanBody");
        transaction.commitAllowingStateLoss();

        findViewById(R.id.iv_actionbar_back).setOnClickListener(this);
        exchangeButton.setOnClickListener(this);

        // Logged-in users see the patient row and start the default-patient query. Anonymous users
        // see the not-login panel, where they type an age.
        if (AccountService.getInstance().isLogin()) {
            notLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);

            queryDefaultPatient();

            // headerHeight is built through nested post calls, so each view is measured after a
            // layout pass. For example, an action bar of 144 plus a login row of 120 counted
            // twice, plus tips of 60, gives 144 + 240 + 60 = 444. Until the last runnable runs,
            // addIVandPlay uses a partial sum.
            actionBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Reset before adding, so a second run of this chain does not accumulate onto
                    // an earlier total.
                    headerHeight = 0;
                    headerHeight = headerHeight + actionBarLayout.getMeasuredHeight();
                    loginLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // X2
                            headerHeight = headerHeight + loginLayout.getMeasuredHeight() * modelTwo;
                            clickTipsLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    headerHeight = headerHeight + clickTipsLayout.getMeasuredHeight();
                                }
                            });
                        }
                    });
                }
            });

        } else {
            notLoginLayout.setVisibility(View.VISIBLE);

            // Same measurement chain as the logged-in branch, but it measures notLoginLayout in
            // place of loginLayout.
            actionBarLayout.post(new Runnable() {
                @Override
                public void run() {
                    headerHeight = 0;
                    headerHeight = headerHeight + actionBarLayout.getMeasuredHeight();
                    notLoginLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // X2
                            headerHeight = headerHeight + notLoginLayout.getMeasuredHeight() * modelTwo;
                            clickTipsLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    headerHeight = headerHeight + clickTipsLayout.getMeasuredHeight();
                                }
                            });
                        }
                    });
                }
            });

            // Hidden after the measurement runnables are posted. Those runnables measure
            // notLoginLayout, not this view.
            loginLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resolves the colour through the application's resources and applies it on every resume.
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
        }
    }

    public boolean isCanTouch() {
        return canTouch;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    /**
     * Records the coordinates of every dispatched event, including moves and releases.
     * addIVandPlay therefore uses whichever event was dispatched last before it runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // （事件的x坐标，事件的y坐标）：这些坐标是相对于任何事件接受的视图的左上角，
        // 即触摸事件第一次接受到的视图左上角坐标为（0，0）
        touchPoint[0] = ev.getX();
        touchPoint[1] = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 切换人体模型.
     *
     * @param isMale
     * @param isFront
     */
    private void switchBodyModel(final boolean isMale, final boolean isFront) {
        // All four branches set bodyModel, log an analytics event by sex, and update the sex icons
        // and sexCode. The front/back label and a fresh HumanBodyFragment follow.
        if (isMale && isFront) {
            bodyModel = MAN_FRONT;
            CommonUtility.uMengEventCaculate(this, "The_male_model");
            updateSexIcons(isMale);
        } else if (isMale && (!isFront)) {
            bodyModel = MAN_BACK;
            CommonUtility.uMengEventCaculate(this, "The_male_model");
            updateSexIcons(isMale);
        } else if ((!isMale) && isFront) {
            bodyModel = WOMEN_FRONT;
            CommonUtility.uMengEventCaculate(this, "Female_model");
            updateSexIcons(isMale);
        } else {
            bodyModel = WOMEN_BACK;
            CommonUtility.uMengEventCaculate(this, "Female_model");
            updateSexIcons(isMale);
        }

        // The label is derived from bodyModel after it is set, so it always matches the fragment
        // that is about to be created.
        if (bodyModel == MAN_FRONT || bodyModel == WOMEN_FRONT) {
            reverseText.setText("正面");
        } else if (bodyModel == MAN_BACK || bodyModel == WOMEN_BACK) {
            reverseText.setText("反面");
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        humanBodyFragment = HumanBodyFragment.newInstance(bodyModel);
        transaction.replace(R.id.ly_fragment_area, humanBodyFragment, "FragmentHumanBody");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Swaps the checked and unchecked icon drawables and sets sexCode to "0" for male or "1" for
     * female. If either icon view is null, it returns early and sexCode is not changed either.
     */
    private void updateSexIcons(boolean isMale) {
        if (manCheckIcon == null || womenCheckIcon == null) {
            return;
        }

        if (isMale) {
            ImageLoader.getInstance().load(
                    TreatSelfActivity.this,
                    manCheckIcon,
                    ImageLoader.getDrawableSource(TreatSelfActivity.this,
                            R.drawable.btn_check_man));
            ImageLoader.getInstance().load(
                    TreatSelfActivity.this,
                    womenCheckIcon,
                    ImageLoader.getDrawableSource(TreatSelfActivity.this,
                            R.drawable.btn_uncheck_woman));
            sexCode = "0";
            // The no-login analytics event fires only for anonymous users. Both sexes report the
            // same event name.
            if (!AccountService.getInstance().isLogin()) {
                CommonUtility.uMengEventCaculate(this, "askself_body_noLogin_sex");
            }
        } else {
            ImageLoader.getInstance().load(
                    TreatSelfActivity.this,
                    manCheckIcon,
                    ImageLoader.getDrawableSource(TreatSelfActivity.this,
                            R.drawable.btn_uncheck_man));
            ImageLoader.getInstance().load(
                    TreatSelfActivity.this,
                    womenCheckIcon,
                    ImageLoader.getDrawableSource(TreatSelfActivity.this,
                            R.drawable.btn_check_woman));
            sexCode = "1";
            if (!AccountService.getInstance().isLogin()) {
                CommonUtility.uMengEventCaculate(this, "askself_body_noLogin_sex");
            }
        }

    }

    /**
     * 添加ImageView，开启动画
     *
     * @param bodyPart
     */
    public void addIVandPlay(int bodyPart, boolean isSymptomButton) {
        // Body taps pass true: the call locks touch, places and starts the marker, and uses a 500
        // ms delay. The symptom-list tab passes false: there is no marker and no lock, and the
        // delay is 50 ms. The method then resolves the region, recomputes ageGroup through setRq,
        // and checks the matching cache asynchronously.
        if (isSymptomButton) {
            animDelay = 500;
            setCanTouch(false);

            // Places the marker in bodyContainer coordinates. For example, a touch at (200, 600)
            // with a 72 pixel status bar and headerHeight 444 gives (185, 84). The 15 pixel X
            // shift partly centres the 50 pixel marker.
            pointAnimView.setX(touchPoint[0] - 15);
            pointAnimView.setY(touchPoint[1] - getStatusBarHeight()
                    - headerHeight);

            // The marker may still be attached if a previous sequence has not removed it yet.
            // Adding a view that already has a parent would throw.
            if (pointAnimView.getParent() == null) {
                bodyContainer.addView(pointAnimView);
            }
            pointAnimation = (AnimationDrawable) pointAnimView.getBackground();
            pointAnimation.start();

        } else {
            animDelay = 50;
        }

        // Several part numbers share a region: 5 and 6 map to "生殖", 7 to 9 and 13 map to "四肢", and
        // 10 to 12 map to "腰背". Only -1 selects "全身".
        if (bodyPart != -1) {
            switch (bodyPart) {
                case 1:
                    positionName = "头部";
                    break;
                case 2:
                    positionName = "颈部";
                    break;
                case 3:
                    positionName = "胸部";
                    break;
                case 4:
                    positionName = "腹部";
                    break;
                case 5:
                case 6:
                    positionName = "生殖";
                    break;
                case 7:
                case 8:
                case 9:
                case 13:
                    positionName = "四肢";
                    break;
                case 10:
                case 11:
                case 12:
                    positionName = "腰背";
                    break;

                default:
                    break;
            }
        } else {
            positionName = "全身";
        }

        // Must run before the cache choice below, because it can change ageGroup from the
        // patient's age.
        setRq();

        // If either code is empty, no cache is read and message 4 is sent. Otherwise the
        // ageGroup/sexCode pair selects one of six identical lookup branches.
        if (StringUtil.isNotEmpty(ageGroup) && StringUtil.isNotEmpty(sexCode)) {
            if (ageGroup.equals("0") && sexCode.equals("0")) {
                // Child Male
                if (childManCache != null) {
                    childManCache.read(this, new SpLocalCache.LocalCacheCallBack() {
                        @Override
                        public void readCacheComplete(Object result) {
                            if (result != null) {
                                ArrayList<SymptomDiagnoseNewResponse.SymRst> resultList = ((ChildManPatientCache) result).symptoms;
                                // Message 1 is sent only if some symptom's trimmed position equals
                                // positionName, and only once thanks to the return. If nothing
                                // matches, or the list is empty, the marker is removed and touch
                                // is re-enabled.
                                if (resultList != null && resultList.size() != 0) {
                                    for (int i = 0; i < resultList.size(); i++) {
                                        SymptomDiagnoseNewResponse.SymRst symRst = resultList.get(i);
                                        if (resultList.get(i) != null && StringUtil.isNotEmpty(resultList.get(i).position)
                                                && resultList.get(i).position.trim().equals(positionName)) {
                                            sendMesssageToStartActivity(animDelay, 1);
                                            return;
                                        }
                                    }
                                    releaseMarkerAfter(animDelay);
                                } else {
                                    releaseMarkerAfter(animDelay);
                                }
                            } else {
                                // A missing cache object triggers the loading toast and a fetch
                                // for this exact pair. The response is saved later by
                                // handleSymptomResponse, so a retry tap can find it.
                                sendMesssageToStartActivity(animDelay, 3);
                                requestPatientSymtomListData("0", "0");
                            }
                        }
                    });
                } else {
                    // A null cache handle is treated as an offline state. isHasNetWork may then
                    // call initData, which recreates every cache handle.
                    sendMesssageToStartActivity(animDelay, 4);
                    isHasNetWork();
                }
            } else if (ageGroup.equals("0") && sexCode.equals("1")) {
                // Child Female
                if (childWomenCache != null) {
                    // Child female: the same lookup as the child-male branch, against
                    // childWomenCache.
                    childWomenCache.read(this, new SpLocalCache.LocalCacheCallBack() {
                        @Override
                        public void readCacheComplete(Object result) {
                            if (result != null) {
                                ArrayList<SymptomDiagnoseNewResponse.SymRst> resultList = ((ChildWomenPatientCache) result).symptoms;
                                if (resultList != null && resultList.size() != 0) {
                                    for (int i = 0; i < resultList.size(); i++) {
                                        SymptomDiagnoseNewResponse.SymRst symRst = resultList.get(i);
                                        if (resultList.get(i) != null && StringUtil.isNotEmpty(resultList.get(i).position)
                                                && resultList.get(i).position.trim().equals(positionName)) {
                                            sendMesssageToStartActivity(animDelay, 1);
                                            return;
                                        }
                                    }
                                    releaseMarkerAfter(animDelay);
                                } else {
                                    releaseMarkerAfter(animDelay);
                                }
                            } else {
                                sendMesssageToStartActivity(animDelay, 3);
                                requestPatientSymtomListData("0", "1");
                            }
                        }

                    });
                } else {
                    sendMesssageToStartActivity(animDelay, 4);
                    isHasNetWork();
                }

            } else if (ageGroup.equals("3") && sexCode.equals("0")) {
                // Adult Male
                if (adultManCache != null) {
                    // Adult male, which is the default pair: "3" and "0" before any age or sex
                    // change.
                    adultManCache.read(this, new SpLocalCache.LocalCacheCallBack() {
                        @Override
                        public void readCacheComplete(Object result) {
                            if (result != null) {
                                ArrayList<SymptomDiagnoseNewResponse.SymRst> resultList = ((AdultManPatientCache) result).symptoms;
                                if (resultList != null && resultList.size() != 0) {
                                    for (int i = 0; i < resultList.size(); i++) {
                                        SymptomDiagnoseNewResponse.SymRst symRst = resultList.get(i);
                                        if (resultList.get(i) != null && StringUtil.isNotEmpty(resultList.get(i).position)
                                                && resultList.get(i).position.trim().equals(positionName)) {
                                            sendMesssageToStartActivity(animDelay, 1);
                                            return;
                                        }
                                    }
                                    releaseMarkerAfter(animDelay);
                                } else {
                                    releaseMarkerAfter(animDelay);
                                }
                            } else {
                                sendMesssageToStartActivity(animDelay, 3);
                                requestPatientSymtomListData("3", "0");
                            }
                        }
                    });
                } else {
                    sendMesssageToStartActivity(animDelay, 4);
                    isHasNetWork();
                }

            } else if (ageGroup.equals("3") && sexCode.equals("1")) {
                // Adult Female
                if (adultWomenCache != null) {
                    // Adult female: the same lookup as the child-male branch, against
                    // adultWomenCache.
                    adultWomenCache.read(this, new SpLocalCache.LocalCacheCallBack() {
                        @Override
                        public void readCacheComplete(Object result) {
                            if (result != null) {
                                ArrayList<SymptomDiagnoseNewResponse.SymRst> resultList = ((AdultWomenPatientCache) result).symptoms;
                                if (resultList != null && resultList.size() != 0) {
                                    for (int i = 0; i < resultList.size(); i++) {
                                        SymptomDiagnoseNewResponse.SymRst symRst = resultList.get(i);
                                        if (resultList.get(i) != null && StringUtil.isNotEmpty(resultList.get(i).position)
                                                && resultList.get(i).position.trim().equals(positionName)) {
                                            sendMesssageToStartActivity(animDelay, 1);
                                            return;
                                        }
                                    }
                                    releaseMarkerAfter(animDelay);
                                } else {
                                    releaseMarkerAfter(animDelay);
                                }
                            } else {
                                sendMesssageToStartActivity(animDelay, 3);
                                requestPatientSymtomListData("3", "1");
                            }
                        }
                    });
                } else {
                    sendMesssageToStartActivity(animDelay, 4);
                    isHasNetWork();
                }

            } else if (ageGroup.equals("2") && sexCode.equals("0")) {
                // Old Male
                if (oldManCache != null) {
                    // Old male: the same lookup as the child-male branch, against oldManCache.
                    oldManCache.read(this, new SpLocalCache.LocalCacheCallBack() {
                        @Override
                        public void readCacheComplete(Object result) {
                            if (result != null) {
                                ArrayList<SymptomDiagnoseNewResponse.SymRst> resultList = ((OldManPatientCache) result).symptoms;
                                if (resultList != null && resultList.size() != 0) {
                                    for (int i = 0; i < resultList.size(); i++) {
                                        SymptomDiagnoseNewResponse.SymRst symRst = resultList.get(i);
                                        if (resultList.get(i) != null && StringUtil.isNotEmpty(resultList.get(i).position)
                                                && resultList.get(i).position.trim().equals(positionName)) {
                                            sendMesssageToStartActivity(animDelay, 1);
                                            return;
                                        }
                                    }
                                    releaseMarkerAfter(animDelay);
                                } else {
                                    releaseMarkerAfter(animDelay);
                                }
                            } else {
                                sendMesssageToStartActivity(animDelay, 3);
                                requestPatientSymtomListData("2", "0");
                            }
                        }
                    });
                } else {
                    sendMesssageToStartActivity(animDelay, 4);
                    isHasNetWork();
                }

            } else if (ageGroup.equals("2") && sexCode.equals("1")) {
                // Old Female
                if (oldWomenCache != null) {
                    // Old female: the same lookup as the child-male branch, against oldWomenCache.
                    oldWomenCache.read(this, new SpLocalCache.LocalCacheCallBack() {
                        @Override
                        public void readCacheComplete(Object result) {
                            if (result != null) {
                                ArrayList<SymptomDiagnoseNewResponse.SymRst> resultList = ((OldWomenPatientCache) result).symptoms;
                                if (resultList != null && resultList.size() != 0) {
                                    for (int i = 0; i < resultList.size(); i++) {
                                        SymptomDiagnoseNewResponse.SymRst symRst = resultList.get(i);
                                        if (resultList.get(i) != null && StringUtil.isNotEmpty(resultList.get(i).position)
                                                && resultList.get(i).position.trim().equals(positionName)) {
                                            sendMesssageToStartActivity(animDelay, 1);
                                            return;
                                        }
                                    }
                                    releaseMarkerAfter(animDelay);
                                } else {
                                    releaseMarkerAfter(animDelay);
                                }
                            } else {
                                sendMesssageToStartActivity(animDelay, 3);
                                requestPatientSymtomListData("2", "1");
                            }

                        }
                    });
                } else {
                    sendMesssageToStartActivity(animDelay, 4);
                    isHasNetWork();
                }

            }
        } else {
            sendMesssageToStartActivity(animDelay, 4);
            isHasNetWork();
        }

    }

    /**
     * Used when no cached symptom matches. It removes the marker after the delay and sends message
     * 2 at once. Unlike messages 1, 3 and 4, it does not add the extra 500 ms before touch is
     * unlocked.
     */
    private void releaseMarkerAfter(int delay) {
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bodyContainer.removeView(pointAnimView);
                messageHandler.sendEmptyMessage(2);
            }
        }, delay);
    }

    /**
     * Copies 1, 3 and 4 into message.what. Any other value leaves what at 0, which
     * messageHandler's default case ignores, so the marker would stay and touch would remain
     * locked.
     */
    public void sendMesssageToStartActivity(int delay, int startWhat) {
        if (messageHandler == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = 0;
        switch (startWhat) {
            case 1:
                message.what = 1;
                break;
            case 4:
                message.what = 4;
                break;
            case 3:
                message.what = 3;
                break;
            default:
                break;
        }
        messageHandler.sendMessageDelayed(message, delay);
    }

    /**
     * Looks up the platform's status_bar_height dimension through the system resources. The pixel
     * value is subtracted from the touch Y in addIVandPlay.
     */
    public int getStatusBarHeight() {
        return Resources.getSystem().getDimensionPixelSize(
                Resources.getSystem().getIdentifier("status_bar_height",
                        "dimen", "android"));
    }

    @Override
    public void onClick(View v) {
        // The symptom-list tab goes through addIVandPlay and switches page only when the cache has
        // a matching symptom. The body tab switches immediately.
        switch (v.getId()) {
            case R.id.rly_symtom_list:
                // 症状列表
                CommonUtility.uMengEventCaculate(this, "askself_body_list");
                // Passes -1 and false, so the list opens for "全身" after 50 ms if any cached
                // symptom has that position.
                addIVandPlay(LEFT_SELECT_DEFAULT_INDEX, false);
                break;
            case R.id.rly_human_body:
                // 人体图
                CommonUtility.uMengEventCaculate(this, "askself_list_body");
                setCurrentPage(HUMAN_BODY_PAGE_INDEX);
                break;
            case R.id.ibtn_exchange:
                // 正面、反面
                exchangeBodyModel();
                break;
            // Choosing a sex always passes isFront true, so picking a sex also resets the model to
            // its front view.
            case R.id.iv_check_man:
                // 男性
                switchBodyModel(true, true);
                break;
            case R.id.iv_check_women:
                // 女性
                switchBodyModel(false, true);
                break;
            case R.id.rly_treat_self_login:
                // 选择病人
                choosePatient();
                CommonUtility.uMengEventCaculate(this, "askself_body_askPeople_choose");
                break;
            case R.id.iv_actionbar_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.ly_symptom_age:
                // 选择年龄
                showAgeSelector();
                break;
        }
    }

    /**
     * Opens the age picker with the current age text as its initial value. The callback writes
     * back only a non-empty age, which setRq later reads for anonymous users.
     */
    private void showAgeSelector() {
        CommonUtility.uMengEventCaculate(this, "askself_body_noLogin_age");
        AgeSelectorAlterDialog.show(this, Integer.valueOf(symptomAgeText.getText().toString().trim()), new AgeSelectorDialog.DialogCallBack() {
            @Override
            public void getAge(String age) {
                if (StringUtil.isNotEmpty(age) && symptomAgeText != null) {
                    symptomAgeText.setText(age.trim());
                }
            }
        });
    }

    /**
     * Starts the patient selector with request code 2. onActivityResult listens for that same
     * code.
     */
    private void choosePatient() {
        CommonUtility.uMengEventCaculate(this, "askself_body_askPeople");
        MiPatientRecordSelectorActivity.choosePatientRecordActivity(
                this, patientRecord, 2);
    }

    /**
     * Indexes other than 0 and 1 do nothing. The list branch also rebuilds TreatSelfItemFragment,
     * so positionName, sexCode and ageGroup must be set before it is called, as addIVandPlay does.
     */
    public void setCurrentPage(int index) {
        switch (index) {
            case HUMAN_BODY_PAGE_INDEX:
                // 人体图
                humanBodyContent.setVisibility(View.VISIBLE);
                symptomListContent.setVisibility(View.GONE);
                humanBodyTab
                        .setTextColor(BaseApplication.getInstance().getResources()
                                .getColor(R.color.symptom_selected_bg_color));
                symptomListTab
                        .setTextColor(BaseApplication.getInstance().getResources()
                                .getColor(R.color.symptoms_list_dark_text));
                humanBodyIndicator.setVisibility(View.VISIBLE);
                symptomListIndicator.setVisibility(View.GONE);

                break;
            case SYMPTOM_LIST_PAGE_INDEX:
                // 症状列表
                humanBodyContent.setVisibility(View.GONE);
                symptomListContent.setVisibility(View.VISIBLE);
                humanBodyTab
                        .setTextColor(BaseApplication.getInstance().getResources()
                                .getColor(R.color.symptoms_list_dark_text));
                symptomListTab
                        .setTextColor(BaseApplication.getInstance().getResources()
                                .getColor(R.color.symptom_selected_bg_color));
                humanBodyIndicator.setVisibility(View.GONE);
                symptomListIndicator.setVisibility(View.VISIBLE);

                // replace fragment

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                symptomListFragment = TreatSelfItemFragment.newInstance(
                        positionName, sexCode, ageGroup);
                transaction.replace(R.id.ly_symptom_list_content, symptomListFragment,
                        "FragmentHumanBody");
                transaction.commitAllowingStateLoss();


                break;

            default:
                break;
        }
    }

    /**
     * Logged-in users take their age from patientRecord's birth date, and anonymous users from the
     * numeric age text. Both inputs default to 0, which leaves ageGroup unchanged.
     */
    public void setRq() {
        int patientAge = 0;
        if (AccountService.getInstance().isLogin()) {
            if (patientRecord != null) {
                // Converts milliseconds to whole 365-day years with truncation. For example,
                // 441,504,000,000 ms is 14 × 365 days, which gives 14 and therefore adult "3".
                long diffDay = (System.currentTimeMillis() - patientRecord
                        .getBirthDate()) / 365 / 24 / 3600 / 1000;
                patientAge = (int) diffDay;
            }
        } else {

            if (StringUtil.isNotEmpty(symptomAgeText.getText().toString())
                    && StringUtil.strIsNum(symptomAgeText.getText().toString()))
                patientAge = Integer.parseInt(symptomAgeText.getText().toString().trim());
        }

        // For example, 13 gives "0", 14 and 59 give "3", and 60 gives "2". Ages of 0 or below skip
        // the block.
        if (patientAge > 0) {
            if (patientAge < 14) {
                // 儿童
                ageGroup = "0";
            } else if (patientAge < 60) {
                // 成人
                ageGroup = "3";
            } else {
                // 老人
                ageGroup = "2";
            }
        }
    }

    /**
     * Exchanges the human body model.
     */
    private void exchangeBodyModel() {

        // Flips front and back for the current sex and logs the sex's event. An unexpected
        // bodyModel is left unchanged but still gets a new fragment.
        switch (bodyModel) {
            case WOMEN_FRONT:
                bodyModel = WOMEN_BACK;
                CommonUtility.uMengEventCaculate(this, "Female_model");
                break;
            case WOMEN_BACK:
                bodyModel = WOMEN_FRONT;
                CommonUtility.uMengEventCaculate(this, "Female_model");
                break;
            case MAN_FRONT:
                bodyModel = MAN_BACK;
                CommonUtility.uMengEventCaculate(this, "The_male_model");
                break;
            case MAN_BACK:
                bodyModel = MAN_FRONT;
                CommonUtility.uMengEventCaculate(this, "The_male_model");
                break;

            default:
                break;
        }

        if (bodyModel == MAN_FRONT || bodyModel == WOMEN_FRONT) {
            reverseText.setText("正面");
        } else if (bodyModel == MAN_BACK || bodyModel == WOMEN_BACK) {
            reverseText.setText("反面");
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Only this path sets enter and exit animations. switchBodyModel and initViews replace the
        // fragment without them.
        transaction.setCustomAnimations(R.anim.animator_two_enter,
                R.anim.animator_one_exit);

        humanBodyFragment = HumanBodyFragment.newInstance(bodyModel);
        // The callback asks bodyContainer to lay out and redraw when the fragment reports a
        // background change. It is set only on fragments created here.
        humanBodyFragment
                .setHumanBodyCallBack(new HumanBodyFragment.HumanBodyCallBack() {
                    @Override
                    public void updateBg() {
                        if (bodyContainer != null) {
                            bodyContainer.requestLayout();
                            bodyContainer.invalidate();
                        }
                    }
                });
        transaction.replace(R.id.ly_fragment_area, humanBodyFragment, "FragmentHumanBody");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Registers the views that initViews does not register. All of them are handled in onClick.
     */
    @Override
    protected void initListeners() {
        findViewById(R.id.rly_human_body).setOnClickListener(this);
        findViewById(R.id.rly_symtom_list).setOnClickListener(this);

        findViewById(R.id.iv_check_man).setOnClickListener(this);
        findViewById(R.id.iv_check_women).setOnClickListener(this);

        findViewById(R.id.rly_treat_self_login).setOnClickListener(this);

        findViewById(R.id.ly_symptom_age).setOnClickListener(this);
    }

    /**
     * Empty, so the offline branch of isHasNetWork has no visible effect in this activity.
     */
    @Override
    protected void showNoNetwork() {
    }

    @Override
    protected void hideNoNetwork() {
    }


    /**
     * Creates every cache handle and the API client before refreshSymptomCaches. That method
     * returns early without the client, and would skip any cache whose handle is null.
     */
    @Override
    protected void initData() {
        patientResponseCache = new SpLocalCache<PatientResponse>(
                PatientResponse.class);
        patientRecordCache = new SpLocalCache<PatientRecordCache>(
                PatientRecordCache.class);

        // 缓存Object
        adultManCache = new SpLocalCache<AdultManPatientCache>(
                AdultManPatientCache.class);
        adultWomenCache = new SpLocalCache<AdultWomenPatientCache>(
                AdultWomenPatientCache.class);
        childManCache = new SpLocalCache<ChildManPatientCache>(
                ChildManPatientCache.class);
        childWomenCache = new SpLocalCache<ChildWomenPatientCache>(
                ChildWomenPatientCache.class);
        oldManCache = new SpLocalCache<OldManPatientCache>(
                OldManPatientCache.class);
        oldWomenCache = new SpLocalCache<OldWomenPatientCache>(
                OldWomenPatientCache.class);
        symptomDiagnoseApi = new ApiSymptomDiagnoseNew();

        // init adult、child、old、man、women cache
        refreshSymptomCaches();

        // Plain getter; the returned value is not used here.
        getPatientRecord();
    }

    @Override
    public void dialogShow() {
        // The dialog field comes from the base class. Both methods do nothing while it is null.
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void dialogDismiss() {
        if (dialog != null && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Requests fresh symptom data for every cache that is missing
     * or older than ten days.
     */
    private void refreshSymptomCaches() {
        // The six reads are independent and asynchronous. Each cache that is missing or stale
        // triggers its own fetch, so up to six requests can be in flight.
        if (symptomDiagnoseApi == null) {
            return;
        }

        // Refresh child man.
        if (childManCache != null) {
            childManCache.read(TreatSelfActivity.this, new SpLocalCache.LocalCacheCallBack() {
                @Override
                public void readCacheComplete(Object result) {
                    if (result != null) {
                        long cacheTime = ((ChildManPatientCache) result).cacheDate;
                        long nowTime = System.currentTimeMillis();
                        // For example, a cacheDate 11 days old gives 950,400,000 > 864,000,000, so
                        // a refetch is made. At exactly ten days, nothing is fetched.
                        if ((nowTime - cacheTime) > TEN_DAY_MILLISECOND) {
                            requestPatientSymtomListData("0", "0");
                        }
                    } else {
                        requestPatientSymtomListData("0", "0");
                    }
                }

            });
        }

        // Refresh child woman.
        if (childWomenCache != null) {
            childWomenCache.read(TreatSelfActivity.this, new SpLocalCache.LocalCacheCallBack() {
                @Override
                public void readCacheComplete(Object result) {
                    if (result != null) {
                        long cacheTime = ((ChildWomenPatientCache) result).cacheDate;
                        long nowTime = System.currentTimeMillis();

                        if ((nowTime - cacheTime) > TEN_DAY_MILLISECOND) {
                            requestPatientSymtomListData("0", "1");
                        }
                    } else {
                        requestPatientSymtomListData("0", "1");
                    }
                }

            });
        }

        // Refresh adult man.
        if (adultManCache != null) {
            adultManCache.read(TreatSelfActivity.this, new SpLocalCache.LocalCacheCallBack() {
                @Override
                public void readCacheComplete(Object result) {
                    if (result != null) {
                        long cacheTime = ((AdultManPatientCache) result).cacheDate;
                        long nowTime = System.currentTimeMillis();

                        if ((nowTime - cacheTime) > TEN_DAY_MILLISECOND) {
                            requestPatientSymtomListData("3", "0");
                        }
                    } else {
                        requestPatientSymtomListData("3", "0");
                    }
                }

            });
        }

        // Refresh adult woman.
        if (adultWomenCache != null) {
            adultWomenCache.read(TreatSelfActivity.this, new SpLocalCache.LocalCacheCallBack() {
                @Override
                public void readCacheComplete(Object result) {
                    if (result != null) {
                        long cacheTime = ((AdultWomenPatientCache) result).cacheDate;
                        long nowTime = System.currentTimeMillis();

                        if ((nowTime - cacheTime) > TEN_DAY_MILLISECOND) {
                            requestPatientSymtomListData("3", "1");
                        }
                    } else {
                        requestPatientSymtomListData("3", "1");
                    }
                }

            });
        }

        // Refresh old man.
        if (oldManCache != null) {
            oldManCache.read(TreatSelfActivity.this, new SpLocalCache.LocalCacheCallBack() {
                @Override
                public void readCacheComplete(Object result) {
                    if (result != null) {
                        long cacheTime = ((OldManPatientCache) result).cacheDate;
                        long nowTime = System.currentTimeMillis();

                        if ((nowTime - cacheTime) > TEN_DAY_MILLISECOND) {
                            requestPatientSymtomListData("2", "0");
                        }
                    } else {
                        requestPatientSymtomListData("2", "0");
                    }
                }

            });
        }

        // Refresh old woman.
        if (oldWomenCache != null) {
            oldWomenCache.read(TreatSelfActivity.this, new SpLocalCache.LocalCacheCallBack() {
                @Override
                public void readCacheComplete(Object result) {
                    if (result != null) {
                        long cacheTime = ((OldWomenPatientCache) result).cacheDate;
                        long nowTime = System.currentTimeMillis();
                        if ((nowTime - cacheTime) > TEN_DAY_MILLISECOND) {
                            requestPatientSymtomListData("2", "1");
                        }
                    } else {
                        requestPatientSymtomListData("2", "1");
                    }
                }

            });
        }

    }

    /**
     * Posts a "diagnose" query with an empty second argument for one age/sex pair. The pair is
     * captured as final, so the response can be routed to the matching cache.
     */
    public void requestPatientSymtomListData(final String age, final String sex) {
        symptomDiagnoseApi.getSymptomDiagnoseData("diagnose", "", age, sex, this,
                new ApiCallback<SymptomDiagnoseNewResponse>() {
                    @Override
                    public void onSuccess(SymptomDiagnoseNewResponse result) {
                        handleSymptomResponse(age, sex, result);
                    }

                    // Failures and errors are ignored, so the cache keeps its previous state and
                    // the next tap on that pair repeats the loading path.
                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onError(String errMsg) {
                    }

                });
    }

    /**
     * Drops responses with an empty code or a null body. Pairs outside the six known combinations
     * are ignored.
     */
    private void handleSymptomResponse(String age, String sex, SymptomDiagnoseNewResponse res) {

        if (StringUtil.isEmpty(age) || StringUtil.isEmpty(sex) || res == null) {
            return;
        }

        if (age.equals("0") && sex.equals("0")) {
            // 儿童 男
            cacheChildManSymptoms(res);
        } else if (age.equals("0") && sex.equals("1")) {
            // 儿童 女
            cacheChildWomenSymptoms(res);
        } else if (age.equals("3") && sex.equals("0")) {
            // 成人 男
            cacheAdultManSymptoms(res);
        } else if (age.equals("3") && sex.equals("1")) {
            // 成人 女
            cacheAdultWomenSymptoms(res);
        } else if (age.equals("2") && sex.equals("0")) {
            // 老人 男
            cacheOldManSymptoms(res);
        } else if (age.equals("2") && sex.equals("1")) {
            // 老人 女
            cacheOldWomenSymptoms(res);
        }
    }

    /**
     * Unlike the other five savers, this one overwrites childWomenCache without reading it first.
     * It does not check whether the existing data is stale.
     */
    private void cacheChildWomenSymptoms(SymptomDiagnoseNewResponse res) {
        if (res == null) {
            return;
        }
        // An empty symptom list is not saved, so the cache stays missing and the next tap fetches
        // again.
        if (res.symrst == null || res.symrst.size() == 0) {
            return;
        }

        if (childWomenCache != null) {
            ChildWomenPatientCache cache = new ChildWomenPatientCache();
            cache.cacheDate = System.currentTimeMillis();
            cache.symptoms = res.symrst;
            childWomenCache.save(this, cache);
        }
    }

    /**
     * Re-reads the cache before saving. A fresh entry written in the meantime is kept and this
     * response is discarded; a missing or stale entry is replaced.
     */
    private void cacheChildManSymptoms(final SymptomDiagnoseNewResponse res) {
        if (res == null) {
            return;
        }
        if (res.symrst == null || res.symrst.size() == 0) {
            return;
        }

        if (childManCache != null) {
            childManCache.read(this, new SpLocalCache.LocalCacheCallBack() {
                @Override
                public void readCacheComplete(Object result) {
                    if (result != null) {
                        long cacheTime = ((ChildManPatientCache) result).cacheDate;
                        long nowTime = System.currentTimeMillis();
                        // The staleness check is repeated here, so a response fetched because of
                        // staleness only replaces data still older than ten days when it arrives.
                        if ((nowTime - cacheTime) > TEN_DAY_MILLISECOND) {
                            ChildManPatientCache cache = new ChildManPatientCache();
                            cache.cacheDate = System.currentTimeMillis();
                            cache.symptoms = res.symrst;
                            childManCache.save(TreatSelfActivity.this, cache);
                        }
                    } else {
                        // 本地没有缓存的情况.
                        ChildManPatientCache cache = new ChildManPatientCache();
                        cache.cacheDate = System.currentTimeMillis();
                        cache.symptoms = res.symrst;
                        childManCache.save(TreatSelfActivity.this, cache);
                    }
                }

            });
        }
    }

    /**
     * Same read-then-save rule as cacheChildManSymptoms, applied to adultManCache.
     */
    private void cacheAdultManSymptoms(final SymptomDiagnoseNewResponse res) {
        if (res == null) {
            return;
        }
        if (res.symrst == null || res.symrst.size() == 0) {
            return;
        }
        if (adultManCache != null) {
            adultManCache.read(TreatSelfActivity.this, new SpLocalCache.LocalCacheCallBack() {
                @Override
                public void readCacheComplete(Object result) {
                    if (result != null) {
                        long cacheTime = ((AdultManPatientCache) result).cacheDate;
                        long nowTime = System.currentTimeMillis();
                        if ((nowTime - cacheTime) > TEN_DAY_MILLISECOND) {
                            AdultManPatientCache cache = new AdultManPatientCache();
                            cache.cacheDate = System.currentTimeMillis();
                            cache.symptoms = res.symrst;
                            adultManCache.save(TreatSelfActivity.this, cache);
                        }
                    } else {
                        // 本地没有缓存的情况.
                        AdultManPatientCache cache = new AdultManPatientCache();
                        cache.cacheDate = System.currentTimeMillis();
                        cache.symptoms = res.symrst;
                        adultManCache.save(TreatSelfActivity.this, cache);
                    }
                }

            });
        }
    }

    /**
     * Same read-then-save rule as cacheChildManSymptoms, applied to adultWomenCache.
     */
    private void cacheAdultWomenSymptoms(final SymptomDiagnoseNewResponse res) {
        if (res == null) {
            return;
        }
        if (res.symrst == null || res.symrst.size() == 0) {
            return;
        }
        if (adultWomenCache != null) {
            adultWomenCache.read(TreatSelfActivity.this, new SpLocalCache.LocalCacheCallBack() {
                @Override
                public void readCacheComplete(Object result) {
                    if (result != null) {
                        long cacheTime = ((AdultWomenPatientCache) result).cacheDate;
                        long nowTime = System.currentTimeMillis();
                        if ((nowTime - cacheTime) > TEN_DAY_MILLISECOND) {
                            AdultWomenPatientCache cache = new AdultWomenPatientCache();
                            cache.cacheDate = System.currentTimeMillis();
                            cache.symptoms = res.symrst;
                            adultWomenCache.save(TreatSelfActivity.this, cache);
                        }
                    } else {
                        // 本地没有缓存的情况.
                        AdultWomenPatientCache cache = new AdultWomenPatientCache();
                        cache.cacheDate = System.currentTimeMillis();
                        cache.symptoms = res.symrst;
                        adultWomenCache.save(TreatSelfActivity.this, cache);
                    }
                }

            });
        }
    }

    /**
     * Same read-then-save rule as cacheChildManSymptoms, applied to oldManCache.
     */
    private void cacheOldManSymptoms(final SymptomDiagnoseNewResponse res) {
        if (res == null) {
            return;
        }
        if (res.symrst == null || res.symrst.size() == 0) {
            return;
        }
        if (oldManCache != null) {
            oldManCache.read(TreatSelfActivity.this, new SpLocalCache.LocalCacheCallBack() {
                @Override
                public void readCacheComplete(Object result) {
                    if (result != null) {
                        long cacheTime = ((OldManPatientCache) result).cacheDate;
                        long nowTime = System.currentTimeMillis();
                        if ((nowTime - cacheTime) > TEN_DAY_MILLISECOND) {
                            OldManPatientCache cache = new OldManPatientCache();
                            cache.cacheDate = System.currentTimeMillis();
                            cache.symptoms = res.symrst;
                            oldManCache.save(TreatSelfActivity.this, cache);
                        }
                    } else {
                        // 本地没有缓存的情况.
                        OldManPatientCache cache = new OldManPatientCache();
                        cache.cacheDate = System.currentTimeMillis();
                        cache.symptoms = res.symrst;
                        oldManCache.save(TreatSelfActivity.this, cache);
                    }
                }

            });
        }
    }

    /**
     * Same read-then-save rule as cacheChildManSymptoms, applied to oldWomenCache.
     */
    private void cacheOldWomenSymptoms(final SymptomDiagnoseNewResponse res) {
        if (res == null) {
            return;
        }
        if (res.symrst == null || res.symrst.size() == 0) {
            return;
        }
        if (oldWomenCache != null) {
            oldWomenCache.read(TreatSelfActivity.this, new SpLocalCache.LocalCacheCallBack() {
                @Override
                public void readCacheComplete(Object result) {
                    if (result != null) {
                        long cacheTime = ((OldWomenPatientCache) result).cacheDate;
                        long nowTime = System.currentTimeMillis();
                        if ((nowTime - cacheTime) > TEN_DAY_MILLISECOND) {
                            OldWomenPatientCache cache = new OldWomenPatientCache();
                            cache.cacheDate = System.currentTimeMillis();
                            cache.symptoms = res.symrst;
                            oldWomenCache.save(TreatSelfActivity.this, cache);
                        }
                    } else {
                        // 本地没有缓存的情况.
                        OldWomenPatientCache cache = new OldWomenPatientCache();
                        cache.cacheDate = System.currentTimeMillis();
                        cache.symptoms = res.symrst;
                        oldWomenCache.save(TreatSelfActivity.this, cache);
                    }
                }

            });
        }
    }

    public void queryDefaultPatient() {
        // Needs a logged-in user for getUserInfo(). This class calls it only from the logged-in
        // branch of initViews().
        ApiClient.getRecordApi()
                .getDefaultRecordDetail(AccountService.getInstance().getUserInfo().getUserid())
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<PatientRecord>() {
                    // Stores the default record and refreshes the name and age labels. The next
                    // setRq then uses this record's birth date.
                    @Override
                    public void onNext(PatientRecord record) {
                        patientRecord = record;
                        refreshPatientInfo();
                    }

                    // Calls onCompleted first, then hands the exception to the shared handler in
                    // ChoosePatientRecordPresenter.
                    @Override
                    public void onError(Throwable e) {
                        onCompleted();
                        ChoosePatientRecordPresenter.handleDefaultPatientRecordException(e);
                    }
                });
    }

    public void isHasNetWork() {
        if (!Utils.isNetworkAvailable(getApplicationContext())) {
            // Offline calls showNoNetwork(). Online calls hideNoNetwork() and then initData(), and
            // initData() here recreates every cache handle and starts refreshSymptomCaches again.
            showNoNetwork();
        } else {
            hideNoNetwork();
            initData();
        }
    }

    /**
     * The flag is set before the base teardown, so the next handler message that arrives
     * afterwards is ignored.
     */
    @Override
    protected void onDestroy() {
        skipMessages = true;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2, from choosePatient, with RESULT_OK is handled. An OK result without
        // data clears the patient and empties both labels.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data == null) {
                patientRecord = null;
            } else {
                patientRecord = (PatientRecord) data.getParcelableExtra("PATIENT_INFO");
            }
            refreshPatientInfo();
        }
    }

    /**
     * A null record blanks both labels. Otherwise they show the name and the record's own age
     * text.
     */
    private void refreshPatientInfo() {
        if (patientRecord == null) {
            patientNameText.setText(null);
            patientSexAgeText.setText(null);
        } else {
            patientNameText.setText(patientRecord.getName());
            patientSexAgeText.setText(patientRecord.getAgeView());
        }
    }

    /**
     * Returns the current record, which is null until the default query or the selector sets it.
     */
    public PatientRecord getPatientRecord() {
        return patientRecord;
    }
}
