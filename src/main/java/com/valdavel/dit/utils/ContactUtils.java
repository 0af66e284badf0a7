package com.valdavel.dit.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/** Reads the contacts that the system's contact picker hands back. */
public final class ContactUtils {
    private ContactUtils() {
    }

    /** The first phone number of the picked contact, digits only; "" when it has none. */
    public static String getPhoneNumber(Context context, Uri contactUri) {
        if (contactUri == null) {
            return "";
        }
        String id = null;
        try (Cursor contact = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null)) {
            if (contact != null && contact.moveToFirst()) {
                id = contact.getString(0);
            }
        }
        if (id == null) {
            return "";
        }
        try (Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null)) {
            if (phones != null && phones.moveToFirst()) {
                return phones.getString(0).replaceAll("[^0-9]", "");
            }
        }
        return "";
    }
}
