/*
 * A screen built on DoctorDepartmentSortActivity with its own layout and two entry tiles: one
 * opens the doctor list and one starts the free-ask flow. Each click first records tracking events
 * through SensorsDataUtils and then navigates.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import butterknife.OnClick;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.api.MedicalInterrogation;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.R2;

public class FZMedicalInterrogationActivity extends DoctorDepartmentSortActivity{

    /**
     * This layout must also contain every view the base class binds, because both bindings search
     * the same view tree.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.mi_activity_medical_interrogation;
    }


    @OnClick(R2.id.expertsAskContainerRL)
    public void startDoctorListActivity(){
        SensorsDataUtils.sensorsAppNeedConsultDoctorClick(this,R.string.expert_consultation_b,"专家问诊");
        // This event is given the application-level context from ContextManager rather than the
        // activity.
        SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(),R.string.doctor_list_frompage_b,"我要问诊页-专家问诊");
        // Opens the doctor list with all three arguments set to null.
        ActivitySvc.startDoctorListActivity(null,null,null);
    }

    @OnClick(R2.id.fastAskContainerRL)
    public void startFreeAskActivity(){
        SensorsDataUtils.sensorsAppNeedConsultDoctorClick(this,R.string.quickly_consultation_b,"快速咨询");
        MedicalInterrogation.getInstance().startOldFreeAskActivity();
    }
}
