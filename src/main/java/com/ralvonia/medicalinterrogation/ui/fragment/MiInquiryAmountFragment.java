/*
 * Shows the consultation fee of the host's ask detail, with the whole-number part enlarged, and a
 * pay button. The host must be a MiProblemDetailsActivity, because both the fee and the pay action
 * are read from or delegated to it.
 */
package com.ralvonia.medicalinterrogation.ui.fragment;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.ui.activity.MiProblemDetailsActivity;
import com.ralvonia.medicalinterrogation.utils.StringUtils;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseFragment;

public class MiInquiryAmountFragment extends JkApiBaseFragment {

    @BindView(R.id.moneyTV)
    TextView moneyTV;

    @Override
    protected int getLayout() {
        return com.ralvonia.medicalinterrogation.R.layout.mi_fragment_inquiry_amount;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The fragment has no presenter of its own; all data comes from the host activity.
        return null;
    }

    @Override
    protected void initViews() {
        updateFee();
    }

    @OnClick(R.id.payImmediatelyTV)
    public void handlePay() {
        MiProblemDetailsActivity activity = (MiProblemDetailsActivity) getActivity();
        if (activity != null) {
            // Hands payment off to the host by asking it to fetch its data again with both flags
            // set.
            activity.getDataFromServer(true, true);
        }
    }

    /**
     * Public so the host can call it again once its ask detail arrives; it does nothing while
     * detached or before the detail exists.
     */
    public void updateFee() {
        MiProblemDetailsActivity activity = (MiProblemDetailsActivity) getActivity();
        if (activity != null && activity.getAskDetail() != null) {
            String mainText = StringUtils.formatPrice(String.valueOf(activity.getAskDetail().getAskFee()));
            Spannable builder = new SpannableStringBuilder(mainText);
            AbsoluteSizeSpan circleSizeSpan = new AbsoluteSizeSpan(18,true);
            // Enlarges the text between the currency sign and the decimal point to 18dp: for
            // "¥25.00" that is "25".
            builder.setSpan(circleSizeSpan,mainText.indexOf("\u00a5")+1,mainText.indexOf("."),18);
            moneyTV.setText(builder);
        }
    }
}
