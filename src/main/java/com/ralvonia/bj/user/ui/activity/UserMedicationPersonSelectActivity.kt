/*
 * Lets the user pick a medication person from a list and returns the choice to the caller started
 * via startActivityForResult. The adapter starts with an empty list and calls back into this
 * activity for item taps, edits and deletes. An item tap sets RESULT_OK and finishes; delete opens
 * a confirmation dialog whose confirm only dismisses it.
 */
package com.ralvonia.bj.user.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.ralvonia.bj.user.R
import com.ralvonia.bj.user.model.UserAddress
import com.ralvonia.bj.user.ui.adapter.UserMedicationPersonSelectAdapter
import com.ralvonia.bj.user.ui.dialog.DeleteMedicationPersonDialog
import com.ralvonia.bj.user.ui.presenter.UserMedicationPersonSelectPresenter

import kotlinx.android.synthetic.main.user_activity_medication_person_select.*

/**
 * 用药人选择界面
 */

class UserMedicationPersonSelectActivity : UserBaseKtMvpActivity<UserMedicationPersonSelectPresenter>(), UserMedicationPersonSelectAdapter.EditDeleteAndItemClickListener {
    // Assigned in initView; touching it earlier throws because it is lateinit.
    private lateinit var adapter: UserMedicationPersonSelectAdapter

    companion object {
        /**
         * The caller receives the result in its onActivityResult under this requestCode.
         */
        fun startActivity(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, UserMedicationPersonSelectActivity::class.java), requestCode)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_medication_person_select
    }

    override fun initPresenter(): UserMedicationPersonSelectPresenter? {
        return UserMedicationPersonSelectPresenter()
    }

    override fun initView(savedInstanceState: Bundle?) {
        titleTV.text = "选择用药人"
        medicationPersonRV.layoutManager = LinearLayoutManager(this)
        // The activity serves both as context and as the adapter's click and edit/delete listener.
        adapter = UserMedicationPersonSelectAdapter(this, arrayListOf(), this)
        medicationPersonRV.adapter = adapter
        backRL.setOnClickListener {
            finish()
        }
    }

    override fun setListeners() {
    }

    // Neither position nor userAddress is read, so the caller only learns that RESULT_OK was set.
    override fun itemClick(position: Int, userAddress: UserAddress?) {
        val intent = Intent()
        intent.putExtra("", "")
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun edit(userAddress: UserAddress?) {
    }

    override fun delete() {
        DeleteDialog().show()
    }

    // Declared inner so the constructor can pass the outer activity as the dialog's context.
    inner class DeleteDialog : DeleteMedicationPersonDialog(this@UserMedicationPersonSelectActivity, "是否删除该用药人") {
        override fun confirm(dialog: Dialog?) {
            dialog?.dismiss()
        }

        override fun onClick(v: View?) {
        }
    }
}
