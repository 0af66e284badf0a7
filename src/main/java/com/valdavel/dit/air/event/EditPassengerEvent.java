/*
 * Wraps one passenger with delete or edit flags and, when postEvent is called, posts itself on
 * RxBus under EditPassengerEvent.class.
 */
package com.valdavel.dit.air.event;

import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.air.bean.AirPassengerBen;

public class EditPassengerEvent {
    public AirPassengerBen bean;
    public boolean isDetele;
    public boolean isEdit;
    public boolean isFromPreOrderPage=false;//是否是预订机票回调


    /**
     * Delete form: sets isDetele and leaves isEdit false.
     */
    public EditPassengerEvent(AirPassengerBen bean ,boolean isDetele,boolean isFromPreOrderPage) {
        this.bean = bean;
        this.isDetele=isDetele;
        this.isFromPreOrderPage=isFromPreOrderPage;
    }

    /**
     * Edit form, told apart from the other constructor by the boolean coming first; isDetele stays
     * false.
     */
    public EditPassengerEvent(boolean isEdit, AirPassengerBen bean,boolean isFromPreOrderPage) {
        this.bean = bean;
        this.isEdit=isEdit;
        this.isFromPreOrderPage=isFromPreOrderPage;
    }

    public void postEvent(){
        RxBus.post(this, EditPassengerEvent.class);
    }
}
