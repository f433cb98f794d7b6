/*
 * Screen for entering a money amount. The starting value is read as a string extra under
 * MORE_MONEY_RESULT and shown in both the edit box and a mirror label, and each edit is copied to
 * the label. Finishing checks for a whole number from 1 to 1999 and returns it as an int extra
 * under the same key with RESULT_OK; the title bar's return button finishes with RESULT_CANCELED.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.R;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * description:  金额输入
 */

public class MoreMoneyActivity extends MiBaseActivity {

    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    public static final String MORE_MONEY_RESULT = "MORE_MONEY_RESULT";

    @Override
    protected int getLayoutId() {
        return R.layout.mi_activity_more_money;
    }

    @Override
    protected void initData() {
        super.initData();
        String stringExtra = getIntent().getStringExtra(MORE_MONEY_RESULT);
        etMoney.setText(stringExtra);
        tvMoney.setText(stringExtra);
        // Puts the cursor after any starting text; a null or empty extra puts it at 0.
        etMoney.setSelection(TextUtils.isEmpty(stringExtra) ? 0 : stringExtra.length());
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A color value of 0 is fully transparent.
        titleBar.setBackgroundColor(0);
        titleBar.setOnReturnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvMoney.setText(s);
            }
        });
    }

    @Override
    protected int getTitleId() {
        return R.string.mi_more_money;
    }

    @OnClick(R.id.finish_tv_view)
    public void onViewClicked() {
        try {
            String content = String.valueOf(etMoney.getText());
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showShort(ContextManager.getContext(), "请输入金额");
                return;
            }
            // Non-digit text, decimals such as "12.5" and values outside the int range throw here
            // and end in the catch block's error toast.
            int money = Integer.valueOf(content);
            // Example: "2000" and "0" both get the range message, while "1999" passes.
            if (money <= 0 || money > 1999) {
                ToastUtil.showShort(ContextManager.getContext(), "请输入1-1999之间的金额");
                return;
            }
            Intent intent = new Intent();
            // Stored as an int, although the starting value came in as a string, so the caller
            // must read it as an int.
            intent.putExtra(MORE_MONEY_RESULT, money);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            ToastUtil.showShort(ContextManager.getContext(), R.string.mi_money_error);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter; this screen does not talk to the network.
        return null;
    }
}
