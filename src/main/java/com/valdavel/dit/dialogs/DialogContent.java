package com.valdavel.dit.dialogs;

import android.content.Context;
import android.view.View;

/** What a DialogHelper dialog shows: one view. */
public class DialogContent {
    final View view;

    public DialogContent(Context context, View view) {
        this.view = view;
    }
}
