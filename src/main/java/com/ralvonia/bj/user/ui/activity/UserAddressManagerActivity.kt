/*
 * Lists the user's addresses in a RecyclerView with pull-to-refresh, in either a manage mode or a
 * select mode chosen by the launching intent. The companion's startActivity writes the extras,
 * initProgressView copies them into fields at the start of initView, and initView then uses them
 * for the title and the adapter. The adapter calls back itemClick, which hands the chosen address
 * back to the caller, or edit, which opens the edit screen. List results arrive through the two
 * view-contract methods, which update the progress overlay, the refresh spinner and the empty
 * view. A successful return from the add or edit screen runs loadAddresses again.
 */
package com.ralvonia.bj.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.ralvonia.api.utils.NetUtils

import com.alibaba.fastjson.JSON
import com.ralvonia.bj.user.R
import com.ralvonia.bj.user.model.UserAddress
import com.ralvonia.bj.user.ui.adapter.UserAddressManagerAdapter
import com.ralvonia.bj.user.ui.contract.UserAddressManagerContract
import com.ralvonia.bj.user.ui.presenter.UserAddressManagerPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class UserAddressManagerActivity : UserBaseKtMvpActivity<UserAddressManagerPresenter>(), UserAddressManagerAdapter.EditAndItemClickListener, UserAddressManagerContract.IView {

    /**
     * Created in initView and null before that, hence the null check before setDatas.
     */
    private var adapter: UserAddressManagerAdapter? = null
    /**
     * Read from the intent in initProgressView and false when the extra is absent, which gives the
     * management title.
     */
    private var isSelect: Boolean = false//是否是选择的地址
    /**
     * Given to the adapter together with isSelect; null when the launching intent carries no such
     * extra.
     */
    private var addressId: String? = null
    /**
     * Request codes for the add and edit screens; onActivityResult ignores the code, so a
     * RESULT_OK from either screen reloads the list.
     */
    private val requestCodeAdd = 100
    private val requestCodeEdit = 105

    override fun getLayoutId(): Int {
        return R.layout.user_activity_address_manager
    }

    override fun initPresenter(): UserAddressManagerPresenter? {
        return UserAddressManagerPresenter(this)
    }

    override fun initView(bundle: Bundle?) {
        // Must run first because it fills isSelect and addressId, which the title and the adapter
        // below depend on.
        initProgressView()
        //设置title
        if (isSelect) {
            (findViewById<View>(R.id.titleTV) as TextView).text = "地址选择"
        } else {
            (findViewById<View>(R.id.titleTV) as TextView).text = "地址管理"
        }
        (findViewById<View>(R.id.nextTV) as TextView).text = "添加新地址"
        //设置事件
        (findViewById<View>(R.id.backRL) as RelativeLayout).setOnClickListener {
            //返回
            finish()
        }
        (findViewById<View>(R.id.nextRL) as RelativeLayout).setOnClickListener {
            //添加地址
            UserAddressAddAndEditActivity.startAddActivity(this@UserAddressManagerActivity, requestCodeAdd)
        }
        //找到recyclerview
        (findViewById<View>(R.id.userAddressRV) as RecyclerView).setLayoutManager(LinearLayoutManager(this))
        //初始化接收地址adapter
        adapter = UserAddressManagerAdapter(this, isSelect, addressId, ArrayList<UserAddress>(), this)
        (findViewById<View>(R.id.userAddressRV) as RecyclerView).setAdapter(adapter)
        //下拉刷新
        (findViewById<View>(R.id.smartRefreshLayout) as SmartRefreshLayout).setEnableLoadmore(false)
        (findViewById<View>(R.id.smartRefreshLayout) as SmartRefreshLayout).setEnableRefresh(true)
        (findViewById<View>(R.id.smartRefreshLayout) as SmartRefreshLayout).setOnRefreshListener { refreshLayout -> loadAddresses(false) }
        //加载数据
        loadAddresses(true)
    }


    /**
     * Despite its name, this only copies the two extras into fields. The base class's
     * initProgressView is private, so this is a separate method and does not replace the overlay
     * setup done in onCreate.
     */
    protected fun initProgressView() {
        //1.取出传递过来的参数
        isSelect = intent.getBooleanExtra(EXTRA_ISSELECT, false)//是否是选择的地址
        addressId = intent.getStringExtra(EXTRA_ADDRESSID)//地址id
    }

    /**
     * item点击事件
     */
    override fun itemClick(position: Int, userAddress: UserAddress?) {
        // Returns the address to the caller as a fastjson string under "address", plus its id,
        // then closes the screen; a null userAddress leaves the id extra null.
        val intent = Intent()
        intent.putExtra("address", JSON.toJSONString(userAddress))
        intent.putExtra(EXTRA_ADDRESSID, userAddress?.addressId)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * 编辑接收地址
     */
    override fun edit(userAddress: UserAddress?) {
        // The !! throws a NullPointerException if the adapter passes null; the edit screen's
        // result comes back under requestCodeEdit.
        UserAddressAddAndEditActivity.startEditActivity(this, userAddress!!, requestCodeEdit)
    }

    override fun setListeners() {
    }

    /**
     * 获取地址 成功
     */
    override fun getRecieverAddressSuccess(mallAddresses: List<UserAddress>?) {
        // Clears the loading overlay first, then stops the pull-to-refresh spinner only if a pull
        // started this load.
        if (progressView != null) progressView!!.loadSuccess()
        if ((findViewById<View>(R.id.smartRefreshLayout) as SmartRefreshLayout).isRefreshing) {
            (findViewById<View>(R.id.smartRefreshLayout) as SmartRefreshLayout).finishRefresh()
        }
        // Null and empty lists are handled alike: the empty view is shown and the list container
        // is hidden. Otherwise the adapter's data is replaced with the new list.
        if (mallAddresses != null && mallAddresses.size > 0) {
            (findViewById<View>(R.id.receiverEmptyRV) as RelativeLayout).visibility = View.GONE
            (findViewById<View>(R.id.smartRefreshLayout) as SmartRefreshLayout).visibility = View.VISIBLE
            if (adapter != null) {
                adapter!!.setDatas(mallAddresses)
            }
        } else {
            (findViewById<View>(R.id.receiverEmptyRV) as RelativeLayout).visibility = View.VISIBLE
            (findViewById<View>(R.id.smartRefreshLayout) as SmartRefreshLayout).visibility = View.GONE
        }
    }

    /**
     * 获取收货地址失败
     */
    override fun getRecieverAddressError(message: String?) {
        if ((findViewById<View>(R.id.smartRefreshLayout) as SmartRefreshLayout).isRefreshing) {
            (findViewById<View>(R.id.smartRefreshLayout) as SmartRefreshLayout).finishRefresh()
        }
        // Stops the spinner the same way the success path does, then puts the overlay into its
        // failure state with a fixed message.
        if (progressView != null) progressView!!.loadFail("获取地址失败")
    }

    //加载收获地址
    private fun loadAddresses(isShowProgress: Boolean) {
        // With a network connection, the overlay's loading state is shown only when isShowProgress
        // is true. initView and onActivityResult pass true, while pull-to-refresh passes false, so
        // only the refresh header shows. Without a network the overlay shows its no-network state
        // whatever the flag.
        if (NetUtils.isNetAvailable(mContext)) {
            if (isShowProgress) if (progressView != null) progressView!!.startLoading()
        } else {
            if (progressView != null) progressView!!.noNet()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled add or edit leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            loadAddresses(true)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {

        /**
         * Keys shared by startActivity, initProgressView and itemClick; itemClick also uses
         * EXTRA_ADDRESSID for the id it returns.
         */
        val EXTRA_ISSELECT = "isSelect"
        val EXTRA_ADDRESSID = "addressId"

        /**
         * Starts this screen for a result; in select mode the caller gets the picked address in
         * onActivityResult with RESULT_OK.
         */
        fun startActivity(activity: Activity, isSelect: Boolean, addressId: String, requestCode: Int) {
            val intent = Intent(activity, UserAddressManagerActivity::class.java)
            intent.putExtra(EXTRA_ISSELECT, isSelect)
            intent.putExtra(EXTRA_ADDRESSID, addressId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

}
