package com.valdavel.dit.chat.staff;

import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;

/**
 * Which kind of butler answers the chat (staff type, kept under "staffType"); changing it records
 * whether the chat was handed on and whether that is shown.
 */
public final class ChatStaff {
    public static final String KEY_STAFF_TYPE = "staffType";

    private ChatStaff() {
    }

    public static int getStaffType() {
        return ConfigCenter.getInstance().get(KEY_STAFF_TYPE).getInt();
    }

    /** Records the staff type of a message that arrived (0: none given, kept as it was). */
    public static void updateStaffType(int staffType) {
        if (staffType != 0) {
            ConfigCenter.getInstance().put(new ConfigBean(KEY_STAFF_TYPE, Integer.valueOf(staffType)));
        }
    }

    /** The chat is handed to another staff type. */
    public static void changeStaff(int staffType, boolean transfer, boolean show) {
        updateStaffType(staffType);
        ConfigCenter.getInstance().put(new ConfigBean("staff_transfer", Boolean.valueOf(transfer)));
        ConfigCenter.getInstance().put(new ConfigBean("staff_transfer_show", Boolean.valueOf(show)));
    }
}
