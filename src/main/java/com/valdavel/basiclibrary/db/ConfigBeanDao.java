package com.valdavel.basiclibrary.db;

import com.valdavel.basiclibrary.config.ConfigCenter;

/**
 * The app's key-value store (ConfigCenter) under the name that the album's older code uses.
 */
public class ConfigBeanDao extends ConfigCenter {
    private ConfigBeanDao() {
    }
}
