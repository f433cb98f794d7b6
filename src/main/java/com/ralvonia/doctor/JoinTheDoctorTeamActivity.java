/*
 * Shows the invitation for doctors to join. Its button opens the registration page in the app's
 * news-detail view via Utils.gotoNewsDetails, after passing the address through
 * BackendHost.rebase. A back button closes the screen through AppManager, and both clicks reach
 * the same onClick switch.
 */
package com.ralvonia.doctor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.Utils;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;

public class JoinTheDoctorTeamActivity extends BaseActivity implements View.OnClickListener{
    private TextView titleText;
    private ImageView backButton;
    final String className = this.getClass().getSimpleName();
    private TextView joinDoctorButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initLayout() {
        setContentView(R.layout.my_help_feedback_join_doctor_team);
    }

    @Override
    protected void initViews() {
        titleText = (TextView)findViewById(R.id.tv_title);
        backButton = (ImageView)findViewById(R.id.btnBack);
        joinDoctorButton = (TextView)findViewById(R.id.JoinDoctor);
        titleText.setText("帮助中心");
        backButton.setVisibility(View.VISIBLE);
        // The join button's listener is set here, while the back button's is set in initListeners,
        // so both methods must run for both buttons to respond.
        joinDoctorButton.setOnClickListener(this);

    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onPreLoad() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void onClick(View v) {
        // There is no default case, so taps from any other view are ignored.
        switch (v.getId()){
            case R.id.JoinDoctor:
                Utils.gotoNewsDetails(JoinTheDoctorTeamActivity.this,com.app.util.BackendHost.rebase("http://www.clinic.example/ask/doctor/register?backurl=http%3A//www.clinic.example/ask/"),null,true);
                break;
            case R.id.btnBack:
                AppManager.getInstance().finishActivity();
                break;
        }
    }
}
