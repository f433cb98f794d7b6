/*
 * Shows the screen after a successful order payment. Its only action is the go-home button, which
 * uses AppManager to finish every tracked activity except MainActivity, so the user returns to the
 * main screen.
 */
package com.ralvonia.doctor.activity.settlement;

import android.view.View;

import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.ui.activity.MainActivity;
import com.ralvonia.manager.AppManager;

public class OrderPaySuccessActivity extends BaseActivity {
    @Override
    protected void onPreCreate() {

    }

    @Override
    protected void onPostCreate() {

    }

    @Override
    protected void onAfterInit() {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.order_pay_success);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_go_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is the one activity kept, so this screen closes too.
                AppManager.getInstance().finishAllActivityExceptOne(MainActivity.class);
            }
        });
    }
}
