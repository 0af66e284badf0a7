package com.lorritor.module;

/** The face comparison request: the two photos. */
public class CompareBean {
    public Body body = new Body();

    public static class Body {
        public String photo1;
        public String photo2;
    }
}
