/*
 * Asks for a price in an EditText and returns it as a Float on OK. Empty input keeps the dialog
 * open and shows a toast prompt. Non-empty input is parsed and reported, and the dialog closes.
 * With no listener, OK closes at once without checking the input, and cancel works as in the other
 * dialogs here.
 */
package com.norveza.pinche.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norveza.pinche.R;
import com.norveza.pinche.utils.ToastUtils;

public class PriceDialog extends Dialog {

    Context context;
    DialogClickListener dialogClickListener;

    public PriceDialog(Context context, DialogClickListener dialogClickListener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater from = LayoutInflater.from(context);
        View inflate = from.inflate(R.layout.dialog_price, null);
        this.setContentView(inflate);
        final EditText editText = (EditText) inflate.findViewById(R.id.dialog_content);
        Button okButton = (Button) inflate.findViewById(R.id.dialog_ok);
        Button cancelButton = (Button) inflate.findViewById(R.id.dialog_cancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null-listener check comes first, so the empty-input prompt appears only when
                // someone receives the result.
                if (dialogClickListener == null) {
                    dismiss();
                } else if (!editText.getText().toString().isEmpty()) {
                    try {
                        // Float.valueOf turns "12.5" into 12.5f, ignores surrounding spaces, and
                        // also accepts exponent forms such as "1e2", which gives 100f.
                        dialogClickListener.onOKClick(PriceDialog.this, Float.valueOf(editText.getText().toString()));
                    } catch (NumberFormatException e) {
                        // Text that Float.valueOf rejects (e.g. ".") is reported as 0.
                        dialogClickListener.onOKClick(PriceDialog.this, 0f );
                    }
                    dismiss();
                } else {
                    // The dialog stays open here, so the user can type a value and press OK again.
                    ToastUtils.showShort("请输入价格...");
                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener == null) {
                    dismiss();
                } else {
                    dialogClickListener.onCancelClick(PriceDialog.this);
                    dismiss();
                }
            }
        });


    }

}
