/*
 * Marks a timestamp row placed in the middle of the list with no direction.
 */
package com.valdavel.dit.beans;

import com.valdavel.dit.ui.Direction;
import com.valdavel.dit.ui.DisplayType;
import com.valdavel.dit.utils.LayoutType;

public class MsgTimeBean extends MsgBean {
    public MsgTimeBean(long time,String id){
        // The id string fills the base constructor's time argument. The numeric time is then
        // written straight into the inherited time field.
        super(LayoutType.MIDDLE, DisplayType.TIME, Direction.NONE,id);
        this.time = time;
    }

    // Time entries have no direction; ignore changes
    @Override
    public void setDirection(Direction direction) {
    }
}
