/*
 * Title-less dialog, styled by progress_dialog_style, that shows the refresh_dialog layout.
 */
package com.ixraren.libra.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.ixraren.libra.R;

public class RefreshDialog extends Dialog {

    public RefreshDialog(Context context) {
        super(context, R.style.progress_dialog_style);
        // The no-title feature must be requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutInflater().inflate(R.layout.refresh_dialog, null));
    }
}
