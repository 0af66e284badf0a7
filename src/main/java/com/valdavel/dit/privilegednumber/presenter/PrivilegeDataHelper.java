package com.valdavel.dit.privilegednumber.presenter;

import android.content.Context;

import com.valdavel.dit.R;
import com.valdavel.dit.privilegednumber.data.PrivilegeAccountInfo;

/** The texts that the home shows of an account's data. */
public class PrivilegeDataHelper {
    private final Context context;

    public PrivilegeDataHelper(Context context) {
        this.context = context;
    }

    public String scopeText(PrivilegeAccountInfo info) {
        return info.businessScope == null || info.businessScope.isEmpty()
                ? context.getString(R.string.privilege_number_no_scope) : info.businessScope;
    }
}
