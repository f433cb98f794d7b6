/*
 * Provides the screen for adding a delivery address or editing an existing one: receiver name,
 * phone, a region picked from a picker, and a detail line. The companion starters put a mode extra
 * in the intent, and initView reads it to set the labels and, when editing, to prefill the fields
 * from a serialized UserAddress. The province, city and area fields are shared state: they are
 * written by the edit prefill and by the picker callback, shown by refreshAreaText, and checked by
 * the save validation. Each text field has a clear icon that EditTextWatcher shows only while the
 * field holds text. The contract's success callbacks set RESULT_OK and finish, so the launching
 * screen learns the outcome through onActivityResult.
 */
package com.ralvonia.bj.user.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.ralvonia.api.utils.ShowMessage
import cn.ralvonia.api.utils.Utils
import cn.ralvonia.api.utils.VertifyUtils

import com.ralvonia.bj.user.R
import com.ralvonia.bj.user.model.UserAddress
import com.ralvonia.bj.user.model.UserAddressAdd
import com.ralvonia.bj.user.ui.contract.UserAddressAddAndEditContract
import com.ralvonia.bj.user.ui.dialog.DeleteMedicationPersonDialog
import com.ralvonia.bj.user.ui.presenter.UserAddressAddAndEditPresenter
import com.ralvonia.bj.user.view.AddressSelectPicker

class UserAddressAddAndEditActivity : UserBaseKtMvpActivity<UserAddressAddAndEditPresenter>(),
    View.OnClickListener, UserAddressAddAndEditContract.IView {

    /**
     * Holds OPERATION_ADD or OPERATION_EDIT; it stays null if the intent lacks the extra, and then
     * neither mode branch in initView or onClick runs.
     */
    private var operation: String? = null
    /**
     * The region parts stay null until the edit prefill or a picker selection sets them;
     * refreshAreaText joins them for display.
     */
    private var province: String? = null
    private var city: String? = null
    private var area: String? = null
    /**
     * Set only in edit mode; the delete dialog's confirm reads it.
     */
    private var userAddress: UserAddress? = null

    companion object {

        private const val EXTRA_OPERATION = "extra_operation"
        private const val EXTRA_OPERATION_EDIT_ADDRESS = "extra_operation_edit_address"

        private const val OPERATION_ADD = "extra_operation_add"
        private const val OPERATION_EDIT = "extra_operation_edit"

        /**
         * Launches for a result, so the caller receives RESULT_OK after a successful add.
         */
        fun startAddActivity(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, UserAddressAddAndEditActivity::class.java)
            intent.putExtra(EXTRA_OPERATION, OPERATION_ADD)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * The address is read back in initView with getSerializableExtra and cast, so UserAddress
         * must be Serializable for this round trip.
         */
        fun startEditActivity(activity: Activity, mallAddress: UserAddress, requestCode: Int) {
            val intent = Intent(activity, UserAddressAddAndEditActivity::class.java)
            intent.putExtra(EXTRA_OPERATION, OPERATION_EDIT)
            intent.putExtra(EXTRA_OPERATION_EDIT_ADDRESS, mallAddress)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.user_activity_address_add_and_edit
    }

    override fun initPresenter(): UserAddressAddAndEditPresenter? {
        return UserAddressAddAndEditPresenter(this)
    }

    override fun setListeners() {
    }

    /**
     * Shows a toast, reports RESULT_OK and closes. The update and delete success callbacks below
     * follow the same pattern.
     */
    override fun addRecieverAddressSuccessView(mallAddressAdd: UserAddressAdd?) {
        ShowMessage.showToast(this@UserAddressAddAndEditActivity, "地址添加成功")
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun addRecieverAddressFailureView(errMsg: String?) {
    }

    override fun updateAddresssSuccessView(msg: String?) {
        ShowMessage.showToast(this@UserAddressAddAndEditActivity, msg)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun updateAddresssFailureView(errMsg: String?) {
    }

    override fun deleteRecieverAddressSuccessView(msg: String?) {
        ShowMessage.showToast(this@UserAddressAddAndEditActivity, msg)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun deleteRecieverAddressFailureView(errMsg: String?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Read first because the mode decides the labels, the prefill and whether the delete
        // action gets a listener.
        operation = intent.getStringExtra(EXTRA_OPERATION)
        var receiverNameET = findViewById<EditText>(R.id.receiverNameET)
        var receiverNameIV = findViewById<ImageView>(R.id.receiverNameIV)
        // Each field is paired with its own clear icon, so typing toggles only that icon.
        receiverNameET.addTextChangedListener(EditTextWatcher(receiverNameIV))

        var contactPhoneET = findViewById<EditText>(R.id.contactPhoneET)
        var contactPhoneIV = findViewById<ImageView>(R.id.contactPhoneIV)
        contactPhoneET.addTextChangedListener(EditTextWatcher(contactPhoneIV))

        var detailAddressET = findViewById<EditText>(R.id.detailAddressET)
        var detailAddressIV = findViewById<ImageView>(R.id.detailAddressIV)
        detailAddressET.addTextChangedListener(EditTextWatcher(detailAddressIV))

        // In add mode the default-address checkbox stays visible.
        if (OPERATION_ADD == operation) {
            findViewById<TextView>(R.id.titleTV).setText("添加新地址")
            findViewById<Button>(R.id.saveBT).setText("确定")
        } else if (OPERATION_EDIT == operation) {
            findViewById<TextView>(R.id.titleTV).setText("地址编辑")
            findViewById<TextView>(R.id.nextTV).setText("删除")
            findViewById<View>(R.id.nextRL).setOnClickListener(this)
            findViewById<Button>(R.id.saveBT).setText("保存")
            userAddress = intent.getSerializableExtra(EXTRA_OPERATION_EDIT_ADDRESS) as UserAddress
            // The edited address must carry a non-null name, phone and detail address, because
            // each !! throws otherwise.
            fillEditText(findViewById<EditText>(R.id.receiverNameET),userAddress?.recieverName!!)
            fillEditText(findViewById<EditText>(R.id.contactPhoneET),userAddress?.contacePhone!!)
            province = userAddress?.getProvince()
            city = userAddress?.getCity()
            area = userAddress?.getArea()
            // Runs after the three region fields are copied, so the area TextView shows the joined
            // region.
            refreshAreaText()
            fillEditText(findViewById<EditText>(R.id.detailAddressET),userAddress?.getDetailAddress()!!)
            findViewById<CheckBox>(R.id.defaultAddressCB).visibility = View.GONE
        }
        // These listeners are attached in both modes; nextRL gets one only in the edit branch
        // above, so add mode offers no delete.
        findViewById<RelativeLayout>(R.id.backRL).setOnClickListener(this)
        findViewById<TextView>(R.id.areaAddressTV).setOnClickListener(this)
        findViewById<Button>(R.id.saveBT).setOnClickListener(this)
        // Setting null empties the field, which fires the watcher and hides this same icon.
        findViewById<ImageView>(R.id.receiverNameIV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<EditText>(R.id.receiverNameET).setText(null)
            }
        })
        findViewById<ImageView>(R.id.contactPhoneIV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<EditText>(R.id.contactPhoneET).setText(null)
            }
        })
       
        findViewById<ImageView>(R.id.detailAddressIV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<EditText>(R.id.detailAddressET).setText(null)
            }
        })
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch.
        var id = v?.id
        if (id == R.id.backRL) {
            finish()
        } else if (id == R.id.areaAddressTV) {
            Utils.hideKeyBoard(this@UserAddressAddAndEditActivity)
            // Unset parts are passed as empty strings because the picker takes non-null values.
            showAddressPicker(province ?: "", city ?: "", area ?: "")
        } else if (id == R.id.saveBT) {
            // Values are trimmed, so input made only of spaces counts as empty in the checks
            // below.
            val receiverName = findViewById<EditText>(R.id.receiverNameET).getText().toString().trim()
            val contactPhone = findViewById<EditText>(R.id.contactPhoneET).getText().toString().trim()
            val areaAddress = findViewById<TextView>(R.id.areaAddressTV).getText().toString().trim()
            val detailAddress = findViewById<EditText>(R.id.detailAddressET).getText().toString().trim()
            val isDefault = findViewById<CheckBox>(R.id.defaultAddressCB).isChecked()
            // The checks run in order and stop at the first failure, showing one toast and
            // returning.
            if (TextUtils.isEmpty(receiverName)) {
                ShowMessage.showToast(this@UserAddressAddAndEditActivity, "收货人不能为空")
                return
            }
            if (TextUtils.isEmpty(contactPhone)) {
                ShowMessage.showToast(this@UserAddressAddAndEditActivity, "电话号码不能为空")
                return
            }
            if (!VertifyUtils.isMobileNO(contactPhone)) {
                ShowMessage.showToast(this@UserAddressAddAndEditActivity, "手机号不正确")
                return
            }
            // This passes as soon as any one of the three region parts is non-empty.
            if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(area)) {
                ShowMessage.showToast(this@UserAddressAddAndEditActivity, "所在地区不能为空")
                return
            }
            if (TextUtils.isEmpty(detailAddress)) {
                ShowMessage.showToast(this@UserAddressAddAndEditActivity, "详细地址不能为空")
                return
            }
            // Length is counted after trimming, so "1234" is rejected and "12345" passes.
            if (detailAddress.length < 5) {
                ShowMessage.showToast(this@UserAddressAddAndEditActivity, "详细地址不少于5个字")
                return
            }
            if (OPERATION_ADD == operation) {
                //添加
            } else if (OPERATION_EDIT == operation) {
                //编辑
            }
        } else if (id == R.id.nextRL) {
            //删除
            DeleteAddressDialog().show()
        }
    }

    /**
     * Declared inner so that confirm can read the activity's userAddress; the base dialog receives
     * the activity and the prompt text.
     */
    inner class DeleteAddressDialog : DeleteMedicationPersonDialog(
        this@UserAddressAddAndEditActivity,"确定要删除改地址吗？") {

        override fun onClick(v: View?) {
        }

        /**
         * The dialog is dismissed first; for an address flagged as default, only a toast is shown.
         */
        override fun confirm(dialog: Dialog?) {
            dialog?.dismiss()
            if (userAddress != null) {
                val isDefault = userAddress?.isDefaultAddress()!!
                if (isDefault) {
                    ShowMessage.showToast(mContext, "默认地址不可删除")
                }
            }
        }
    }

    /**
     * The picker starts from the current selection. A selection writes the activity fields through
     * the qualified this, because the callback parameters shadow them, and then refreshes the area
     * text. Cancel changes nothing.
     */
    private fun showAddressPicker(province: String, city: String, area: String) {
        var addressSelectPicker = AddressSelectPicker(
            this@UserAddressAddAndEditActivity, province, city, area
        )
            .setOnCityItemClickListener(object : AddressSelectPicker.SelectePickerValueListener {
                override fun onSelectedValues(
                    province: String,
                    city: String,
                    area: String) {
                    this@UserAddressAddAndEditActivity.province = province
                    this@UserAddressAddAndEditActivity.city = city
                    this@UserAddressAddAndEditActivity.area = area
                    refreshAreaText()
                }

                override fun onCancel() {
                }
            })
        addressSelectPicker.show()
    }

    /**
     * Empty strings are skipped so the field keeps its hint. The cursor is moved to the end of the
     * filled text.
     */
    private fun fillEditText(text: EditText, s: String) {
        if (!TextUtils.isEmpty(s)) {
            text.setText(s)
            text.setSelection(s.length)
        }
    }

    /**
     * Joins the non-empty parts with no separator; for example province "A", city null and area
     * "C" give "AC".
     */
    private fun refreshAreaText() {
        var sb = StringBuilder()
        if (!TextUtils.isEmpty(province)) {
            sb.append(province)
        }
        if (!TextUtils.isEmpty(city)) {
            sb.append(city)
        }
        if (!TextUtils.isEmpty(area)) {
            sb.append(area)
        }
        findViewById<TextView>(R.id.areaAddressTV).setText(sb.toString())
    }

    /**
     * Holds the icon for one field and switches it between GONE for empty text and VISIBLE for any
     * text on every change.
     */
    private class EditTextWatcher(deleteIV: ImageView) : TextWatcher {
        private var deleteIV: ImageView

        init {
            this.deleteIV = deleteIV
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}


        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            if (TextUtils.isEmpty(charSequence)) {
                deleteIV.setVisibility(View.GONE)
            } else {
                deleteIV.setVisibility(View.VISIBLE)
            }
        }


        override fun afterTextChanged(editable: Editable) {}
    }
}
