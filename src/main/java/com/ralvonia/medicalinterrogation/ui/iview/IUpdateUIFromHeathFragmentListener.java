package com.ralvonia.medicalinterrogation.ui.iview;

import com.ralvonia.medicalinterrogation.entity.PatientRecord;

/**
 * The host of the health information fragment, told when the fragment has the patient's record.
 */
public interface IUpdateUIFromHeathFragmentListener {

    void viewUpdateUi(PatientRecord patientRecord);
}
