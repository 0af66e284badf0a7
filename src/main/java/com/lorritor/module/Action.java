package com.lorritor.module;

/** One action of the liveness check: its type code, whether it passed, and how long it took. */
public class Action {
    public int type;
    public boolean success;
    public long takes;
}
