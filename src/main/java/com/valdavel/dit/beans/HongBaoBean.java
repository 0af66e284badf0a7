/*
 * A chat message bean that carries an amount, a count, a greeting, a type and an extra string,
 * fixed to the PHOTO layout and the HONGBAO display type.
 */
package com.valdavel.dit.beans;

import com.valdavel.dit.ui.Direction;
import com.valdavel.dit.ui.DisplayType;
import com.valdavel.dit.utils.LayoutType;

public class HongBaoBean extends MsgBean {
    private double money;
    private int count;
    private String greeting;
    private int type;
    private String extraMore;

    public HongBaoBean(Direction direction, String id, double amount, int type, String wish, int way, String extra) {
        // super stamps time with the current clock; BeanFactory's longer overload replaces it with
        // setTime.
        super(LayoutType.PHOTO, DisplayType.HONGBAO, direction, id);
        this.money = amount;
        // Constructor argument names do not match the fields: type is stored as count and way as
        // type, so getType returns what was passed as way.
        this.count = type;
        this.greeting = wish;
        this.type = way;
        this.extraMore = extra;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * Returns the int count widened to double, e.g. 3 becomes 3.0.
     */
    public double getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtraMore() {
        return extraMore;
    }

    public void setExtraMore(String extraMore) {
        this.extraMore = extraMore;
    }

    @Override
    public String toString() {
        return "HongBaoBean{" +
                "money=" + money +
                ", count=" + count +
                ", greeting='" + greeting + '\'' +
                ", type=" + type +
                ", extra='" + extraMore + '\'' +
                '}';
    }
}
