package com.valdavel.dit.finance.puhui.bean;

/** A finance message of the list: its id and time, and the message itself. */
public class JrMsgBean {
    private String id;
    private long created;
    public JrBean bean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public JrBean getBean() {
        return bean;
    }

    public void setBean(JrBean bean) {
        this.bean = bean;
    }
}
