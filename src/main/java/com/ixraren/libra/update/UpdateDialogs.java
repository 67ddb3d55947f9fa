/*
 * Shows the two update prompts. Neither can be cancelled, so the user has to pick a button, and
 * the update button starts a DownloadTask for the given UpdateInfo. The forced prompt offers only
 * update or exiting the process; the optional prompt offers update or dismiss.
 */
package com.ixraren.libra.update;

import android.app.AlertDialog;
import android.content.Context;

import com.ixraren.libra.R;

public class UpdateDialogs {
	public static void showForcedUpdate(Context context, UpdateInfo updateInfo) {

		// The message runs the new-version text, the version name and the must-update text
		// together, then puts the description on its own line.
		new AlertDialog.Builder(context).setTitle(R.string.software_update_forced_alert)
				.setMessage(String.format("%s%s%s\n%s", context.getResources().getString(R.string.new_version_found), updateInfo.getVersionName(),
						context.getResources().getString(R.string.has_to_be_updated), updateInfo.getDescription()))
				.setNegativeButton(R.string.exit_program, new ExitClickListener())
				.setPositiveButton(R.string.update, new ForcedUpdateClickListener(context, updateInfo)).setCancelable(false).show();
	}

	public static void showOptionalUpdate(Context context, UpdateInfo updateInfo) {
		// Same layout without the must-update text; the later button only closes the dialog.
		new AlertDialog.Builder(context).setTitle(R.string.software_update_alert)
				.setMessage(String.format("%s%s\n%s", context.getResources().getString(R.string.new_version_found), updateInfo.getVersionName(), updateInfo.getDescription()))
				.setNegativeButton(R.string.try_it_later, new DismissClickListener())
				.setPositiveButton(R.string.update, new OptionalUpdateClickListener(context, updateInfo)).setCancelable(false).show();
	}
}
