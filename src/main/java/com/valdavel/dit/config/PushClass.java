package com.valdavel.dit.config;

import com.valdavel.dit.train.ui.QueryEntryActivity;

/** The screens that the entries' page keys (PushConfig) open by class. */
public final class PushClass {
    /** PushConfig.TRAIN: the train tickets' query. */
    public static final Class<?> TRAIN = QueryEntryActivity.class;

    private PushClass() {
    }
}
