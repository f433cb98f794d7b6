/*
 * Hosts the shopping-cart fragment in a container layout and uses no presenter, so getPresenter
 * returns null.
 */
package com.jk.mall.ui.activity;

import android.support.v4.app.FragmentTransaction;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.jk.mall.R;
import com.jk.mall.ui.base.BaseActivity;
import com.jk.mall.ui.fragment.MallShopCarFragment;

/**
 * description：商城购物车容器activity
 */
public class MallShopCarActivity extends BaseActivity {
    private MallShopCarFragment shopCarFragment;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_activity_shop_car;
    }

    @Override
    protected void initViews() {
        // Looks for an existing fragment first. When the activity is recreated and the fragment
        // manager restores the cart, this avoids adding a second copy on top of it.
        shopCarFragment = (MallShopCarFragment) getSupportFragmentManager().findFragmentById(R.id.mallShopCarContainerFL);
        if (shopCarFragment == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            shopCarFragment = new MallShopCarFragment();
            fragmentTransaction.add(R.id.mallShopCarContainerFL, shopCarFragment);
            // The new fragment is only committed here, so it is attached later rather than before
            // initViews returns.
            fragmentTransaction.commit();
        }
    }
}
