package com.lorritor.module;

/** The name the user confirmed or corrected. */
public class ConfirmBean {
    public Body body = new Body();

    public static class Body {
        public String id_name;
    }
}
