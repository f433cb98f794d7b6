/*
 * Looks up every widget the home screen uses in an inflated layout, stores them in the fields of a
 * HomeFragment, and attaches click listeners that forward taps to the fragment's start or scan
 * methods. The constructor does all the binding in one pass. unbind() undoes it, clearing the
 * fragment's widget fields and detaching each listener. The only shared state is the target
 * reference plus one stored View per clickable widget, and that is what lets unbind() find the
 * listeners again. The intended order is one constructor call followed by exactly one unbind()
 * call.
 */
package com.ralvonia.fragment.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.doctor.R;
import com.ralvonia.ui.widget.CircularImageView;
import com.ralvonia.ui.widget.IconTextView;
import com.ralvonia.ui.widget.VerticalSwitchTextView;
import com.ralvonia.ui.widget.seniorbanner.SeniorAdsLooper;
import com.ralvonia.ui.widget.taglayout.TagFlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * One instance serves one fragment for one inflated view hierarchy. It holds no data besides the
 * references it needs to undo the binding.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() uses a null value here to detect a second
   * call.
   */
  private HomeFragment target;

  /**
   * Each of these View fields holds a clickable widget so unbind() can remove its listener later.
   * For search, free-ask, department, quick-buy, renewal, prescription, more-doctor and
   * information widgets, this is the only reference kept, because the fragment has no field for
   * them.
   */
  private View messageView;

  private View homeScanQrcodeView;

  private View askView;

  private View internetHospitalView;

  private View recommendDoctorOneView;

  private View newQuestionTvView;

  private View recommendDoctorTwoView;

  private View renewalConsultationView;

  private View myPrescriptionView;

  private View hotDepartmentTvView;

  private View healthInformationItvView;

  private View healthInformationTvView;

  private View hotDepartmentItvView;

  private View newQuestionItvView;

  private View searchView;

  private View quickBuyMedicineView;

  private View moreDoctorTvView;

  private View moreDoctorItvView;

  /**
   * Must run on the UI thread with source being the root that contains every id used below.
   * Utils.findRequiredView throws IllegalStateException when an id is absent, and castView throws
   * when the view has the wrong type; the quoted description string becomes part of that error. A
   * throw partway leaves the earlier fragment fields already assigned and no Unbinder returned.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused for each clickable widget so the same found instance is both cast into the fragment
    // field and given the listener, instead of looking it up twice.
    View view;
    // findRequiredViewAsType performs the lookup and the cast together; it is used where no
    // listener is needed.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.message_iv, "field 'messageIv' and method 'startMessageCenter'");
    target.messageIv = Utils.castView(view, R.id.message_iv, "field 'messageIv'", IconTextView.class);
    messageView = view;
    // DebouncingOnClickListener ignores further clicks on any listener of this type until a reset
    // posted to the main thread runs, so a quick double tap calls startMessageCenter once. The
    // anonymous class captures target, which ties the view to the fragment until unbind() clears
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMessageCenter();
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", SeniorAdsLooper.class);
    view = Utils.findRequiredView(source, R.id.homeScanQrcodeIV, "field 'homeScanQrcodeIV' and method 'homeScanQrcode'");
    // Assigned without castView because the fragment field takes the plain View found at
    // homeScanQrcodeIV.
    target.homeScanQrcodeIV = view;
    homeScanQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.homeScanQrcode();
      }
    });
    // The layout id homeToInterrogationIV is stored in the fragment field askIv and its clicks
    // call startAsk.
    view = Utils.findRequiredView(source, R.id.homeToInterrogationIV, "field 'askIv' and method 'startAsk'");
    target.askIv = view;
    askView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startAsk();
      }
    });
    // Stored as a plain View, with no type check, unlike headlinesTv on the next line, which must
    // be a VerticalSwitchTextView.
    target.healthHeadLinesView = Utils.findRequiredView(source, R.id.healthHeadLinesView, "field 'healthHeadLinesView'");
    target.headlinesTv = Utils.findRequiredViewAsType(source, R.id.header_line, "field 'headlinesTv'", VerticalSwitchTextView.class);
    view = Utils.findRequiredView(source, R.id.internetHospitalTV, "field 'internetHospitalTV' and method 'startLiveListActivity'");
    target.internetHospitalTV = Utils.castView(view, R.id.internetHospitalTV, "field 'internetHospitalTV'", TextView.class);
    internetHospitalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startLiveListActivity();
      }
    });
    target.hotDepartmentTitleContainer = Utils.findRequiredView(source, R.id.hot_department_title_container, "field 'hotDepartmentTitleContainer'");
    target.hotDepartmentTfl = Utils.findRequiredViewAsType(source, R.id.hot_department_flow_layout, "field 'hotDepartmentTfl'", TagFlowLayout.class);
    target.recommendDoctorTitleContainer = Utils.findRequiredView(source, R.id.recommend_doctor_title_container, "field 'recommendDoctorTitleContainer'");
    target.doctorOneAvatar = Utils.findRequiredViewAsType(source, R.id.doctor_one_avatar, "field 'doctorOneAvatar'", CircularImageView.class);
    target.doctorOneName = Utils.findRequiredViewAsType(source, R.id.doctor_one_name, "field 'doctorOneName'", TextView.class);
    target.doctorOneTitle = Utils.findRequiredViewAsType(source, R.id.doctor_one_title, "field 'doctorOneTitle'", TextView.class);
    target.doctorOneSkill = Utils.findRequiredViewAsType(source, R.id.doctor_one_skill, "field 'doctorOneSkill'", TextView.class);
    target.doctorOneHospital = Utils.findRequiredViewAsType(source, R.id.doctor_one_hospital, "field 'doctorOneHospital'", TextView.class);
    // The two recommended-doctor cards share startDoctorDetail. The clicked card is passed as v,
    // and that argument is the only way the fragment can tell card one from card two.
    view = Utils.findRequiredView(source, R.id.recommend_doctor_one, "field 'recommendDoctorOne' and method 'startDoctorDetail'");
    target.recommendDoctorOne = Utils.castView(view, R.id.recommend_doctor_one, "field 'recommendDoctorOne'", RelativeLayout.class);
    recommendDoctorOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes v, the view that received the click, which here is always recommendDoctorOne's
        // view.
        target.startDoctorDetail(v);
      }
    });
    target.doctorTwoAvatar = Utils.findRequiredViewAsType(source, R.id.doctor_two_avatar, "field 'doctorTwoAvatar'", CircularImageView.class);
    target.doctorTwoName = Utils.findRequiredViewAsType(source, R.id.doctor_two_name, "field 'doctorTwoName'", TextView.class);
    target.doctorTwoTitle = Utils.findRequiredViewAsType(source, R.id.doctor_two_title, "field 'doctorTwoTitle'", TextView.class);
    target.doctorTwoSkill = Utils.findRequiredViewAsType(source, R.id.doctor_two_skill, "field 'doctorTwoSkill'", TextView.class);
    target.doctorTwoHospital = Utils.findRequiredViewAsType(source, R.id.doctor_two_hospital, "field 'doctorTwoHospital'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recommend_doctor_two, "field 'recommendDoctorTwo' and method 'startDoctorDetail'");
    target.recommendDoctorTwo = Utils.castView(view, R.id.recommend_doctor_two, "field 'recommendDoctorTwo'", RelativeLayout.class);
    recommendDoctorTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Same handler as card one; v is now recommendDoctorTwo's view.
        target.startDoctorDetail(v);
      }
    });
    target.hotQuestionTitleContainer = Utils.findRequiredView(source, R.id.hot_question_title_container, "field 'hotQuestionTitleContainer'");
    target.recyclerViewQuestion = Utils.findRequiredViewAsType(source, R.id.recycler_view_question, "field 'recyclerViewQuestion'", RecyclerView.class);
    target.commonIllnessContainer = Utils.findRequiredView(source, R.id.common_illness_container, "field 'commonIllnessContainer'");
    target.commonIllnessTgl = Utils.findRequiredViewAsType(source, R.id.common_illness, "field 'commonIllnessTgl'", TagFlowLayout.class);
    target.healthInformationTitleContainer = Utils.findRequiredView(source, R.id.health_information_title_container, "field 'healthInformationTitleContainer'");
    target.recyclerViewHealthInformation = Utils.findRequiredViewAsType(source, R.id.recycler_view_health_information, "field 'recyclerViewHealthInformation'", RecyclerView.class);
    target.goodAssessmentRateOne = Utils.findRequiredViewAsType(source, R.id.tv_good_assessment_rate_one, "field 'goodAssessmentRateOne'", TextView.class);
    target.receiveOneCount = Utils.findRequiredViewAsType(source, R.id.receive_one_count, "field 'receiveOneCount'", TextView.class);
    target.goodAssessmentRateTwo = Utils.findRequiredViewAsType(source, R.id.tv_good_assessment_rate_two, "field 'goodAssessmentRateTwo'", TextView.class);
    target.receiveTwoCount = Utils.findRequiredViewAsType(source, R.id.receive_two_count, "field 'receiveTwoCount'", TextView.class);
    // Bound only for its click. The description names just the method, because no fragment field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.search_tv, "method 'startSearchActivity'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startSearchActivity();
      }
    });
    // new_question_tv and new_question_itv (next block) both call startFreeAsk. Each keeps its own
    // stored View because each needs its own listener removed in unbind().
    view = Utils.findRequiredView(source, R.id.new_question_tv, "method 'startFreeAsk'");
    newQuestionTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startFreeAsk();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_question_itv, "method 'startFreeAsk'");
    newQuestionItvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startFreeAsk();
      }
    });
    // The department text and its companion widget both open startDoctorDepartment. The same
    // text-plus-companion pairing repeats below for more-doctor and health-information.
    view = Utils.findRequiredView(source, R.id.hot_department_tv, "method 'startDoctorDepartment'");
    hotDepartmentTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startDoctorDepartment();
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_department_itv, "method 'startDoctorDepartment'");
    hotDepartmentItvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startDoctorDepartment();
      }
    });
    view = Utils.findRequiredView(source, R.id.quick_buy_medicine_tv, "method 'startQuickBuyActivity'");
    quickBuyMedicineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startQuickBuyActivity();
      }
    });
    // Clicks on renewalConsultationTV call startCommonIllnessActivity, and clicks on
    // myPrescriptionTV call startSelfDiagnosticsActivity. Neither view is stored in the fragment.
    view = Utils.findRequiredView(source, R.id.renewalConsultationTV, "method 'startCommonIllnessActivity'");
    renewalConsultationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startCommonIllnessActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.myPrescriptionTV, "method 'startSelfDiagnosticsActivity'");
    myPrescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startSelfDiagnosticsActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_doctor_tv, "method 'startRecommendDoctorActivity'");
    moreDoctorTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startRecommendDoctorActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_doctor_itv, "method 'startRecommendDoctorActivity'");
    moreDoctorItvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startRecommendDoctorActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.health_information_tv, "method 'startInformationActivity'");
    healthInformationTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startInformationActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.health_information_itv, "method 'startInformationActivity'");
    healthInformationItvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startInformationActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before any other work, so a repeated call hits the
    // guard even if clearing the fields below were to throw.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every fragment field the constructor assigned, so the fragment stops referencing views
    // from a hierarchy it no longer shows; each must be rebound before reuse. Fields that were
    // never assigned here, such as the listener-only widgets, have nothing to clear.
    target.refreshLayout = null;
    target.messageIv = null;
    target.banner = null;
    target.homeScanQrcodeIV = null;
    target.askIv = null;
    target.healthHeadLinesView = null;
    target.headlinesTv = null;
    target.internetHospitalTV = null;
    target.hotDepartmentTitleContainer = null;
    target.hotDepartmentTfl = null;
    target.recommendDoctorTitleContainer = null;
    target.doctorOneAvatar = null;
    target.doctorOneName = null;
    target.doctorOneTitle = null;
    target.doctorOneSkill = null;
    target.doctorOneHospital = null;
    target.recommendDoctorOne = null;
    target.doctorTwoAvatar = null;
    target.doctorTwoName = null;
    target.doctorTwoTitle = null;
    target.doctorTwoSkill = null;
    target.doctorTwoHospital = null;
    target.recommendDoctorTwo = null;
    target.hotQuestionTitleContainer = null;
    target.recyclerViewQuestion = null;
    target.commonIllnessContainer = null;
    target.commonIllnessTgl = null;
    target.healthInformationTitleContainer = null;
    target.recyclerViewHealthInformation = null;
    target.goodAssessmentRateOne = null;
    target.receiveOneCount = null;
    target.goodAssessmentRateTwo = null;
    target.receiveTwoCount = null;

    // Each listener is removed before its stored reference is nulled, since the reference is
    // needed for the call. Removing the listener drops the captured target from the view, and
    // nulling the field drops the view from this object. The list matches the nineteen clickable
    // views set up in the constructor.
    messageView.setOnClickListener(null);
    messageView = null;
    homeScanQrcodeView.setOnClickListener(null);
    homeScanQrcodeView = null;
    askView.setOnClickListener(null);
    askView = null;
    internetHospitalView.setOnClickListener(null);
    internetHospitalView = null;
    // Both doctor cards lose the shared startDoctorDetail listener independently, because each was
    // given its own listener instance.
    recommendDoctorOneView.setOnClickListener(null);
    recommendDoctorOneView = null;
    recommendDoctorTwoView.setOnClickListener(null);
    recommendDoctorTwoView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    newQuestionTvView.setOnClickListener(null);
    newQuestionTvView = null;
    newQuestionItvView.setOnClickListener(null);
    newQuestionItvView = null;
    hotDepartmentTvView.setOnClickListener(null);
    hotDepartmentTvView = null;
    hotDepartmentItvView.setOnClickListener(null);
    hotDepartmentItvView = null;
    quickBuyMedicineView.setOnClickListener(null);
    quickBuyMedicineView = null;
    renewalConsultationView.setOnClickListener(null);
    renewalConsultationView = null;
    myPrescriptionView.setOnClickListener(null);
    myPrescriptionView = null;
    moreDoctorTvView.setOnClickListener(null);
    moreDoctorTvView = null;
    moreDoctorItvView.setOnClickListener(null);
    moreDoctorItvView = null;
    healthInformationTvView.setOnClickListener(null);
    healthInformationTvView = null;
    // After this last pair, this object references neither the fragment nor any view.
    healthInformationItvView.setOnClickListener(null);
    healthInformationItvView = null;
  }
}
