package com.valdavel.basiclibrary.dbBeans;

import io.objectbox.Property;

/**
 * The stored properties of ReadingFlagEntity that queries name.
 */
public final class ReadingFlagEntity_ {
    public static final Property<ReadingFlagEntity> informationId = new Property<>(ReadingFlagEntity.class, "informationId");

    private ReadingFlagEntity_() {
    }
}
