/*
 * Connects MiInspectionActivity's image grid, four vital-sign fields and report field to the
 * layout, and sends save taps to saveInfo. The activity constructor searches the window decor view
 * and delegates to the view constructor. unbind nulls those fields and detaches the save listener,
 * and a second unbind throws.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.ui.view.MiMyEditText;
import com.ralvonia.medicalinterrogation.ui.view.UploadImageGridViewInScrollView;

public class MiInspectionActivity_ViewBinding implements Unbinder {
  private MiInspectionActivity target;

  /**
   * Only the save view is kept, because unbind must detach its listener and the activity has no
   * field for it.
   */
  private View saveTVView;

  @UiThread
  public MiInspectionActivity_ViewBinding(MiInspectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiInspectionActivity_ViewBinding(final MiInspectionActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view is not the stated class, and the
    // quoted label names the field in that message.
    target.imageGV = Utils.findRequiredViewAsType(source, R.id.imageGV, "field 'imageGV'", UploadImageGridViewInScrollView.class);
    target.bodyTemperatureET = Utils.findRequiredViewAsType(source, R.id.bodyTemperatureET, "field 'bodyTemperatureET'", EditText.class);
    target.heartRateET = Utils.findRequiredViewAsType(source, R.id.heartRateET, "field 'heartRateET'", EditText.class);
    target.systolicBloodPressureET = Utils.findRequiredViewAsType(source, R.id.systolicBloodPressureET, "field 'systolicBloodPressureET'", EditText.class);
    target.diastolicBloodPressureET = Utils.findRequiredViewAsType(source, R.id.diastolicBloodPressureET, "field 'diastolicBloodPressureET'", EditText.class);
    target.reportConclusionET = Utils.findRequiredViewAsType(source, R.id.reportConclusionET, "field 'reportConclusionET'", MiMyEditText.class);
    view = Utils.findRequiredView(source, R.id.saveTV, "method 'saveInfo'");
    saveTVView = view;
    // Debouncing drops a second tap that arrives before the listener re-enables, so saveInfo,
    // which may start an upload, runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MiInspectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the guard above.
    this.target = null;

    target.imageGV = null;
    target.bodyTemperatureET = null;
    target.heartRateET = null;
    target.systolicBloodPressureET = null;
    target.diastolicBloodPressureET = null;
    target.reportConclusionET = null;

    // The listener captures target, so it is removed to stop the view holding the activity.
    saveTVView.setOnClickListener(null);
    saveTVView = null;
  }
}
