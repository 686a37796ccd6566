/*
 * Lets the user pick a passenger count with a PassengerNumberPickerView and returns it on OK. The
 * picker reports each change through its listener into num. OK passes the latest num to onOKClick
 * as an Integer and then dismisses, and cancel reports onCancelClick. Without a listener, either
 * button only closes the dialog.
 */
package com.norveza.pinche.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.norveza.pinche.R;
import com.norveza.pinche.views.PassengerNumberPickerView;

public class NumberPickerDialog extends Dialog {


    /**
     * Starts at 1, which is what OK returns if the picker never reports a change.
     */
    int num = 1;
    Context context;
    DialogClickListener dialogClickListener;

    public NumberPickerDialog(Context context, DialogClickListener dialoglistener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.dialogClickListener = dialoglistener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater from = LayoutInflater.from(context);
        View inflate = from.inflate(R.layout.dialog_passenger_number_picker, null);
        this.setContentView(inflate);
        final PassengerNumberPickerView passengerNumberPickerView = (PassengerNumberPickerView) inflate.findViewById(R.id.dialog_content);
        passengerNumberPickerView.setPassengerPickerListener(new PassengerNumberPickerView.PassengerPickerListener() {
            @Override
            public void onPicked(int number) {
                // Only the latest pick is kept. Nothing is sent to the caller until OK is pressed.
                num = number;
            }
        });
        Button okButton = (Button) inflate.findViewById(R.id.dialog_ok);
        Button cancelButton = (Button) inflate.findViewById(R.id.dialog_cancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogClickListener == null) {
                    dismiss();
                } else {
                    // num is boxed to an Integer to fit the Object result parameter.
                    dialogClickListener.onOKClick(NumberPickerDialog.this, num);
                    dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener == null) {
                    dismiss();
                } else {
                    dialogClickListener.onCancelClick(NumberPickerDialog.this);
                    dismiss();
                }
            }
        });


    }


}
