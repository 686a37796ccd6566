/*
 * Shows a dialog of five tappable age labels and a cancel button, built from a layout in onCreate.
 * Tapping any label passes that label's text to the listener's onOKClick and closes the dialog.
 * Cancel calls onCancelClick first when a listener exists. The listener may be null, and then
 * either action only dismisses.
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

public class AgeDialog extends Dialog implements View.OnClickListener {

    Context context;
    DialogClickListener dialogClickListener;

    public AgeDialog(Context context, DialogClickListener dialogClickListener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater from = LayoutInflater.from(context);
        View inflate = from.inflate(R.layout.dialog_age, null);
        this.setContentView(inflate);
        // All five labels use this class as their click handler. The result is the label's visible
        // text, so changing the text in the layout changes what the listener receives.
        TextView da_00 = (TextView) inflate.findViewById(R.id.da_00);
        da_00.setOnClickListener(this);
        TextView da_90 = (TextView) inflate.findViewById(R.id.da_90);
        da_90.setOnClickListener(this);
        TextView da_80 = (TextView) inflate.findViewById(R.id.da_80);
        da_80.setOnClickListener(this);
        TextView da_70 = (TextView) inflate.findViewById(R.id.da_70);
        da_70.setOnClickListener(this);
        TextView da_60 = (TextView) inflate.findViewById(R.id.da_60);
        da_60.setOnClickListener(this);

        Button cancelButton = (Button) inflate.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener == null) {
                    dismiss();
                } else {
                    dialogClickListener.onCancelClick(AgeDialog.this);
                    dismiss();
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // The switch has only a default branch, so every view wired to this handler counts as an
        // age choice. The cast to TextView holds because only the five labels are registered.
        switch (v.getId()) {
            default:

                if (dialogClickListener != null) {
                    dialogClickListener.onOKClick(this, ((TextView) v).getText().toString());
                }
                dismiss();
                break;
        }

    }
}
