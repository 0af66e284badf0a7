package com.valdavel.basiclibrary.dbBeans;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Marks a prophet information item as read.
 */
@Entity
public class ReadingFlagEntity {
    @Id
    private long id;
    private long informationId;

    public static ReadingFlagEntity valueOf(long informationId) {
        ReadingFlagEntity entity = new ReadingFlagEntity();
        entity.informationId = informationId;
        return entity;
    }

    public long getId() {
        return id;
    }

    public long getInformationId() {
        return informationId;
    }
}
