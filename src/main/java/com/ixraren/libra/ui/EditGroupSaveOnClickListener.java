/*
 * Checks and submits a group rename on click. An empty name brings up an explanatory dialog, and
 * no network brings up the shared network dialog. Only a non-empty name entered while online
 * reaches saveGroupName.
 */
package com.ixraren.libra.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixraren.libra.R;
import com.ixraren.libra.widget.NetworkDialogHelper;

class EditGroupSaveOnClickListener implements View.OnClickListener {

    final EditGroupActivity activity;
    final EditText nameInput;

    EditGroupSaveOnClickListener(EditGroupActivity activity, EditText nameInput) {
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(View v) {
        String groupName = nameInput.getText().toString();
        if (TextUtils.isEmpty(groupName)) {//检查信息完整性
            // The dialog's only button just dismisses it, so the typed text stays in place for
            // correction.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.group_name_is_null)
                    .setPositiveButton(R.string.i_see,
                            new EmptyNameDismissListener(this))
                    .create();
            dialog.show();
        } else if (!activity.app.isOnline()) {
            NetworkDialogHelper.showNetworkDialog(activity);
        } else {
            activity.saveGroupName(groupName);
        }
    }

}
