package com.valdavel.dit.beans;

import java.io.Serializable;

/** One attribute of a product's sku: its name ("颜色") and value ("香槟"). */
public class ProductSkuAttr implements Serializable {
    private String name;
    private String value;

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
}
