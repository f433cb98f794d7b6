package com.ralvonia.medicalinterrogation.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norletia.im.core.im.ABCIMClient;
import com.ralvonia.coupon.activity.CouponListActivity;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogation.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.IntStream;

/**
 * A question to a paid doctor opens payment with the user's best usable consultation coupon;
 * the user chooses another, pays (the pay stand-in leaves the ask unpaid and the app says so), then
 * cancels the order and sees the question's details. A coupon that covers the whole fee leaves
 * nothing to pay: 支付 opens the talk, the doctor having the question, and the coupon is used up.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest extends BackendTest {

    @Test
    public void chooseACouponPayItStaysUnpaidThenCancel() throws Exception {
        UserInfo user = signInAs("m1001");
        AskSubmitQuestionActivity ask = askDoctor("1002", "王明", "心慌胸闷一周，夜里加重");
        findText(ask.getWindow().getDecorView(), "提交").performClick();
        waitFor(ask::isFinishing);

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(ask).getNextStartedActivity()).setup().get();
        TextView due = pay.mTvPayMoney;
        // the best of the user's two coupons that fit the doctor (10 of 30 yuan) is chosen first
        waitFor(() -> StringUtils.formatPrice("2000").contentEquals(due.getText()));
        assertEquals(StringUtils.formatPrice("2000"), due.getText().toString());
        pay.rlAskCoupon.performClick();
        RecyclerView coupons = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        waitFor(() -> coupons.getChildCount() == 2);
        // the expired, the used and the other doctor's coupons are not offered
        assertEquals(2, coupons.getChildCount());
        coupons.getChildAt(1).performClick();
        waitFor(() -> StringUtils.formatPrice("2500").contentEquals(due.getText()));
        assertEquals(StringUtils.formatPrice("2500"), due.getText().toString());

        pay.gotoPayTV.performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        JsonObject asked = SERVER.store().where("miAsks", "doctorId", "1002").stream()
                .filter(a -> a.get("patientId").getAsString().equals(user.getUserid())).findFirst().get();
        JsonObject order = SERVER.store().first("payOrders", "bizSn", asked.get("id").getAsString());
        assertEquals(2500, order.get("amount").getAsInt());
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(0, asked.get("conStatus").getAsInt());

        pay.cancelOrderTV.performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消订单").performClick();
        waitFor(() -> "订单取消成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, asked.get("conStatus").getAsInt());
        MiProblemDetailsActivity details = Robolectric.buildActivity(MiProblemDetailsActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        waitFor(() -> "李华医生".contentEquals(details.consultationDoctorTV.getText()));
        assertEquals("心慌胸闷一周，夜里加重", details.conditionDescriptionTV.getText().toString());
        assertEquals("王明", details.visitingPersonNameTV.getText().toString());
    }

    @Test
    public void aCouponCoveringTheFeeStartsTheTalk() throws Exception {
        signInToIm("m1001");
        // a copy of the seeded doctor-only coupon, for 黄伟 and worth his whole fee
        JsonObject coupon = SERVER.store().first("askCoupons", "couponSn", "AC1002").deepCopy();
        coupon.addProperty("couponSn", "AC1099");
        coupon.addProperty("couponValue", "1000");
        JsonArray doctors = new JsonArray();
        doctors.add("1008");
        coupon.add("doctorIds", doctors);
        SERVER.store().add("askCoupons", coupon);
        try {
            AskSubmitQuestionActivity ask = askDoctor("1008", "王明", "腰痛三天，弯腰加重");
            findText(ask.getWindow().getDecorView(), "提交").performClick();
            waitFor(ask::isFinishing);
            PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(ask).getNextStartedActivity()).setup().get();
            TextView due = pay.mTvPayMoney;
            waitFor(() -> StringUtils.formatPrice("0").contentEquals(due.getText()));
            assertEquals("¥0.00", due.getText().toString());

            pay.gotoPayTV.performClick();
            Intent opened = next(pay, PatientChatActivity.class);
            assertNotNull(opened);
            assertFalse(ShadowToast.showedToast("网络连接异常，请检查您的网络设置"));
            assertTrue(pay.isFinishing());
            // the coupon paid the ask: the talk opens, its doctor has the question
            ActivityController<PatientChatActivity> talk = Robolectric.buildActivity(PatientChatActivity.class, opened).setup();
            PatientChatActivity chat = talk.get();
            awaitClock(() -> { layoutRecyclerView(chat.mChatView); return findText(chat.mChatView, "医生已收到您的问题，请耐心等待回复") != null; });
            assertEquals("黄伟", ((TextView) chat.findViewById(com.norletia.im.R.id.titleTV)).getText().toString());
            assertNotNull(findText(chat.mChatView, "医生已收到您的问题，请耐心等待回复"));
            talk.pause().stop().destroy();
            // the coupon is used up: of 我的优惠券's 问诊券, only the seeded 张明医生专享券 is listed, not its copy
            CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
            coupons.findViewById(com.ralvonia.doctor.R.id.askCouponTV).performClick();
            View root = coupons.getWindow().getDecorView();
            waitFor(() -> findText(root, "心内科问诊券") != null);
            assertNotNull(findText(root, "心内科问诊券"));
            RecyclerView asks = find(coupons.getSupportFragmentManager().findFragmentById(com.ralvonia.doctor.R.id.fragmentContainerFL).getView(), RecyclerView.class);
            layoutRecyclerView(asks);
            assertEquals(1, IntStream.range(0, asks.getChildCount()).filter(i -> findText(asks.getChildAt(i), "张明医生专享券") != null).count());
        } finally {
            ABCIMClient.getInstance().logout();
            SERVER.store().remove("askCoupons", coupon);
        }
    }
}
