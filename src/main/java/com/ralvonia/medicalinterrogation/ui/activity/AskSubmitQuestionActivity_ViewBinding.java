/*
 * Binds the activity's views and click handlers in Butter Knife's binding shape. Each id is looked
 * up under a root view, and each lookup names the field or method it is for. Clicks on the two
 * patient views call createPatient; the default-pictures view calls addPicture and the history row
 * calls importQuestionHistory. The click views are kept so that unbind can clear the target's
 * fields and remove every listener, and a second unbind throws.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.ui.widget.IconTextView;

public class AskSubmitQuestionActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private AskSubmitQuestionActivity target;

    @UiThread
    public AskSubmitQuestionActivity_ViewBinding(AskSubmitQuestionActivity target) {
        // Uses the window's decor view as the root, so every view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AskSubmitQuestionActivity_ViewBinding(final AskSubmitQuestionActivity target, View source) {
        this.target = target;

        // The required lookups expect every id to exist with the given type and report the named
        // field otherwise.
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.choosePatientName = Utils.findRequiredViewAsType(source, R.id.choose_patient_name, "field 'choosePatientName'", TextView.class);
        target.choosePatientSexage = Utils.findRequiredViewAsType(source, R.id.choose_patient_sexage, "field 'choosePatientSexage'", TextView.class);
        target.personalFilesInfo = Utils.findRequiredViewAsType(source, R.id.personal_files_info, "field 'personalFilesInfo'", LinearLayout.class);
        // tvAddPatient is both a field and a click source; the view is also kept in
        // tvAddPatientView so that unbind can detach its listener.
        View viewSource = Utils.findRequiredView(source, R.id.tvAddPatient, "field 'tvAddPatient' and method 'createPatient'");
        target.tvAddPatient = Utils.castView(viewSource, R.id.tvAddPatient, "field 'tvAddPatient'", TextView.class);
        tvAddPatientView = viewSource;
        // A debouncing listener drops quick repeated clicks before forwarding to createPatient.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.createPatient();
            }
        });

        target.ivEnter = Utils.findRequiredViewAsType(source, R.id.iv_enter, "field 'ivEnter'", IconTextView.class);

        // The add-patient row forwards to the same createPatient as the text, so both open the
        // same create or select flow.
        viewSource = Utils.findRequiredView(source, R.id.rl_add_patientid, "field 'rlAddPatientId' and method 'createPatient'");
        target.rlAddPatientId = Utils.castView(viewSource, R.id.rl_add_patientid, "field 'rlAddPatientId'", RelativeLayout.class);
        rlAddPatientIdView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.createPatient();
            }
        });

        target.gvImageItems = Utils.findRequiredViewAsType(source, R.id.gvImageItems, "field 'gvImageItems'", GridView.class);
        // The default-pictures image both fills ivDefaultPics and opens the picker through
        // addPicture.
        viewSource = Utils.findRequiredView(source, R.id.iv_default_pics, "field 'ivDefaultPics' and method 'addPicture'");
        target.ivDefaultPics = Utils.castView(viewSource, R.id.iv_default_pics, "field 'ivDefaultPics'", ImageView.class);
        ivDefaultPicsView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addPicture();
            }
        });

        target.llDefaultPics = Utils.findRequiredViewAsType(source, R.id.ll_default_pics, "field 'llDefaultPics'", LinearLayout.class);
        target.llInputBoard = Utils.findRequiredViewAsType(source, R.id.llInputBoard, "field 'llInputBoard'", LinearLayout.class);

        // The history row has no field on the activity; it is bound only for its click, which
        // calls importQuestionHistory.
        viewSource = Utils.findRequiredView(source, R.id.importQuestionHistoryRL, "method 'importQuestionHistory'");
        importQuestionHistoryView = viewSource;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.importQuestionHistory();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AskSubmitQuestionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etContent = null;
        target.tvCount = null;
        target.choosePatientName = null;
        target.choosePatientSexage = null;
        target.personalFilesInfo = null;
        target.tvAddPatient = null;
        target.ivEnter = null;
        target.rlAddPatientId = null;
        target.gvImageItems = null;
        target.ivDefaultPics = null;
        target.llDefaultPics = null;
        target.llInputBoard = null;

        // Removing the listeners drops the click views' references to the anonymous listeners,
        // which hold the target activity.
        tvAddPatientView.setOnClickListener(null);
        tvAddPatientView = null;
        rlAddPatientIdView.setOnClickListener(null);
        rlAddPatientIdView = null;
        ivDefaultPicsView.setOnClickListener(null);
        ivDefaultPicsView = null;
        importQuestionHistoryView.setOnClickListener(null);
        importQuestionHistoryView = null;
    }

    /**
     * Views that received click listeners, kept only so unbind can remove those listeners.
     */
    private View tvAddPatientView;
    private View rlAddPatientIdView;
    private View ivDefaultPicsView;
    private View importQuestionHistoryView;
}
