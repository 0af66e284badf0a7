package com.lorritor.module;

/** The ID verification request: the name and number to check, and how. */
public class IDVerifyBean {
    public Body body = new Body();

    public static class Body {
        public String id_name;
        public String id_number;
        public String verify_type;
    }
}
