/*
 * Asks for the code drawn by a VeriCode view and reports the outcome by chain message. Because it
 * is not cancelable and ignores outside touches, the user cannot close it with back or a tap
 * outside. A correct entry dismisses it; a wrong one keeps it open with a new code.
 */
package com.fc.correctedu.ui.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.fc.correctedu.R;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.ui.VeriCode;
import com.fc.correctedu.util.CommonData;
import com.renverix.client.framework.BaseActivity;
import com.renverix.client.framework.BaseDialog;

public class VerifyDialog extends BaseDialog<CorrectApplication> {

    private VeriCode code;
    private EditText et_vericode;
    private Button btn_submit;
    private DialogInterface.OnClickListener confirmListener;


    public VerifyDialog(BaseActivity activity) {
        super(activity);
        // Set in the constructor so it holds from the first show.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_vericode);

        code = (VeriCode) findViewById(R.id.vericode);

        et_vericode = (EditText) findViewById(R.id.et_vericode);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is compared as an empty string.
                String veriText = et_vericode.getEditableText().toString();
                // Case is ignored, so for example "ab3d" matches a code shown as "AB3D".
                boolean isCorrect = code.isEqualsIgnoreCase(veriText);
                if (isCorrect) {
                    // Dismissed before MSG_VERIFY_CORRECT is sent.
                    dismiss();
                    CorrectApplication.getInstance().sendChainMessage(CommonData.MSG_VERIFY_CORRECT, null);
                } else {
                    // On a wrong entry the input is cleared, a new code is drawn, and
                    // MSG_VERIFY_INCORRECT is sent, so each try is against a fresh code.
                    et_vericode.setText("");
                    code.refresh();

                    CorrectApplication.getInstance().sendChainMessage(CommonData.MSG_VERIFY_INCORRECT, null);
                }
            }
        });
        // Outside touches also leave the dialog open.
        setCanceledOnTouchOutside(false);
    }

}
