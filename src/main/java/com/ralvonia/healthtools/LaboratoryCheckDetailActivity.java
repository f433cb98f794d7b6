/*
 * Shows the detail of one lab check item and lets the user add it to or remove it from their
 * favorites. The item name comes from the intent and drives the detail request. A successful reply
 * picks one of three layouts, then asks the server whether the item is already a favorite. A tap
 * on the favorite button builds an add or delete URL on a worker thread, depending on the
 * `collected` flag. The worker stores the server code in `collectResultCode` and posts to
 * `resultHandler`, which updates the icon, toast and counter on the main thread.
 */
package com.ralvonia.healthtools;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.ArticleCollection;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.HttpUtil;
import com.app.util.RequestUrlsUtils;
import com.app.util.StringUtil;
import com.app.util.Utils;
import com.draralix.ApiCallback;
import com.draralix.api.ApiLaboratoryCheckDetail;
import com.draralix.httpresponse.LaboratoryCheckDetailResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;

import java.net.URLEncoder;

import org.json.JSONObject;

public class LaboratoryCheckDetailActivity extends BaseActivity implements View.OnClickListener, ArticleCollection.OnCollectionResultListener {
    private RelativeLayout backLayout;
    private String checkName;
    private TextView referenceValueText;
    private TextView briefText;
    private TextView highText;
    private TextView lowText;
    private TextView falseText;
    private TextView significanceText;
    private ApiLaboratoryCheckDetail detailApi;
    private ScrollView contentScrollView;
    private RelativeLayout noNetLayout;
    private Button reloadButton;
    private ImageView favoriteButton;
    /**
     * Server code from the last add or delete, written on the worker thread and read in
     * `resultHandler`: 0 means success, and 1 is used when the reply has no code or the request
     * throws.
     */
    private int collectResultCode;
    /**
     * True while the item is a favorite. It decides whether `collectRunnable` adds or deletes.
     * `onCollectionResult` sets it from the server, and `resultHandler` flips it after each
     * successful toggle.
     */
    private boolean collected;
    private RelativeLayout threeChooseLayout;
    private RelativeLayout twoChooseLayout;
    private RelativeLayout significanceChooseLayout;
    private RelativeLayout briefLayout;
    private RelativeLayout lowLayout;
    /**
     * Set only in the login callback, so the next status reply starts an add if the item is not
     * yet a favorite. It is cleared after every status reply, so a later status check alone never
     * triggers an add.
     */
    private boolean loginPending = false;

    @Override
    protected void initContentView() {
        setContentView(R.layout.laboratory_check_detail_activity);
    }

    @Override
    protected void initViews() {
        // The name is shown in the header, sent as the detail request key and used as the
        // favorites key in all three favorite calls.
        checkName = getIntent().getStringExtra("projectCheckName");
        backLayout = (RelativeLayout) findViewById(R.id.btnBack);
        ((TextView) findViewById(com.jk.mall.R.id.tv_title)).setText("检查项详情");
        ((TextView) findViewById(R.id.tv_check_detail_name)).setText(checkName);
        referenceValueText = (TextView) findViewById(R.id.tv_reference_value);
        briefText = (TextView) findViewById(R.id.tv_check_detail_brief);
        highText = (TextView) findViewById(R.id.tv_check_detail_high);
        lowText = (TextView) findViewById(R.id.tv_check_detail_low);
        falseText = (TextView) findViewById(R.id.tv_check_detail_false);
        significanceText = (TextView) findViewById(R.id.tv_check_detail_yiyi);
        contentScrollView = (ScrollView) findViewById(R.id.sv_has_net);
        noNetLayout = (RelativeLayout) findViewById(R.id.rlNoNetBlock);
        reloadButton = (Button) findViewById(R.id.btnReloading);
        favoriteButton = (ImageView) findViewById(R.id.btnAddFav);
        threeChooseLayout = (RelativeLayout) findViewById(R.id.rl_three_choose);
        twoChooseLayout = (RelativeLayout) findViewById(R.id.rl_two_choose);
        significanceChooseLayout = (RelativeLayout) findViewById(R.id.rl_yiyi_choose);
        briefLayout = (RelativeLayout) findViewById(R.id.rl_brief_layout);
        lowLayout = (RelativeLayout) findViewById(R.id.rl_low_layout);
        updateFavoriteVisibility();
        // This first guess comes from local connectivity only; the request callbacks below set
        // both views again from the actual outcome.
        if (Utils.isNetworkAvailable(this)) {
            contentScrollView.setVisibility(View.VISIBLE);
            noNetLayout.setVisibility(View.GONE);
        } else {
            contentScrollView.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The reload button calls initData() again, so a retry builds a new api object and sends a fresh
        // request.
        initApi();
        requestLaboratoryCheckDetailData();
    }

    /**
     * 初始化接口
     */
    public void initApi() {
        detailApi = new ApiLaboratoryCheckDetail();
    }

    /**
     * 请求化验单数据
     */
    public void requestLaboratoryCheckDetailData() {
        // The dialog shown here is dismissed at the start of each of the three callbacks, so every
        // outcome closes it.
        dialog.show();
        detailApi.getLaboratoryCheckDetail(checkName, this, new ApiCallback<LaboratoryCheckDetailResponse>() {
            @Override
            public void onSuccess(LaboratoryCheckDetailResponse data) {
                dialogDismiss();
                contentScrollView.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
                // The favorite status is fetched only after the detail loaded. It is not fetched
                // on error, so the icon stays as inflated when the page has no content.
                showResult(data);
                new ArticleCollection(getApplicationContext()).getCollectionResult(LaboratoryCheckDetailActivity.this, 0L, 7, checkName);
            }

            @Override
            public void onError(String errorMsg) {
                // An error reply swaps to the no-network block without a toast, while a transport
                // failure below also shows a toast.
                dialogDismiss();
                contentScrollView.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure() {
                dialogDismiss();
                ToastUtils.show(LaboratoryCheckDetailActivity.this, "网络不给力");
                contentScrollView.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 显示哪种布局
     *
     * @param data
     */
    private void showResult(LaboratoryCheckDetailResponse data) {
        // A null reply leaves every section as inflated, even though the scroll view was already
        // made visible.
        if (data == null) {
            return;
        }
        // There are three layouts. With no normal value, only the significance block is shown.
        // With a normal value and an empty `yangxing`, the high/low block is shown. Otherwise the
        // two-choice block shows `yangxing`. Example: `normaldata` "3.5-5.5", `yangxing` "" and
        // `di` "" gives the high/low block with the low row hidden.
        if (StringUtil.isEmpty(data.normaldata)) {
            threeChooseLayout.setVisibility(View.GONE);
            twoChooseLayout.setVisibility(View.GONE);
            significanceChooseLayout.setVisibility(View.VISIBLE);
            significanceText.setText(data.yiyi);
        } else {
            if (data.abnormal.yangxing.equals("")) {
                threeChooseLayout.setVisibility(View.VISIBLE);
                twoChooseLayout.setVisibility(View.GONE);
                significanceChooseLayout.setVisibility(View.GONE);
                highText.setText(data.abnormal.gao);
                if (StringUtil.isEmpty(data.abnormal.di)) {
                    lowLayout.setVisibility(View.GONE);
                } else {
                    lowLayout.setVisibility(View.VISIBLE);
                    lowText.setText(data.abnormal.di);
                }
            } else {
                threeChooseLayout.setVisibility(View.GONE);
                twoChooseLayout.setVisibility(View.VISIBLE);
                significanceChooseLayout.setVisibility(View.GONE);
                falseText.setText(data.abnormal.yangxing);
            }
            // The reference value is filled only in the two branches that have one; the
            // significance-only layout never sets it.
            referenceValueText.setText(data.normaldata);
        }
        // The brief row is decided on its own, after and apart from the layout choice, so any of
        // the three layouts can show or hide it.
        if (StringUtil.isEmpty(data.brief)) {
            briefLayout.setVisibility(View.GONE);
        } else {
            briefLayout.setVisibility(View.VISIBLE);
            briefText.setText(data.brief);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnReloading:
                initData();
                break;
            // A user who is not logged in goes through login first. After login, the code checks
            // the status again instead of toggling at once, so an item that is already a favorite
            // is not added twice. `onCollectionResult` then starts the add only when the server
            // reports it is not collected.
            case R.id.btnAddFav:
                if (!AccountService.getInstance().isLogin()) {
                    CommonUtility.uMengEventCaculate(this, "collect_login");
                    KernelLoginUtils.startLoginForResult(info -> {
                        loginPending = true;
                        new ArticleCollection(getApplicationContext()).getCollectionResult(this, 0L, 7, checkName);
                    });
                } else {
                    // The HTTP call runs on a plain thread, and its result comes back through
                    // `resultHandler`, which runs on the main thread.
                    dialog.show();
                    new Thread(collectRunnable).start();
                }
                break;
            default:
                break;
        }
    }

    private void updateFavoriteVisibility() {
        if (briefText.equals("")) {
            favoriteButton.setVisibility(View.GONE);
        } else {
            favoriteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The no-argument `Handler` binds to the Looper of the thread that builds the activity, which
     * is the main thread, so `handleMessage` may touch views. The message content is ignored; only
     * `collected` and `collectResultCode` matter.
     */
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            dialogDismiss();
            // The branch follows the state before the request: not collected means an add was
            // sent. The shared favorite counter moves by +1 or -1 only when the code is 0.
            if (!collected) {
                if (collectResultCode == 0) {
                    CommonData.setFavorite_disease_count(CommonData.getFavorite_disease_count() + 1);
                    Toast.makeText(getApplicationContext(), "收藏成功！", Toast.LENGTH_SHORT).show();
                    favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.collected));
                    collected = true;
                } else {
                    Toast.makeText(getApplicationContext(), "收藏失败！", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (collectResultCode == 0) {
                    CommonData.setFavorite_disease_count(CommonData.getFavorite_disease_count() - 1);
                    Toast.makeText(getApplicationContext(), "取消收藏成功！", Toast.LENGTH_SHORT).show();
                    favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.collect_blue));
                    collected = false;
                } else {
                    Toast.makeText(getApplicationContext(), "取消收藏失败！", Toast.LENGTH_SHORT).show();
                }
            }
            // Re-enabled on both success and failure, so a failed toggle can be retried.
            favoriteButton.setClickable(true);
        }
    };

    @Override
    public void onCollectionResult(int retCode) {
        System.out.println("jjjjjjjjj 收藏返回结果" + retCode);
        if (retCode == 0) {
            favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.collect_blue));
            collected = false;
            if (loginPending) {
                dialog.show();
                new Thread(collectRunnable).start();
            }
        } else {
            favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.collected));
            collected = true;
        }
        loginPending = false;
        favoriteButton.setClickable(true);
        // The listener is registered again after every status reply, so the button answers taps
        // once the server state is known.
        favoriteButton.setOnClickListener(this);
    }

    private Runnable collectRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The brief is cut to its first 71 characters before encoding. For example, a
                // 100-character brief sends only characters 0 to 70. The one-argument
                // `URLEncoder.encode` uses the platform default charset.
                String briefStr = briefText.getText().toString().length() > 71 ? URLEncoder.
                        encode(briefText.getText().toString().substring(0, 71)) : URLEncoder.encode
                        (briefText.getText().toString());
                String url;
                // Add sends both name and content; delete sends only the name (encoded as the brief).
                if (!collected) {
                    url = new StringBuffer().append(RequestUrlsUtils.HOST)
                            .append("/app/FavoriteCheck/AddCollect").append("?accessToken=")
                            .append(CommonData.getAccessToken()).append("&name=").append
                                    (URLEncoder.encode(checkName)).append("&content=").append(briefStr).toString();
                } else {
                    url = new StringBuffer().append(RequestUrlsUtils.HOST)
                            .append("/app/FavoriteCheck/DeleteCollect").append("?accessToken=")
                            .append(CommonData.getAccessToken()).append("&name=").append(URLEncoder.encode(checkName))
                            .toString();
                }
                // This is a blocking call on the worker thread; its result is parsed right below.
                String httpRet = HttpUtil.geturl(url);
                JSONObject data = new JSONObject(httpRet);
                // The reply must hold an `info` object. A missing `info` or unparsable text throws
                // and is caught below as code 1, and a missing `code` inside `info` also yields 1.
                JSONObject info = data.getJSONObject("info");
                collectResultCode = info.optInt("code", 1);
                resultHandler.sendEmptyMessage(0);
            } catch (Exception ex) {
                ex.printStackTrace();
                collectResultCode = 1;
                resultHandler.sendEmptyMessage(0);
            }
        }
    };
}
