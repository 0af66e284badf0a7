package com.valdavel.dit.warehouse.bean;

import java.io.Serializable;

/**
 * A choice of the location filter: its name and value; check is what the panel shows, realCheck
 * what was last applied.
 */
public class BaseFilterCheck implements Serializable {
    private String name;
    private String value;
    private boolean check;
    private boolean realCheck;

    public BaseFilterCheck() {
    }

    public BaseFilterCheck(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean getRealCheck() {
        return realCheck;
    }

    public void setRealCheck(boolean realCheck) {
        this.realCheck = realCheck;
    }
}
