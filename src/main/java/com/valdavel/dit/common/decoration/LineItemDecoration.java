package com.valdavel.dit.common.decoration;

import android.content.Context;

/** The list divider (ListDividerDecoration) under the name that the ticket panels use. */
public class LineItemDecoration extends ListDividerDecoration {
    public LineItemDecoration(Context context, float heightDp, boolean underLast) {
        super(context, heightDp, underLast);
    }
}
