/*
 * Form screen for adding or editing a medication person. The mode comes from an operation extra
 * that the companion's two launchers set. initView sets the title and, in edit mode, fills in the
 * name and phone from a UserAddress passed as a serializable extra, while clearing the sex, age
 * and ID card fields. Taps arrive in onClick, where the save button runs initProgressView. That
 * method reads the form fields and checks them in a fixed order, stopping with a toast at the
 * first failure.
 */
package com.ralvonia.bj.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import cn.ralvonia.api.utils.ShowMessage

import com.ralvonia.bj.user.R
import com.ralvonia.bj.user.model.UserAddress
import com.ralvonia.bj.user.ui.presenter.UserEditMedicationPersonPresenter

class UserEditMedicationPersonActivity : UserBaseKtMvpActivity<UserEditMedicationPersonPresenter>(), View.OnClickListener {

    /**
     * 当前的操作
     */
    private lateinit var operation: String

    override fun getLayoutId(): Int {
        return R.layout.user_activity_edit_medication_person
    }

    override fun initPresenter(): UserEditMedicationPersonPresenter? {
        return UserEditMedicationPersonPresenter()
    }

    override fun setListeners() {

    }

    override fun initView(bundle: Bundle?) {
        // Any value other than the two operation constants leaves the layout's title and fields
        // unchanged.
        operation = intent.getStringExtra(EXTRA_OPERATION)
        if (TextUtils.equals(operation, EXTRA_OPERATION_ADD)) {
            //添加
            (findViewById<View>(R.id.titleTV) as TextView).text = "添加用药人"
        } else if (TextUtils.equals(operation, EXTRA_OPERATION_EDIT)) {
            //编辑
            (findViewById<View>(R.id.titleTV) as TextView).text = "编辑用药人"
            // The cast needs the extra written by startEditActivity; in add mode this extra is
            // absent and is never read.
            val medicationPerson = intent.getSerializableExtra(EXTRA_OPERATION_EDIT_MEDICATION_PERSON) as UserAddress
            (findViewById<View>(R.id.medicationPersonNameET) as EditText).setText(medicationPerson.recieverName)
            (findViewById<View>(R.id.medicationPersonSexTV) as TextView).text = ""
            (findViewById<View>(R.id.medicationPsersonAgeET) as EditText).setText("")
            (findViewById<View>(R.id.medicationPersonPhoneET) as EditText).setText(medicationPerson.contacePhone)
            (findViewById<View>(R.id.medicationPersonIdCardET) as EditText).setText("")
        }
        //设置事件
        (findViewById<View>(R.id.backRL) as RelativeLayout).setOnClickListener(this)
        (findViewById<View>(R.id.medicationPsersonSexRL) as RelativeLayout).setOnClickListener(this)
        (findViewById<View>(R.id.saveAndUseBT) as Button).setOnClickListener(this)
    }

    /**
     * v may be null, which gives a null id that matches no branch.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.backRL//返回
        ) {
            finish()
        } else if (id == R.id.medicationPsersonSexRL//性别
        ) {
        } else if (id == R.id.saveAndUseBT) {
            initProgressView()
        }
    }

    /**
     * A private method, unrelated to the base class's private method of the same name. Name and
     * age are required, while the phone and ID card are checked only when they are filled in.
     */
    private fun initProgressView() {
        val medicationPersonName = (findViewById<View>(R.id.medicationPersonNameET) as EditText).text.toString().trim()
        val sex = (findViewById<View>(R.id.medicationPersonSexTV) as TextView).text.toString().trim()
        val age = (findViewById<View>(R.id.medicationPsersonAgeET) as EditText).text.toString().trim()
        val phone = (findViewById<View>(R.id.medicationPersonPhoneET) as EditText).text.toString().trim()
        val idCard = (findViewById<View>(R.id.medicationPersonIdCardET) as EditText).text.toString().trim()
        val isDefault = (findViewById<View>(R.id.defaultMedicationPersonCB) as CheckBox).isChecked.toString()
        if (TextUtils.isEmpty(medicationPersonName)) {
            ShowMessage.showToast(this, "请填写姓名")
            return
        }
        if (TextUtils.isEmpty(age)) {
            ShowMessage.showToast(this, "请填写年龄")
            return
        }
        if (!TextUtils.isEmpty(phone)) {
            // Example: 13800000000 passes because it starts with 1 and has 11 characters;
            // 1380000000 fails on length, and 23800000000 fails on the first digit.
            if (!(phone.startsWith("1") && phone.length == 11)) {
                ShowMessage.showToast(this, "请输入正确格式的手机号")
                return
            }
        }
        if (!TextUtils.isEmpty(idCard)) {
            // Only the length is checked, so any 15- or 18-character entry passes and a
            // 17-character entry fails.
            if (!(idCard.length == 15 || idCard.length == 18)) {
                ShowMessage.showToast(this, "请输入正确格式的身份证号")
                return
            }
        }
    }

    companion object {

        /**
         * 传参标记
         */
        private val EXTRA_OPERATION = "extra_operation"//传递的参数

        private val EXTRA_OPERATION_EDIT_MEDICATION_PERSON = "extra_operation_edit_medication_person"//传递的参数

        /**
         * 可以操作的值
         * 1. 添加
         * 2. 编辑
         */
        private val EXTRA_OPERATION_ADD = "extra_operation_add"//添加
        private val EXTRA_OPERATION_EDIT = "extra_operation_edit"//编辑

        /**
         * 启动添加用药人页面
         */
        fun startAddActivity(activity: Activity, requestCode: Int) {
            // Starts the screen in add mode for a result, with no person extra attached.
            val intent = Intent(activity, UserEditMedicationPersonActivity::class.java)
            intent.putExtra(EXTRA_OPERATION, EXTRA_OPERATION_ADD)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * 启动编辑用药人页面
         */
        fun startEditActivity(activity: Activity, mallAddress: UserAddress, requestCode: Int) {
            // Edit mode also carries mallAddress, which initView reads back with
            // getSerializableExtra.
            val intent = Intent(activity, UserEditMedicationPersonActivity::class.java)
            intent.putExtra(EXTRA_OPERATION, EXTRA_OPERATION_EDIT)
            intent.putExtra(EXTRA_OPERATION_EDIT_MEDICATION_PERSON, mallAddress)
            activity.startActivityForResult(intent, requestCode)
        }
    }

}
