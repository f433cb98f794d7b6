/*
 * Lets the user choose no invoice, an electronic invoice or a paper invoice, for either a personal
 * or a company title, and returns that choice to the calling screen as result extras.
 * initInvoiceState restores a saved choice from SPUtils, or else from the launching Intent, then
 * checks the matching radio buttons. onCheckedChanged keeps the invoiceType and isPersonal fields
 * in step with the two radio groups and shows only the input fields for that combination. On
 * confirm, confirmInvoice routes to one of four submit methods, which validate the visible fields,
 * set result code 100 and finish.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;

import org.norletia.common.util.util.SPUtils;

public class InvoiceInfoActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R2.id.ll_title_back)
    LinearLayout mLlTitleBack;
    @BindView(R2.id.ll_invoice_tip)
    LinearLayout mLlInvoiceTip;
    @BindView(R2.id.rb_no_invoice)
    RadioButton mRbNoInvoice;
    @BindView(R2.id.rb_electronic_invocie)
    RadioButton mRbElectronicInvocie;
    @BindView(R2.id.rb_invoice_paper)
    RadioButton mRbInvoicePaper;
    @BindView(R2.id.rg_invoice_type)
    RadioGroup mRgInvoiceType;
    @BindView(R2.id.rb_invoice_personal)
    RadioButton mRbInvoicePersonal;
    @BindView(R2.id.rb_invoice_company)
    RadioButton mRbInvoiceCompany;
    @BindView(R2.id.rg_invoice_title)
    RadioGroup mRgInvoiceTitle;
    @BindView(R2.id.et_invoice_title_name)
    EditText mEtInvoiceTitleName;
    @BindView(R2.id.et_invoice_company_name)
    EditText mEtInvoiceCompanyName;
    @BindView(R2.id.et_invoice_number)
    EditText mEtInvoiceNumber;
    @BindView(R2.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R2.id.ll_no_invoice)
    LinearLayout mLlNoInvoice;
    @BindView(R2.id.view_invoice)
    View mViewInvoice;
    @BindView(R2.id.fl_invoice_root)
    FrameLayout mFlInvoiceRoot;

    /**
     * Type codes shared by the "invoiceType" SPUtils key, the Intent extras and the result extra.
     * They are constant variables, which lets the switch in initInvoiceState use them as case
     * labels.
     */
    private final int noInvoiceType = 0;
    private final int electronicInvoiceType = 1;
    private final int paperInvoiceType = 2;
    /**
     * Current type code, written by initInvoiceState and onCheckedChanged and read by
     * confirmInvoice.
     */
    private int invoiceType;
    /**
     * True for a personal title, false for a company title; it decides which fields are shown and
     * which submit method runs.
     */
    private boolean isPersonal;

    /**
     * ButterKnife.bind must run before initInvoiceState, because that method uses the bound views
     * at once.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoiceinfo);
        ButterKnife.bind(this);
        initInvoiceState();
    }

    /**
     * A stored type of 1 or 2 wins over whatever the Intent carries; in every other case the
     * Intent supplies all five values. For example, with nothing stored (-1) and no extras, the
     * screen opens on "no invoice" with a personal title.
     */
    protected void initInvoiceState() {
        // Listeners are attached before the restored state is applied, so the setChecked calls
        // below can also run onCheckedChanged, including its tracking calls.
        mRgInvoiceTitle.setOnCheckedChangeListener(this);
        mRgInvoiceType.setOnCheckedChangeListener(this);
        // Each hint is built from HTML so that a leading asterisk is drawn in one colour and the
        // prompt text in another.
        mEtInvoiceTitleName.setHint(Html.fromHtml("<font color=\"#E56767\">*<font color=\"#3F3F3F\">请输入抬头名称"));
        mEtInvoiceCompanyName.setHint(Html.fromHtml("<font color=\"#E56767\">*<font color=\"#3F3F3F\">请输入企业全称"));
        mEtInvoiceNumber.setHint(Html.fromHtml("<font color=\"#E56767\">*<font color=\"#3F3F3F\">请输入纳税人识别号(数字或字母)"));
        // -1 matches no type code, so "nothing stored" falls through to the Intent branch.
        int invoiceType = SPUtils.getInstance().getInt("invoiceType", -1);
        boolean isPersonal;
        String titleName;
        String companyName;
        String invoiceNumber;
        if (invoiceType == electronicInvoiceType || invoiceType == paperInvoiceType) {
            isPersonal = SPUtils.getInstance().getBoolean("isPersonal");
            titleName = SPUtils.getInstance().getString("titleName");
            companyName = SPUtils.getInstance().getString("companyName");
            invoiceNumber = SPUtils.getInstance().getString("invoiceNumber");
        } else {
            // Missing string extras come back as null, and missing type and title extras default
            // to no invoice and personal.
            Intent intent = getIntent();
            invoiceType = intent.getIntExtra("invoiceType", noInvoiceType);
            isPersonal = intent.getBooleanExtra("isPersonal", true);
            titleName = intent.getStringExtra("titleName");
            companyName = intent.getStringExtra("companyName");
            invoiceNumber = intent.getStringExtra("invoiceNumber");
        }
        // The fields are set before the switch because any onCheckedChanged callback fired by
        // setChecked reads this.invoiceType and this.isPersonal.
        this.invoiceType = invoiceType;
        this.isPersonal = isPersonal;
        // Each type checks its type button and, for electronic and paper, the title button, then
        // reveals the fields and refills the ones that apply. A personal title fills only the
        // title name; a company title fills the company name and number.
        switch (invoiceType) {
            case noInvoiceType:
                mRbNoInvoice.setChecked(true);
                hideNoInvoiceLayout();
                break;
            case electronicInvoiceType:
                mRbElectronicInvocie.setChecked(true);
                if (isPersonal) {
                    mRbInvoicePersonal.setChecked(true);
                    showElectronicPersonalFields();
                    mEtInvoiceTitleName.setText(titleName);
                } else {
                    mRbInvoiceCompany.setChecked(true);
                    showElectronicCompanyFields();
                    mEtInvoiceCompanyName.setText(companyName);
                    mEtInvoiceNumber.setText(invoiceNumber);
                }
                break;
            case paperInvoiceType:
                mRbInvoicePaper.setChecked(true);
                if (isPersonal) {
                    mRbInvoicePersonal.setChecked(true);
                    showElectronicPersonalFields();
                    mEtInvoiceTitleName.setText(titleName);
                } else {
                    mRbInvoiceCompany.setChecked(true);
                    showElectronicCompanyFields();
                    mEtInvoiceCompanyName.setText(companyName);
                    mEtInvoiceNumber.setText(invoiceNumber);
                }
                break;
            // Any other code, such as 5 from the Intent, checks no button and leaves visibility as
            // the layout sets it.
            default:
                break;
        }
    }

    /**
     * The annotation lists R2 ids, but the body compares against R ids at run time.
     */
    @OnClick({R2.id.ll_title_back, R2.id.tv_confirm, R2.id.ll_invoice_tip})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ll_title_back) {
            finish();
        } else if (view.getId() == R.id.tv_confirm) {
            // Records a tracking event for the confirm tap before validation, so it is sent even
            // when validation then fails.
            SensorsDataUtils.sensorsAppElectronicInvoicePage(ContextManager.getContext(),
                    R.string.invoice_sure_b,"确定");
            confirmInvoice();
        } else if (view.getId() == R.id.ll_invoice_tip) {
            showInvoiceTip();
        }
    }

    /**
     * For no invoice, only the type is returned. The other types delegate to a submit method that
     * may return early, in which case the screen stays open.
     */
    private void confirmInvoice() {
        if (invoiceType == noInvoiceType) {
            Intent intent = new Intent();
            intent.putExtra("invoiceType", invoiceType);
            // 100 is the result code every successful path in this class uses; the caller has to
            // check for it.
            setResult(100, intent);
            finish();
        } else if (invoiceType == electronicInvoiceType) {
            if (isPersonal) {
                submitElectronicPersonal();
            } else {
                submitElectronicCompany();
            }
        } else if (invoiceType == paperInvoiceType) {
            if (isPersonal) {
                submitPaperPersonal();
            } else {
                submitPaperCompany();
            }
        }
    }

    /**
     * The title is trimmed, then must have 1 to 10 characters. For example, "  abc  " passes as
     * "abc", while 11 characters shows a toast and returns without a result.
     */
    private void submitElectronicPersonal() {
        String titleName = mEtInvoiceTitleName.getText().toString().trim();
        if (TextUtils.isEmpty(titleName)) {
            Toast.makeText(this, "抬头名称不能为空", Toast.LENGTH_SHORT).show();
            // On empty input the hint is reset with the whole text in the asterisk's colour.
            mEtInvoiceTitleName.setHint(Html.fromHtml("<font color=\"#E56767\">*请输入抬头名称"));
            return;
        } else if (titleName.length() > 10) {
            Toast.makeText(this, "抬头名称不能超过10个字", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("invoiceType", invoiceType);
        intent.putExtra("isPersonal", isPersonal);
        intent.putExtra("titleName", titleName);
        setResult(100, intent);
        finish();
    }

    /**
     * The company name must be non-empty after trimming. The tax number must be non-empty and
     * exactly 15, 18 or 20 characters long; its content is not checked.
     */
    private void submitElectronicCompany() {
        String companyName = mEtInvoiceCompanyName.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            Toast.makeText(this, "企业全称不能为空", Toast.LENGTH_SHORT).show();
            mEtInvoiceCompanyName.setHint(Html.fromHtml("<font color=\"#E56767\">*请输入企业全称"));
            return;
        }
        String invoiceNumber = mEtInvoiceNumber.getText().toString().trim();
        if (TextUtils.isEmpty(invoiceNumber)) {
            Toast.makeText(this, "纳税人识别号不能为空", Toast.LENGTH_SHORT).show();
            mEtInvoiceNumber.setHint(Html.fromHtml("<font color=\"#E56767\">*请输入纳税人识别号"));
            return;
        } else if (!(invoiceNumber.length() == 15 ||
                invoiceNumber.length() == 18 || invoiceNumber.length() == 20)) {
            // Reached, for example, with a 16-character number: a toast is shown and no result is
            // set.
            Toast.makeText(this, "请输入正确的纳税人识别号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The result carries the company name and number, and no title name.
        Intent intent = new Intent();
        intent.putExtra("invoiceType", invoiceType);
        intent.putExtra("isPersonal", isPersonal);
        intent.putExtra("companyName", companyName);
        intent.putExtra("invoiceNumber", invoiceNumber);
        setResult(100, intent);
        finish();
    }

    /**
     * Applies the same checks and result extras as submitElectronicPersonal; the two differ only
     * in the invoiceType value they pass on.
     */
    private void submitPaperPersonal() {
        String titleName = mEtInvoiceTitleName.getText().toString().trim();
        if (TextUtils.isEmpty(titleName)) {
            Toast.makeText(this, "抬头名称不能为空", Toast.LENGTH_SHORT).show();
            mEtInvoiceTitleName.setHint(Html.fromHtml("<font color=\"#E56767\">*请输入抬头名称"));
            return;
        } else if (titleName.length() > 10) {
            Toast.makeText(this, "抬头名称不能超过10个字", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("invoiceType", invoiceType);
        intent.putExtra("isPersonal", isPersonal);
        intent.putExtra("titleName", titleName);
        setResult(100, intent);
        finish();
    }

    /**
     * Applies the same checks and extras as submitElectronicCompany, with the paper type code.
     */
    private void submitPaperCompany() {
        String companyName = mEtInvoiceCompanyName.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            Toast.makeText(this, "企业全称不能为空", Toast.LENGTH_SHORT).show();
            mEtInvoiceCompanyName.setHint(Html.fromHtml("<font color=\"#E56767\">*请输入企业全称"));
            return;
        }
        String invoiceNumber = mEtInvoiceNumber.getText().toString().trim();
        if (TextUtils.isEmpty(invoiceNumber)) {
            Toast.makeText(this, "纳税人识别号不能为空", Toast.LENGTH_SHORT).show();
            mEtInvoiceNumber.setHint(Html.fromHtml("<font color=\"#E56767\">*请输入纳税人识别号"));
            return;
        } else if (!(invoiceNumber.length() == 15 ||
                invoiceNumber.length() == 18 || invoiceNumber.length() == 20)) {
            Toast.makeText(this, "请输入正确的纳税人识别号", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("invoiceType", invoiceType);
        intent.putExtra("isPersonal", isPersonal);
        intent.putExtra("companyName", companyName);
        intent.putExtra("invoiceNumber", invoiceNumber);
        setResult(100, intent);
        finish();
    }

    /**
     * Both radio groups share this listener, so checkedId is matched against buttons from either
     * group. A type button reveals fields by the current isPersonal, and a title button reveals
     * fields only while an invoice type is chosen; with no invoice, the title is recorded but
     * nothing is shown.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_no_invoice) {
            SensorsDataUtils.sensorsAppElectronicInvoicePage(ContextManager.getContext(), R.string.not_invoicing_b, "不开发票");
            invoiceType = noInvoiceType;
            hideNoInvoiceLayout();
        } else if (checkedId == R.id.rb_electronic_invocie) {
            SensorsDataUtils.sensorsAppElectronicInvoicePage(ContextManager.getContext(), R.string.electronic_invoice_b, "电子发票");
            invoiceType = electronicInvoiceType;
            if (isPersonal) {
                showElectronicPersonalFields();
            } else {
                showElectronicCompanyFields();
            }
        } else if (checkedId == R.id.rb_invoice_paper) {
            // Unlike the other two type buttons, this branch sends no tracking event.
            invoiceType = paperInvoiceType;
            if (isPersonal) {
                showPaperPersonalFields();
            } else {
                showPaperCompanyFields();
            }
        } else if (checkedId == R.id.rb_invoice_personal) {
            // With no invoice selected, only the flag changes, and the later show call for
            // electronic or paper uses it.
            isPersonal = true;
            if (invoiceType == electronicInvoiceType) {
                showElectronicPersonalFields();
            } else if (invoiceType == paperInvoiceType) {
                showPaperPersonalFields();
            }
        } else if (checkedId == R.id.rb_invoice_company) {
            isPersonal = false;
            if (invoiceType == electronicInvoiceType) {
                showElectronicCompanyFields();
            } else if (invoiceType == paperInvoiceType) {
                showPaperCompanyFields();
            }
        }
    }

    /**
     * Inflates the tip layout into a wrap-content popup centred over the root. Its confirm text
     * dismisses the popup.
     */
    private void showInvoiceTip() {
        View contentView = View.inflate(this, R.layout.pop_invoice_info_tip, null);
        final PopupWindow tipPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tipPopup.setFocusable(true);
        ((TextView) contentView.findViewById(R.id.tv_invoice_pop_sure)).setOnClickListener(v -> tipPopup.dismiss());
        tipPopup.showAtLocation(mFlInvoiceRoot, Gravity.CENTER, 0, 0);
        // mViewInvoice is shown for as long as the popup is open; the dismiss listener hides it
        // again whichever way the popup closes.
        mViewInvoice.setVisibility(View.VISIBLE);
        tipPopup.setOnDismissListener(() -> mViewInvoice.setVisibility(View.GONE));
    }

    /**
     * mLlNoInvoice holds the title group and input fields; hiding it hides them all.
     */
    private void hideNoInvoiceLayout() {
        mLlNoInvoice.setVisibility(View.GONE);
    }

    /**
     * The electronic and paper helpers of each title kind set the same visibilities: the title
     * name for personal, or the company name and number for company.
     */
    private void showElectronicPersonalFields() {
        mLlNoInvoice.setVisibility(View.VISIBLE);
        mEtInvoiceTitleName.setVisibility(View.VISIBLE);
        mEtInvoiceCompanyName.setVisibility(View.GONE);
        mEtInvoiceNumber.setVisibility(View.GONE);
    }

    private void showElectronicCompanyFields() {
        mLlNoInvoice.setVisibility(View.VISIBLE);
        mEtInvoiceTitleName.setVisibility(View.GONE);
        mEtInvoiceCompanyName.setVisibility(View.VISIBLE);
        mEtInvoiceNumber.setVisibility(View.VISIBLE);
    }

    private void showPaperPersonalFields() {
        mLlNoInvoice.setVisibility(View.VISIBLE);
        mEtInvoiceTitleName.setVisibility(View.VISIBLE);
        mEtInvoiceCompanyName.setVisibility(View.GONE);
        mEtInvoiceNumber.setVisibility(View.GONE);
    }

    private void showPaperCompanyFields() {
        mLlNoInvoice.setVisibility(View.VISIBLE);
        mEtInvoiceTitleName.setVisibility(View.GONE);
        mEtInvoiceCompanyName.setVisibility(View.VISIBLE);
        mEtInvoiceNumber.setVisibility(View.VISIBLE);
    }
}
