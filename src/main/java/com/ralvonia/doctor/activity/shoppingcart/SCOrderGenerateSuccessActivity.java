/*
 * A confirmation screen shown after an order is submitted, titled "提交成功". It fills the layout,
 * title bar and button listeners through the BaseActivity hooks and leaves the other hooks empty.
 * The back arrow closes only this screen through AppManager, while the home-page button closes
 * every activity AppManager tracks except MainActivity, which returns the user there.
 */
package com.ralvonia.doctor.activity.shoppingcart;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.ui.activity.MainActivity;
import com.ralvonia.manager.AppManager;

public class SCOrderGenerateSuccessActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initExtra() {

    }

    @Override
    protected void initCache() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_shopping_car_order_generate_success);
    }

    @Override
    protected void initTitleBar() {
        ((TextView) findViewById(R.id.tvTitle)).setText("提交成功");
        ((ImageView) findViewById(R.id.btnMenu)).setVisibility(View.GONE);
    }

    @Override
    protected void bindListeners() {
        ((ImageView) findViewById(R.id.btnBack)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnGoHomePage)).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // AppManager closes its current activity, which is expected to be this screen.
                AppManager.getInstance().finishActivity();
                break;
            case R.id.btnGoHomePage:
                // Every other tracked activity, including this one and the earlier cart and
                // settlement screens, is finished so that only MainActivity remains.
                AppManager.getInstance().finishAllActivityExceptOne(MainActivity.class);
                break;
            default:
                break;
        }
    }


}
