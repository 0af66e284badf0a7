package com.valdavel.dit.warehouse.bean;

/** A brand of the brand filter: a choice like the location's, checked and applied. */
public class BrandImp extends BaseFilterCheck {
    public BrandImp() {
    }

    public BrandImp(String name) {
        super(name, name);
    }
}
