package com.valdavel.basiclibrary.dbBeans;

import android.text.TextUtils;

/**
 * One setting of the app's key-value store (ConfigCenter): a key and its value, kept as text and
 * read back as text, flag or number. A missing or unreadable value reads as "", false or 0.
 */
public class ConfigBean {
    private String key;
    private String value;

    public ConfigBean() {
    }

    public ConfigBean(String key, Object value) {
        this.key = key;
        this.value = value == null ? null : String.valueOf(value);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The value as text; "" when there is none. */
    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getBoolean() {
        return Boolean.parseBoolean(value);
    }

    public int getInt() {
        return (int) getLong();
    }

    public long getLong() {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }
}
