/*
 * Shows a fixed help screen: a title bar with a back button and six rows, each an inline icon
 * followed by a one-line tip. All setup happens in onCreate, which sets the layout and finds the
 * views itself, so the BaseActivity hooks below are left empty. Analytics and bug reporting follow
 * the resume and pause lifecycle.
 */
package com.ralvonia.doctor;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.CommonData;
import com.bugtags.library.Bugtags;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;
import com.umeng.analytics.MobclickAgent;

public class HelpActivity extends BaseActivity {
    ImageView backButton;
    TextView titleView;
    final String className = this.getClass().getSimpleName();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help);
        backButton = (ImageView) findViewById(R.id.btnBack);
        // The back button closes the screen through AppManager rather than by calling finish
        // directly.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("帮助");

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle_03);
        // Html.fromHtml passes each img src string to CommonData.imageGetter, which supplies the
        // inline icon; the two &nbsp; separate it from the text.
        tvTitle.setText(Html.fromHtml(
                "<img src='" + R.drawable.help_icon_1 + "'/>"
                        + "&nbsp;&nbsp;输入药品名称或想了解的疾病问题，即刻获取答案",
                CommonData.imageGetter, null));

        // The same tvTitle variable is reused for each row; only the view id, the icon resource id
        // and the tip text change.
        tvTitle = (TextView) findViewById(R.id.tvTitle_06);
        tvTitle.setText(Html.fromHtml("<img src='" + R.drawable.help_icon_2 + "'/>"
                        + "&nbsp;&nbsp;精准匹配，为您提供更多的可选产品",
                CommonData.imageGetter, null));

        tvTitle = (TextView) findViewById(R.id.tvTitle_08);
        tvTitle.setText(Html.fromHtml("<img src='" + R.drawable.help_icon_3 + "'/>"
                        + "&nbsp;&nbsp;没有合适答案时，直接提问，获得专业精准回复",
                CommonData.imageGetter, null));

        tvTitle = (TextView) findViewById(R.id.tvTitle_10);
        tvTitle.setText(Html.fromHtml("<img src='" + R.drawable.help_icon_4 + "'/>"
                        + "&nbsp;&nbsp;觉得医生回答靠谱，直接提问",
                CommonData.imageGetter, null));

        tvTitle = (TextView) findViewById(R.id.tvTitle_12);
        tvTitle.setText(Html.fromHtml("<img src='" + R.drawable.help_icon_5 + "'/>"
                        + "&nbsp;&nbsp;觉得回答不够精准，接着追问，直到获得满意答案",
                CommonData.imageGetter, null));

        tvTitle = (TextView) findViewById(R.id.tvTitle_14);
        tvTitle.setText(Html.fromHtml("<img src='" + R.drawable.help_icon_6 + "'/>"
                        + "&nbsp;&nbsp;自动生成个人中心，智能保存您的提问收藏资料",
                CommonData.imageGetter, null));
    }

    /**
     * Empty because onCreate already calls setContentView and wires up every view.
     */
    @Override
    protected void setLayout() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initState() {

    }

    @Override
    protected void initExtra() {

    }

    /**
     * Page tracking is keyed on the class's simple name, and these start calls mirror the end
     * calls in onPause.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        Bugtags.onResume(this);
    }

    protected void onPause() {
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        Bugtags.onPause(this);
        super.onPause();
    }

}
