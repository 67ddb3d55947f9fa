/*
 * Runs an HttpGetRequest off the main thread, then on the main thread logs a non-null result and
 * deletes the AnalyticsAgent file named by key.
 */
package com.ixraren.libra.util;

import android.os.AsyncTask;
import android.util.Log;

final class StringLoadTask extends AsyncTask<Void, Void, String> {
    
    final HttpGetRequest request;
    final String key;
    
    StringLoadTask(HttpGetRequest request, String key) {
        this.request = request;
        this.key = key;
    }

    @Override
    protected String doInBackground(Void... params) {
        return request.execute();
    }

    @Override
    public void onPostExecute(String result) {
        handleResult(result);
    }
    
    public void handleResult(String result) {
        // Null comes only from a non-200 status; an IOException yields an empty string, which
        // passes this check and deletes the file.
        if (result != null) {
            Log.d(AnalyticsAgent.LOG_TAG, result);
            AnalyticsAgent.deleteFile(key);
        }
    }
}
