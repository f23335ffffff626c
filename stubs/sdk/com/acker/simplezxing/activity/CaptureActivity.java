/*
 * Stand-in for the SimpleZXing camera QR scanner (com.acker.simplezxing.activity.CaptureActivity), which no
 * registry serves: a plain activity with no camera. The text a scan would read is typed into its field; "确定"
 * returns it as the scanner does, RESULT_OK with the text under EXTRA_SCAN_RESULT ("SCAN_RESULT"); back cancels.
 */
package com.acker.simplezxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
    public static final String EXTRA_SETTING_BUNDLE = "SETTING_BUNDLE";
    public static final int REQ_CODE = 0xF0F0;

    private EditText resultEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Of the settings bundle, only the hint-text flag is read. Beep, vibration, flashlight,
        // orientation and the scanner's other settings have nothing to act on here.
        Bundle settings = getIntent().getBundleExtra(EXTRA_SETTING_BUNDLE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (settings == null || settings.getBoolean("KEY_NEED_SCAN_HINT_TEXT", true)) {
            TextView hint = new TextView(this);
            hint.setText("将二维码放入框内，即可自动扫描");
            root.addView(hint);
        }
        resultEdit = new EditText(this);
        root.addView(resultEdit);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCAN_RESULT, resultEdit.getText().toString()));
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    /** The scanned text's field (what the camera would have read). */
    public EditText getResultEdit() {
        return resultEdit;
    }
}
