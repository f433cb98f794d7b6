/*
 * Creates and edits patient records from form input before sending them to the record API. The
 * birth date text is parsed with the yyyy-MM-dd pattern, and the sex enum and chosen relation tag
 * are converted into the record's fields. The presenter also loads the relation choices for the
 * form. Create and edit subscriptions go into a CompositeSubscription that onUnSubscribe clears.
 * Results reach the view through success, initRelations and showOptionsPicker.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.entity.Sex;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.CommonInputTags;
import com.ralvonia.medicalinterrogation.ui.contract.CreatePatientRecordContract;
import com.ralvonia.rx.RxProgress;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class CreatePatientRecordPresenter implements CreatePatientRecordContract.Presenter {

    CreatePatientRecordContract.IView view;

    /**
     * One pattern is used for both parsing and formatting, e.g. "1990-05-12".
     */
    private final String dateFormat = "yyyy-MM-dd";

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public CreatePatientRecordPresenter(CreatePatientRecordContract.IView view) {
        this.view = view;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void createPatient(final String name, String birthDate, Sex sex, CommonInputTags relation, String defaultFlag, String idCard) {
        // The birth date is sent as epoch milliseconds. Text that fails to parse becomes the
        // current time (see parseToDate), so a malformed date is never rejected here.
        PatientRecord newRecord = new PatientRecord.Builder()
                .setIdCard(idCard)
                .setDefaultFlag(defaultFlag)
                .setName(name)
                .setBirthDate(parseToDate(birthDate).getTime())
                .setSex(String.valueOf(sex.getBjSex()))
                .setRelation(relation.getBizCode())
                .build();

        Subscription subscription = ApiClient.getRecordApi()
                .createPatientRecord(newRecord)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel("创建问诊人", null))
                .subscribe(new CallBack<PatientRecord>() {
                    @Override
                    public void onNext(PatientRecord patientRecord) {
                        // The view gets the record returned by the server, not the locally built
                        // one.
                        view.success(patientRecord);
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void editPatient(final PatientRecord origin, String name, String birthDate, Sex sex, CommonInputTags relation, String defaultFlag, String idCard) {
        // The passed record is changed in place before the request is sent, so the caller's object
        // keeps these edits whatever the server answers.
        origin.setName(name);
        origin.setBirthDate(parseToDate(birthDate).getTime());
        origin.setSex(String.valueOf(sex.getBjSex()));
        origin.setRelation(relation.getBizCode());
        origin.setDefaultFlag(defaultFlag);
        // If the record had an id card and the new value is null or empty, the field is set to an
        // empty string rather than null. In every other case the new value is copied as it is.
        if (!TextUtils.isEmpty(origin.getIdCard()) && TextUtils.isEmpty(idCard)) {
            origin.setIdCard("");
        } else {
            origin.setIdCard(idCard);
        }

        Subscription subscription = ApiClient.getRecordApi()
                .updatePatientRecord(origin)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel("正在保存信息", null))
                .subscribe(new CallBack<PatientRecord>() {
                    @Override
                    public void onNext(PatientRecord patientRecord) {
                        // Only the display texts computed by the server are taken from the
                        // response, and only when they are non-empty. The view then receives
                        // origin, not the returned record.
                        if (!TextUtils.isEmpty(patientRecord.getAgeView())) {
                            origin.setAgeView(patientRecord.getAgeView());
                        }

                        if (!TextUtils.isEmpty(patientRecord.getRelationView())) {
                            origin.setRelationView(patientRecord.getRelationView());
                        }
                        view.success(origin);
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public Date parseToDate(String date) {
        // Parses in the device's default locale. Any failure, including null input, is logged and
        // today's date is returned instead; for example "12/05/1990" yields the current date.
        Date result;
        // A new formatter is made on each call because SimpleDateFormat holds mutable state and is
        // not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            result = sdf.parse(date);
        } catch (Exception e) {
            LogUtils.e("DateUtils cannot parse date from " + date);
            result = new Date();
        }
        return result;
    }

    @Override
    public String parseToDateString(Date date) {
        // Formats with Locale.CHINA, whereas parseToDate uses the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.CHINA);
        return sdf.format(date);
    }

    @Override
    public void queryRelations(final boolean setDefault) {
        ApiClient.getRecordApi()
                .queryRecordLabels("relation")
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<List<CommonInputTags>>() {
                    @Override
                    public void onNext(List<CommonInputTags> commonInputTagses) {
                        // The relation list is always handed to the view. The picker is opened as
                        // well only when setDefault is false.
                        view.initRelations(commonInputTagses);
                        if (!setDefault) {
                            view.showOptionsPicker(commonInputTagses);
                        }
                    }
                });
    }
}
