package com.lorritor.module;

import java.io.Serializable;

/** The ID card the server read: name, number, address, validity and the photos it keeps. */
public class IDResponse implements Serializable {
    public String ret_code;
    public String ret_msg;
    public String id_name;
    public String id_number;
    public String addr_card;
    public String validity_period;
    public String front_photo;
    public String back_photo;
}
