/*
 * Shows a fixed message with OK and cancel buttons, using the text passed to the constructor. OK
 * always dismisses and, when a listener is set, reports a null result first. Cancel reports
 * onCancelClick when a listener is set and then dismisses.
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

public class InfoDialog extends Dialog {

    Context context;
    DialogClickListener dialogClickListener;
    String contentText;

    public InfoDialog(Context context, String text, DialogClickListener dialogClickListener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.dialogClickListener = dialogClickListener;
        // Kept until onCreate, because the content view and its TextView do not exist before the
        // dialog is created.
        contentText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater from = LayoutInflater.from(context);
        View inflate = from.inflate(R.layout.dialog_info, null);
        this.setContentView(inflate);
        TextView tv = (TextView) inflate.findViewById(R.id.dialog_content);
        tv.setText(contentText);
        Button okButton = (Button) inflate.findViewById(R.id.dialog_ok);
        Button cancelButton = (Button) inflate.findViewById(R.id.dialog_cancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogClickListener != null) {
                    // The result is null because the dialog only asks for confirmation. Listeners
                    // need only know which dialog fired.
                    dialogClickListener.onOKClick(InfoDialog.this, null);
                }
                // This sits outside the null check, so OK closes the dialog whether or not anyone
                // listens.
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener == null) {
                    dismiss();
                } else {
                    dialogClickListener.onCancelClick(InfoDialog.this);
                    dismiss();
                }
            }
        });


    }


}
