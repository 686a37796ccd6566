/*
 * Shows the message passed to the constructor in the update_dialog layout, with OK and cancel
 * buttons. OK always dismisses and, when a listener is set, reports a null result first. Cancel
 * reports onCancelClick before dismissing.
 */
package com.norveza.pinche.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norveza.pinche.R;

public class UpDateDialog extends Dialog {

    Context context;
    DialogClickListener dialogClickListener;
    String contentText;

    public UpDateDialog(Context context, String text, DialogClickListener dialogClickListener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.dialogClickListener = dialogClickListener;
        // Stored until onCreate, because the TextView that shows it exists only after the layout
        // is inflated.
        contentText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater from = LayoutInflater.from(context);
        View inflate = from.inflate(R.layout.update_dialog, null);
        this.setContentView(inflate);
        TextView tv = (TextView) inflate.findViewById(R.id.dialog_content);
        tv.setText(contentText);
        Button okButton = (Button) inflate.findViewById(R.id.dialog_ok);
        Button cancelButton = (Button) inflate.findViewById(R.id.dialog_cancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogClickListener != null) {
                    // A null result is sent because the dialog only asks for agreement. The
                    // listener acts on which button was pressed.
                    dialogClickListener.onOKClick(UpDateDialog.this, null);
                }
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener == null) {
                    dismiss();
                } else {
                    dialogClickListener.onCancelClick(UpDateDialog.this);
                    dismiss();
                }
            }
        });


    }


}
