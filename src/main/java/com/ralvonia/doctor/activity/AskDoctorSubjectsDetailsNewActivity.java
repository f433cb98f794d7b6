/*
 * Shows one subject's subcategories as pages of a ViewPager, kept in step with a horizontal menu
 * listing the same subcategories. onCreate turns the intent indexes into searchId and builds the
 * menu, the pager and the listeners. A menu tap moves the pager. Every page change, from a swipe
 * or a tap, goes through onPageChanged, which centres that menu item and moves the highlight. The
 * ask button chooses between the chat screen and the question-submission screen from the login
 * state and a stored per-user flag. The search popup hands a keyword to another screen.
 */
package com.ralvonia.doctor.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.util.AskContants;
import com.app.util.ChatUtil;
import com.app.util.CommonUtility;
import com.ralvonia.adapter.MyCachingFragmentStatePagerAdapter;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseFragmentActivity;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;
import com.ralvonia.view.ClearEditText;

/**
 * 问大夫各个疾病详情
 */
public class AskDoctorSubjectsDetailsNewActivity extends BaseFragmentActivity {
    final String TAG = getClass().getSimpleName();
    private View backButton;
    private TextView titleView;
    private ImageView searchButton;
    private int subjectNumber;// 疾病编号
    private int subjectNumberItems;// 疾病小分类编号
    private LinearLayout navLayout;// 设置菜单的layout
    private HorizontalScrollView menuScrollView;// 菜单的项
    private String selectedName;
    private TextView selectedMenuView; // 被选中view
    private String[] menuItemNames;
    private PopupWindow searchPopup;
    private String keyword;
    private View titleBar;

    private ViewPager viewPager;
    private MyCachingFragmentStatePagerAdapter pagerAdapter;
    /**
     * Set from the intent indexes in onCreate and from menu taps. Swiping the pager does not
     * change it.
     */
    private String searchId = "303"; // 用于请求网络数据的id
    /**
     * Copied from searchId on each highlight update in updateMenuSelection.
     */
    private String lastSearchId = "1";
    LinearLayout askDoctorButton; // 提问图标（红色加号**提问）
    boolean isNews; // 是否是最新分类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up every view from it.
        setContentView(R.layout.ask_doctor_subjects_details_new);
        isNews = getIntent().getBooleanExtra("isNews", false);
        subjectNumber = getIntent().getIntExtra("subjectNumber", 0);
        subjectNumberItems = getIntent().getIntExtra("subjectNumberItems", 0);
        // isNews selects the whole-subject id instead of a subcategory id. Either index outside
        // the AskContants tables throws.
        if (isNews) {
            searchId = AskContants.subjectNamesIds[subjectNumber];
        } else {
            searchId = AskContants.subjectItemsIds[subjectNumber][subjectNumberItems];
        }
        lastSearchId = searchId;
        // initViews runs before initListeners because the listeners attach to the views it finds.
        initViews();
        initListeners();
    }

    private void initViews() {
        titleBar = findViewById(R.id.rl_top_title);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        backButton = findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(AskContants.subjectNames[subjectNumber]);
        searchButton = (ImageView) findViewById(R.id.btnSearch);
        menuScrollView = (HorizontalScrollView) findViewById(R.id.hsMenu);
        initMenuScroll();
        initMenu();

        askDoctorButton = (LinearLayout) findViewById(R.id.btnAskDocotor);

        // 初始化ViewPager
        int fragmentCount = AskContants.subjectItemsIds[subjectNumber].length;
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        pagerAdapter = new MyCachingFragmentStatePagerAdapter(getSupportFragmentManager(), fragmentCount);
        viewPager.setAdapter(pagerAdapter);
        // Up to three pages on each side of the current one are kept alive.
        viewPager.setOffscreenPageLimit(3);
        // The start page is chosen before the change listener is attached, so it does not fire
        // onPageChanged. initMenu already highlighted that item, and initMenuScroll centres it.
        viewPager.setCurrentItem(subjectNumberItems);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 初始化滑动条位置
     */
    private void initMenuScroll() {
        // Runs after 200 ms so the menu items have been measured. Mode 2 centres the item in the
        // visible strip.
        menuScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollMenuTo(subjectNumberItems, 2);// 将当前项在滑动条中居中
            }
        }, 200);
    }

    private void initMenu() {
        navLayout = (LinearLayout) findViewById(R.id.llNav);
        menuItemNames = AskContants.subjectItems[subjectNumber];
        for (int i = 0; i < menuItemNames.length; i++) {
            View view = View.inflate(this, R.layout.ask_doctor_subjectdetials_menu_item, null);
            TextView item = (TextView) view.findViewById(R.id.tvTitle);

            if (i == subjectNumberItems) {
                selectedMenuView = item;
                // selectedName prefills the search popup's keyword box.
                setSelectedName(subjectNumberItems);
                item.setTextColor(getResources().getColor(R.color.text_color_white));
                item.setBackgroundResource(R.drawable.bg_btn_blue);
            }
            item.setText(menuItemNames[i]);

            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // indexOfChild equals index here because initMenu adds exactly one child per
                    // name, in order.
                    int pos = navLayout.indexOfChild(v);
                    searchId = AskContants.subjectItemsIds[subjectNumber][pos];
                    // Tapping the page already shown does nothing more. For any other item,
                    // setCurrentItem leads to onPageSelected, which moves the highlight.
                    if (viewPager.getCurrentItem() != index) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            navLayout.addView(view);
        }

    }

    private void setSelectedName(int pos) {
        selectedName = menuItemNames[pos];
    }

    /**
     * 页面切换时触发
     *
     * @param position
     */
    private void onPageChanged(int position) {
        scrollMenuTo(position, 2); // 滚动菜单
        updateMenuSelection(position); // 更新菜单状态
    }

    /**
     * 更新菜单选中状态
     *
     * @param position
     */
    private void updateMenuSelection(int position) {
        setSelectedName(position);
        // The item at the new position is highlighted and the previous one reset. A failure while
        // resetting the previous item is printed and ignored, so the new selection still takes
        // effect.
        TextView item = (TextView) navLayout.getChildAt(position).findViewById(R.id.tvTitle);
        item.setTextColor(getResources().getColor(R.color.text_color_white));
        item.setBackgroundResource(R.drawable.bg_btn_blue);
        try {
            selectedMenuView.setTextColor(getResources().getColor(R.drawable.text_color_selector));
            selectedMenuView.setBackgroundColor(getResources().getColor(R.color.text_color_white));
        } catch (Exception e) {
            e.printStackTrace();
        }
        selectedMenuView = item;
        // lastSearchId takes searchId, which menu taps set but swipes do not.
        lastSearchId = searchId;
    }

    /**
     * 滚动菜单到指定项
     *
     * @param position
     */
    private void scrollMenuTo(int position, int mode) {
        // Mode 1 sums the widths of the items before position and counts the last of them at half
        // width. With widths 100 and 80 and position 2, x is 100 + 40 = 140. Mode 2 sums the same
        // widths and subtracts center, the gap that centres the item. For a 400 px strip, widths
        // 100 and 80, and a 60 px item at position 2: center is 170, the sum is 180, and x is 10.
        // Any other mode leaves x at 0.
        int x = 0;
        switch (mode) {
            case 1: // 第一个在屏幕中央
                for (int i = 0; i < position; i++) {
                    if (i != position - 1) {
                        x = x + navLayout.getChildAt(i).getWidth();
                    } else
                        x = x + navLayout.getChildAt(i).getWidth() / 2;
                }
                break;
            case 2: // 中间在中央
                int center = (menuScrollView.getWidth() - navLayout.getChildAt(position).getWidth()) / 2;
                for (int i = 0; i < position; i++) {
                    x = x + navLayout.getChildAt(i).getWidth();
                }
                x = x - center;
                break;
            default:
                break;
        }
        menuScrollView.setScrollX(x);
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSearchPopup(searchButton);
            }
        });
        askDoctorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a login, the login flow runs first. Its callback opens ChatActivity when
                // getChatState() is false and AskSubmitQuestionActivity otherwise.
                if (!AccountService.getInstance().isLogin()) {
                    CommonUtility.uMengEventCaculate(AskDoctorSubjectsDetailsNewActivity.this, "Login");
                    KernelLoginUtils.startLoginForResult(info -> {
                        if (!ChatActivity.getChatState()) {
                            Intent intent = new Intent(AskDoctorSubjectsDetailsNewActivity.this, ChatActivity.class);
                            startActivity(intent);
                        } else {
                            CommonUtility.uMengEventCaculate(AskDoctorSubjectsDetailsNewActivity.this, "login_loginGo");
                            Intent intent = new Intent(AskDoctorSubjectsDetailsNewActivity.this, AskSubmitQuestionActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    // The logged-in user's id is read from the "userLoginId" preferences. That id
                    // then names the preferences file holding the "state" flag, which defaults to
                    // true.
                    String id = getSharedPreferences("userLoginId", 0).getString("id", "");
                    boolean state = getSharedPreferences(id, 0).getBoolean("state", true);
                    // A false state opens chat and broadcasts a notification dismissal. A true
                    // state opens question submission.
                    if (!state) {
                        Intent intent = new Intent(AskDoctorSubjectsDetailsNewActivity.this, ChatActivity.class);
                        startActivity(intent);
                        ChatUtil.sendBroadcast2DismissNotification(getApplication());
                    } else if (state) {
                        Intent intent = new Intent(AskDoctorSubjectsDetailsNewActivity.this, AskSubmitQuestionActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    public int getSubjectNumber() {
        return subjectNumber;
    }

    /**
     * The setters only store the index. The menu, the pager and searchId are not rebuilt from it.
     */
    public void setSubjectNumber(int subjectNumber) {
        this.subjectNumber = subjectNumber;
    }

    public int getSubjectNumberItems() {
        return subjectNumberItems;
    }

    public void setSubjectNumberItems(int subjectNumberItems) {
        this.subjectNumberItems = subjectNumberItems;
    }

    private void showSearchPopup(View view) {
        // A tap while the popup shows dismisses it and clears the reference. Otherwise a new
        // full-screen popup is built below the anchor view.
        if (searchPopup != null && searchPopup.isShowing()) {
            searchPopup.dismiss();
            searchPopup = null;
        } else {
            View contentView = LayoutInflater.from(this).inflate(R.layout.ask_doctor_subjects_item_search, null);
            searchPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            searchPopup.setBackgroundDrawable(new BitmapDrawable());
            searchPopup.showAsDropDown(view);
            searchPopup.setFocusable(true);
            searchPopup.update();
            LinearLayout llBackGround = (LinearLayout) contentView.findViewById(R.id.llBackGround);
            // The backing layout is drawn at alpha 150 out of 255.
            llBackGround.getBackground().setAlpha(150);

            final ClearEditText keywordEdit = (ClearEditText) contentView.findViewById(R.id.etKeyword);
            keywordEdit.setDeleteLogo(R.drawable.delete_other);

            // The keyword box is prefilled with the current subcategory name unless it is the "最新"
            // entry. The cursor is placed after the text.
            if (!selectedName.trim().equals("最新")) {
                keywordEdit.setText(selectedName);
            }
            keywordEdit.setSelection(keywordEdit.getText().length());
            LinearLayout searchBtn = (LinearLayout) contentView.findViewById(R.id.btnSearch);
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed keyword is passed to DiseaseProblemAnswerActivity under
                    // "keyword". The popup is closed and cleared, so the next tap creates a fresh
                    // one.
                    keyword = keywordEdit.getText().toString().trim();
                    Intent intent = new Intent(getApplication(), DiseaseProblemAnswerActivity.class);
                    Bundle bl = new Bundle();
                    bl.putString("keyword", keyword);
                    intent.putExtras(bl);
                    startActivity(intent);
                    searchPopup.dismiss();
                    searchPopup = null;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back dismisses an open search popup before it leaves the screen.
        if (searchPopup != null && searchPopup.isShowing()) {
            searchPopup.dismiss();
            searchPopup = null;
        } else {
            super.onBackPressed();
        }
    }
}
