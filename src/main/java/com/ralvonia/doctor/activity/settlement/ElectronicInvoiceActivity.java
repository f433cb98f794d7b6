/*
 * Shows an electronic invoice image and sends that invoice to an email address the user enters.
 * initLayout reads the invoice URL, order code and preset email from the intent extras and starts
 * loading the image with Glide. initView uses the email read in initLayout, so it must run after
 * it; it prefills the field when that email is non-empty and creates the presenter. The send
 * button checks the trimmed address and passes it with the order code to the presenter, which may
 * call close() to finish the screen. onDestroy unsubscribes the presenter.
 */
package com.ralvonia.doctor.activity.settlement;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.contracts.ElectronicInvoiceContract;
import com.ralvonia.doctor.activity.presenter.ElectronicInvoicePresenter;
import com.ralvonia.doctor.base.BaseActivity;

public class ElectronicInvoiceActivity extends BaseActivity implements ElectronicInvoiceContract.IView {

    @BindView(R.id.ll_title_back)
    LinearLayout mLlTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_invoice)
    ImageView mIvInvoice;
    @BindView(R.id.et_invoice_email)
    EditText mEtInvoiceEmail;
    @BindView(R.id.tv_send_email)
    TextView mTvSendEmail;
    private String invoiceUrl;
    private ElectronicInvoiceContract.Presenter presenter;
    private String ordersCode;
    private String email;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_electronicinvoice);
        invoiceUrl = getIntent().getStringExtra("invoiceUrl");
        ordersCode = getIntent().getStringExtra("ordersCode");
        email = getIntent().getStringExtra("email");
        // The URL comes straight from the extra; if the extra is absent, Glide is given null.
        viewShowInvoice(invoiceUrl);
    }

    @Override
    protected void initView() {
        // Title text means "electronic invoice".
        mTvTitle.setText("电子发票");
        if (!TextUtils.isEmpty(email)) {
            mEtInvoiceEmail.setText(email);
        }
        // The presenter is created here, so a send click or onDestroy relies on initView having
        // run.
        presenter = new ElectronicInvoicePresenter(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onPreCreate() {

    }

    @Override
    protected void onPostCreate() {

    }

    @Override
    protected void onAfterInit() {

    }

    @OnClick({R.id.ll_title_back, R.id.tv_send_email})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            case R.id.tv_send_email:
                // This local shadows the email field and reads the edited text. Trimming makes an
                // all-space entry count as empty.
                String email = mEtInvoiceEmail.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    // The toast says the email must not be empty; no request is made.
                    Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The order code is the value from the intent extra, not anything typed on screen.
                presenter.sendEmail(ordersCode,email);
                break;
        }
    }

    public void viewShowInvoice(String url) {
        Glide.with(this).load(url).into(mIvInvoice);
    }

    @Override
    public void close() {
        // Called through the view contract, so the presenter decides when the screen ends.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the presenter's subscriptions are released.
        presenter.onUnSubscribe();
    }
}
