/*
 * When clicked, clears the temporary cache through StoragePaths and reports the outcome as a long
 * toast, picking the success or failure message from the boolean that clearCache returns.
 */
package com.ixraren.libra.ui;

import android.view.View;
import android.widget.Toast;

import com.ixraren.libra.R;
import com.ixraren.libra.cache.StoragePaths;

class ClearTempCacheClickListener implements View.OnClickListener {

    final MoreActivity activity;

    ClearTempCacheClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StoragePaths.clearCache()) {
            Toast.makeText(activity, R.string.delete_temp_success, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, R.string.delete_temp_failure, Toast.LENGTH_LONG).show();
        }
    }
    
}
