/*
 * Reads phone numbers from the device contacts provider and, when the SIM is ready, from the SIM's
 * ADN table, turning each row into a Contact in a MediaCollection. getAllContacts puts phone
 * entries first and then appends the SIM entries. Both queries use the same three-column
 * projection and read it by position: name, number, contact id.
 */
package com.ixraren.libra.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixraren.libra.bean.Contact;
import com.ixraren.libra.bean.MediaCollection;

import java.util.List;

public class ContactUtils {
    
    /**
     * Read by index, 0 name, 1 number, 2 id; reordering these breaks every getString and getLong
     * call below.
     */
    private static final String[] projection = new String[] {
        "display_name",
        "data1",
        "contact_id"
    };
    
    public static MediaCollection getAllContacts(Context context) {
        MediaCollection mcSim = getSimContacts(context);
        MediaCollection mcRet = getPhoneContacts(context);
        // Nothing is merged or de-duplicated, so a number stored both on the phone and on the SIM
        // appears twice.
        for (Contact item : (List<Contact>) mcSim.getItems()) {
            mcRet.add(item);
        }
        return mcRet;
    }

    public static MediaCollection getPhoneContacts(Context context) {
        MediaCollection mc = new MediaCollection();
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        // A null cursor leaves the collection empty rather than failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Rows without a number are skipped. All spaces are removed from name and number,
                // e.g. "010 1234" becomes "0101234". A row without a name is named by its number.
                if (!TextUtils.isEmpty(cursor.getString(1))) {
                    String number = cursor.getString(1).replace(" ", "");
                    String name = cursor.isNull(0) ? number : cursor.getString(0).replace(" ", "");
                    long id = cursor.getLong(2);
                    mc.add(new Contact(id, name, number));
                }
            }       
            cursor.close();
        }
        return mc;
    }
    
    public static MediaCollection getSimContacts(Context context) {
        MediaCollection mc = new MediaCollection();
        // Any state other than ready, such as absent or locked, yields an empty collection.
        if (isSimReady(context)) {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Uri.parse("content://icc/adn");
            if (uri != null) {
                Cursor cursor = resolver.query(uri, projection, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        if (!TextUtils.isEmpty(cursor.getString(1))) {
                            // SIM entries are only trimmed at the ends. Inner spaces are kept,
                            // unlike phone contacts. An entry without a name is named by its number.
                            String number = cursor.getString(1).trim();
                            String name = cursor.isNull(0) ? number : cursor.getString(0).trim();
                            long id = cursor.getLong(2);
                            mc.add(new Contact(id, name, number));
                        }
                    }       
                    cursor.close();
                }
            }
        }
        return mc;
    }
    
    private static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Only SIM_STATE_READY returns true; absent and every other state, and a null
            // TelephonyManager, fall through to false.
            switch (tm.getSimState()) {
                case TelephonyManager.SIM_STATE_ABSENT:
                break;
                
                case TelephonyManager.SIM_STATE_READY:
                return true;
            }
        }
        return false;
    }

}
