/*
 * Builds an AlertDialog around one numeric EditText. Callers set the start value and the buttons,
 * show the dialog, and read getValue() in the confirm callback. Each button click is forwarded to
 * its one-method listener, and the dialog then closes as AlertDialog buttons do.
 */
package com.common.vpn.ui.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.common.vpn.common.util.NumberUtils;

/** A dialog with one number field (id android.R.id.edit) and confirm/cancel buttons. */
public class NumberInputDialog extends AlertDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    private final EditText input;

    public NumberInputDialog(Context context) {
        super(context);
        input = new EditText(context);
        // A view id lets the EditText save and restore its text with the dialog's view state.
        input.setId(android.R.id.edit);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // setView has to run before show(), so it is done in the constructor.
        setView(input);
    }

    public void setValue(int value) {
        input.setText(String.valueOf(value));
    }

    /** 0 when the field is empty. */
    public int getValue() {
        return NumberUtils.parseIntOrDefault(input.getText().toString(), 0);
    }

    public void setConfirmButton(String text, final OnConfirmListener listener) {
        setButton(BUTTON_POSITIVE, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener must be non-null; it is called without a check.
                listener.onConfirm();
            }
        });
    }

    public void setCancelButton(String text, final OnCancelListener listener) {
        setButton(BUTTON_NEGATIVE, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
    }
}
