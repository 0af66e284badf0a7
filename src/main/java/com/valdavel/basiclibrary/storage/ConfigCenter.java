package com.valdavel.basiclibrary.storage;

/**
 * The app's key-value store (config.ConfigCenter) under the package that some files use.
 */
public class ConfigCenter extends com.valdavel.basiclibrary.config.ConfigCenter {
    private ConfigCenter() {
    }
}
