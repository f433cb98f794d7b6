/*
 * Hosts ShoppingCartFragment as its only content. initLayout sets the layout. initViews creates
 * the fragment with its dialog flag and back button turned on, then puts it in llShoppingCar under
 * the tag "shoppingCartFragment", replacing whatever was there. The other base-class hooks are
 * empty.
 */
package com.ralvonia.doctor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.fragment.shoppingcart.ShoppingCartFragment;

/**
 * 购物车模块
 */
public class ShoppingCarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_shopping_car);
    }

    @Override
    protected void initViews() {
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        //需要显示对话框
        fragment.isNeedDialogShow = true;
        // 设置显示 左上角返回按钮
        fragment.setIsShowBackBtn(true);
        // Both flags are set on the instance before the transaction, so they are in place when the
        // fragment is attached.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.llShoppingCar, fragment, "shoppingCartFragment");
        ft.commit();
    }

    @Override
    protected void showNoNet() {

    }

    @Override
    protected void showContent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

}
