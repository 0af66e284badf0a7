package com.valdavel.dit.common.utils;

import com.valdavel.basiclibrary.utils.ListUtils;

/** The host app's name for basiclibrary's ListUtils (empty checks and sizes of lists). */
public class CollectionUtils extends ListUtils {
    protected CollectionUtils() {
    }
}
