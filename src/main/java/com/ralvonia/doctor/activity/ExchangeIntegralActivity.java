/*
 * Lets a logged-in user turn points into cash coupons and see the coupons they hold. initViews
 * shows the stored score and shows or hides the four exchange buttons by score threshold, and
 * initData fetches the coupon list into a grid whose cells flip when tapped. An exchange tap
 * records the coupon name and sends the exchange request. On success the code refetches the
 * coupons, then fetches user info to store the new score, redraw the buttons and show a toast with
 * that name and the returned limit time. Every request goes through addRequest with the same error
 * listener.
 */
package com.ralvonia.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.RequestUrlsUtils;
import com.app.util.RotateAnimation;
import com.ralvonia.adapter.CashCouponAdapter;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;
import com.ralvonia.view.ItemsGridView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述:兑换积分
 */
public class ExchangeIntegralActivity extends BaseActivity implements View.OnClickListener {
   final String tag = this.getClass().getSimpleName();

   private View backButton;
   private TextView titleView;
   private TextView integralCountView;
   private LinearLayout exchange5Layout, exchange10Layout, exchange20Layout, exchange50Layout;
   private TextView notEnough500View, notEnough1000View, notEnough2000View, notEnough5000View;
   private LinearLayout goToBuyLayout;
   private ItemsGridView couponGrid;
   private TextView noCouponView;

   /**
    * Set only once in initViews; later score updates go to the views and the stored user info, not
    * to this field.
    */
   private int score;
   /**
    * Written by onClick just before an exchange request and read when the success toast is built,
    * so the toast shows whatever value the field holds when the reply arrives.
    */
   private String selectedCouponName = "";

   CashCouponAdapter couponAdapter;
   /**
    * Last coupon list received; it is replaced on every successful list response and handed to the
    * grid adapter.
    */
   JSONArray coupons;

   @Override
   protected void initContentView() {
      setContentView(R.layout.exchange_integeral);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   protected void onPreInit() {

   }

   @Override
   protected void initViews() {
      backButton = findViewById(R.id.btnBack);
      titleView = (TextView) findViewById(R.id.tv_title);
      titleView.setText("兑换积分");
      integralCountView = (TextView) findViewById(R.id.tvMyIntegralCount);
      // The stored score must be a decimal integer string, or Integer.parseInt throws
      // NumberFormatException; a score not loaded yet counts as 0.
      String storedScore = AccountService.getInstance().getUserInfo().getScore();
      score = storedScore == null ? 0 : Integer.parseInt(storedScore);
      integralCountView.setText(score + "");

      noCouponView = (TextView) findViewById(R.id.tvNoCouponNow);
      couponGrid = (ItemsGridView) findViewById(R.id.gvCouponItems);

      goToBuyLayout = (LinearLayout) findViewById(R.id.btnGoToBuy);
      exchange5Layout = (LinearLayout) findViewById(R.id.btnExchange5);
      exchange10Layout = (LinearLayout) findViewById(R.id.btnExchange10);
      exchange20Layout = (LinearLayout) findViewById(R.id.btnExchange20);
      exchange50Layout = (LinearLayout) findViewById(R.id.btnExchange50);

      notEnough500View = (TextView) findViewById(R.id.tvNotEnough500);
      notEnough1000View = (TextView) findViewById(R.id.tvNotEnough1000);
      notEnough2000View = (TextView) findViewById(R.id.tvNotEnough2000);
      notEnough5000View = (TextView) findViewById(R.id.tvNotEnough5000);

      updateButtonVisibility(score);
   }

   @Override
   protected void bindListeners() {
      backButton.setOnClickListener(this);
      goToBuyLayout.setOnClickListener(this);
      exchange5Layout.setOnClickListener(this);
      exchange10Layout.setOnClickListener(this);
      exchange20Layout.setOnClickListener(this);
      exchange50Layout.setOnClickListener(this);
   }

   @Override
   protected void onPostInit() {

   }

   @Override
   protected void initData() {
      // A logged-out user gets the no-coupon message and no request is sent. The access token
      // travels as a query parameter.
      if (AccountService.getInstance().isLogin()) {
         JsonObjectRequest couponRequest = new JsonObjectRequest(Request.Method.GET, RequestUrlsUtils.HOST +
               "/app/User/UserCoupon?accesstoken=" + CommonData.getAccessToken(), null, createCouponListListener(), getErrorListener());
         addRequest(couponRequest);
      } else {
         noCouponView.setVisibility(View.VISIBLE);
      }
   }

   private Response.Listener<JSONObject> createCouponListListener() {
      return new Response.Listener<JSONObject>() {
         @Override
         public void onResponse(JSONObject response) {
            // Success needs errorcode to be the JSON string "0": opt returns the stored object,
            // and String.equals on a number is false. A reply that does not succeed leaves the
            // grid and the message as they were.
            if ((response != null) && "0".equals(response.opt("errorcode"))) {
               JSONObject info = response.optJSONObject("info");
               JSONArray list = info.optJSONArray("list");
               coupons = list;
               // An empty list shows the no-coupon message and keeps whatever grid adapter was set
               // earlier.
               if (coupons.length() > 0) {
                  noCouponView.setVisibility(View.GONE);
                  setupCouponGrid();
               } else {
                  noCouponView.setVisibility(View.VISIBLE);
               }
            }
         }
      };
   }

   /**
    * Each threshold of 500, 1000, 2000 and 5000 points reveals one more exchange button and hides
    * the matching not-enough label. For a score of 1500, the 5 and 10 buttons show, the 20 and 50
    * buttons hide, and the 2000 and 5000 labels show. The last branch catches everything below
    * 500, negatives included.
    */
   private void updateButtonVisibility(int score) {
      if (score >= 5000) {
         exchange50Layout.setVisibility(View.VISIBLE);
         exchange20Layout.setVisibility(View.VISIBLE);
         exchange10Layout.setVisibility(View.VISIBLE);
         exchange5Layout.setVisibility(View.VISIBLE);

         notEnough5000View.setVisibility(View.GONE);
         notEnough2000View.setVisibility(View.GONE);
         notEnough1000View.setVisibility(View.GONE);
         notEnough500View.setVisibility(View.GONE);

      } else if ((score >= 2000) && (score < 5000)) {
         exchange50Layout.setVisibility(View.GONE);
         exchange20Layout.setVisibility(View.VISIBLE);
         exchange10Layout.setVisibility(View.VISIBLE);
         exchange5Layout.setVisibility(View.VISIBLE);

         notEnough5000View.setVisibility(View.VISIBLE);
         notEnough2000View.setVisibility(View.GONE);
         notEnough1000View.setVisibility(View.GONE);
         notEnough500View.setVisibility(View.GONE);

      } else if ((score >= 1000) && (score < 2000)) {
         exchange50Layout.setVisibility(View.GONE);
         exchange20Layout.setVisibility(View.GONE);
         exchange10Layout.setVisibility(View.VISIBLE);
         exchange5Layout.setVisibility(View.VISIBLE);

         notEnough5000View.setVisibility(View.VISIBLE);
         notEnough2000View.setVisibility(View.VISIBLE);
         notEnough1000View.setVisibility(View.GONE);
         notEnough500View.setVisibility(View.GONE);

      } else if ((score >= 500) && (score < 1000)) {
         exchange50Layout.setVisibility(View.GONE);
         exchange20Layout.setVisibility(View.GONE);
         exchange10Layout.setVisibility(View.GONE);
         exchange5Layout.setVisibility(View.VISIBLE);

         notEnough5000View.setVisibility(View.VISIBLE);
         notEnough2000View.setVisibility(View.VISIBLE);
         notEnough1000View.setVisibility(View.VISIBLE);
         notEnough500View.setVisibility(View.GONE);
      } else if (score < 500) {
         exchange50Layout.setVisibility(View.GONE);
         exchange20Layout.setVisibility(View.GONE);
         exchange10Layout.setVisibility(View.GONE);
         exchange5Layout.setVisibility(View.GONE);

         notEnough5000View.setVisibility(View.VISIBLE);
         notEnough2000View.setVisibility(View.VISIBLE);
         notEnough1000View.setVisibility(View.VISIBLE);
         notEnough500View.setVisibility(View.VISIBLE);
      }
   }

   private void setupCouponGrid() {
      // A new adapter is built on each successful list response, replacing the previous one.
      couponAdapter = new CashCouponAdapter(this, coupons);
      couponGrid.setAdapter(couponAdapter);
      couponGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final LinearLayout couponLayout = (LinearLayout) view.findViewById(R.id.llCoupon);
            final LinearLayout endTimeBoard = (LinearLayout) view.findViewById(R.id.llEndTimeBoard);

            // The centre of the tapped cell is passed to RotateAnimation. Whether the coupon face
            // is showing is captured now, before the animation changes anything.
            final float centerX = view.getWidth() / 2.0f;
            final float centerY = view.getHeight() / 2.0f;
            RotateAnimation animation = new RotateAnimation(centerX, centerY, true);

            final boolean shown = couponLayout.isShown();
            if (animation != null) {
               // 翻转过半时切换券面与有效期面板
               animation.setInterpolatedTimeListener(new RotateAnimation.InterpolatedTimeListener() {
                  @Override
                  public void interpolatedTime(float interpolatedTime) {
                     // Past the halfway point the faces swap on each callback. The direction
                     // depends only on the state captured at the tap, so repeated calls after 0.5
                     // set the same visibilities.
                     if (interpolatedTime > 0.5f) {
                        if (shown) {
                           couponLayout.setVisibility(View.INVISIBLE);
                           endTimeBoard.setVisibility(View.VISIBLE);
                        } else {
                           couponLayout.setVisibility(View.VISIBLE);
                           endTimeBoard.setVisibility(View.INVISIBLE);
                        }
                     }
                  }
               });
               // setFillAfter keeps the animation's final transformation on the cell after it
               // ends.
               animation.setFillAfter(true);
               view.startAnimation(animation);
            }
         }
      });
   }

   @Override
   public void onClick(View view) {
      // Each exchange button maps to a type code sent to the server: 5 yuan is 1, 10 is 2, 20 is 3
      // and 50 is 4. Each exchange tap is also counted as a cash_coupon event, and the buy button
      // as go_shopping.
      switch (view.getId()) {
         case R.id.btnBack:
            AppManager.getInstance().finishActivity();
            break;
         case R.id.btnGoToBuy:
            CommonUtility.uMengEventCaculate(this, "go_shopping");
            Intent quickBuyIntent = new Intent(this, QuickBuyMedicineActivity.class);
            startActivity(quickBuyIntent);
            break;
         case R.id.btnExchange5:
            CommonUtility.uMengEventCaculate(this, "cash_coupon");
            selectedCouponName = "5元";
            exchangeCoupon("1");
            break;
         case R.id.btnExchange10:
            CommonUtility.uMengEventCaculate(this, "cash_coupon");
            selectedCouponName = "10元";
            exchangeCoupon("2");
            break;
         case R.id.btnExchange20:
            CommonUtility.uMengEventCaculate(this, "cash_coupon");
            selectedCouponName = "20元";
            exchangeCoupon("3");
            break;
         case R.id.btnExchange50:
            CommonUtility.uMengEventCaculate(this, "cash_coupon");
            selectedCouponName = "50元";
            exchangeCoupon("4");
            break;
      }
   }

   private void exchangeCoupon(String type) {
      JsonObjectRequest exchangeRequest = new JsonObjectRequest(Request.Method.GET, RequestUrlsUtils.HOST +
            "/app/User/ExchangeCoupon?accesstoken=" + CommonData.getAccessToken() + "&type=" + type, null, createExchangeListener(), getErrorListener());
      addRequest(exchangeRequest);
   }

   private Response.Listener<JSONObject> createExchangeListener() {
      return new Response.Listener<JSONObject>() {

         @Override
         public void onResponse(JSONObject response) {
            // On success the coupon list is refetched, and the user info request starts with the
            // coupon name and the limittime value, which defaults to an empty string. A null
            // reply, or one with another errorcode, shows the maintenance toast; transport errors
            // go to getErrorListener instead.
            if ((response != null) && "0".equals(response.opt("errorcode"))) {
               initData();
               JSONObject info = response.optJSONObject("info");
               String limitTime = info.optString("limittime", "");
               refreshUserInfo(selectedCouponName, limitTime);
            } else {
               showToast("服务器维护中，稍后重试");
            }
         }
      };
   }

   /**
    * The two parameters are not sent to the server; they are only carried through to the success
    * toast once the new score has arrived.
    */
   private void refreshUserInfo(String exchangeNumber, String longToUse) {
      JsonObjectRequest getUserInfoRequest = new JsonObjectRequest(Request.Method.GET, RequestUrlsUtils.HOST +
            "/app/User/UserInfo?accesstoken=" + CommonData.getAccessToken(), null, createUserInfoListener(exchangeNumber, longToUse), getErrorListener());
      addRequest(getUserInfoRequest);
   }

   private Response.Listener<JSONObject> createUserInfoListener(final String exchangeNumber, final String longToUse) {
      return new Response.Listener<JSONObject>() {
         @Override
         public void onResponse(JSONObject response) {
            if ((response != null) && "0".equals(response.opt("errorcode"))) {
               JSONObject info = response.optJSONObject("info");
               // A missing score becomes "0". The new score is saved to the account service before
               // the views update, and Integer.parseInt throws NumberFormatException if the server
               // sends a non-integer.
               String score = info.optString("score", "0");
               UserInfo userInfo = AccountService.getInstance().getUserInfo();
               userInfo.setScore(score);
               AccountService.getInstance().updateUserInfo(userInfo);
               integralCountView.setText(score);
               updateButtonVisibility(Integer.parseInt(score));
               showExchangeSuccessToast(exchangeNumber, longToUse);
            }
         }
      };
   }

   /**
    * Builds a custom toast view from its own layout, fills in the coupon name and the limit time,
    * and shows it through ToastUtils.
    */
   private void showExchangeSuccessToast(String exchangeNumber, String longToUse) {
      View toastLayout = View.inflate(this, R.layout.exchange_integeral_success_toast, null);
      TextView exchangeNumberView = (TextView) toastLayout.findViewById(R.id.tvExchangeNumber);
      TextView longToUseView = (TextView) toastLayout.findViewById(R.id.tvLongToUse);
      exchangeNumberView.setText(exchangeNumber);
      longToUseView.setText(longToUse);
      ToastUtils.show(this, toastLayout);
   }
}
