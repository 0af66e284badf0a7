package com.lorritor.module;

/** The comparison of the session's two faces (card and liveness). */
public class CompareTwiceBean {
    public Body body = new Body();

    public static class Body {
        public String session_id;
    }
}
