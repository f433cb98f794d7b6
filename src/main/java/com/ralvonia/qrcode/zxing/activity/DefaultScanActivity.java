package com.ralvonia.qrcode.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralvonia.doctor.R;

/**
 * 扫码页: hands the code back as the result RESULT_CODE_SCAN with the extra "qr_scan_result". No
 * barcode decoder is part of this build, so the code the camera would read is typed into the box.
 */
public class DefaultScanActivity extends Activity {

    public static final int RESULT_CODE_SCAN = 0xA1;
    public static final String EXTRA_SCAN_RESULT = "qr_scan_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_scan);
        EditText codeEdit = (EditText) findViewById(R.id.et_scan_code);
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        findViewById(R.id.btn_scan_confirm).setOnClickListener(v -> {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                return;
            }
            Intent data = new Intent();
            data.putExtra(EXTRA_SCAN_RESULT, code);
            setResult(RESULT_CODE_SCAN, data);
            finish();
        });
    }
}
