package com.valdavel.basiclibrary.config;

/**
 * The app's key-value store (ConfigCenter) under the name that some files use.
 */
public class ConfigStore extends ConfigCenter {
    private ConfigStore() {
    }
}
