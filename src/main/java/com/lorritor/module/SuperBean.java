package com.lorritor.module;

/** The liveness result: the best face, the actions, their photos and the times. */
public class SuperBean {
    public Body body = new Body();

    public static class Body {
        public String living_photo;
        public String action_history;
        public String action_photo;
        public String sdk_expend_time;
        public String expend_time;
        public String fail_times;
    }
}
