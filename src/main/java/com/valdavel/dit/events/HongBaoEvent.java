package com.valdavel.dit.events;

/** A red packet to send in the chat: amount, count, greeting, kind and its extra. */
public class HongBaoEvent {
    private final double money;
    private final int count;
    private final String greeting;
    private final int type;
    private final String extra;

    public HongBaoEvent(double money, int count, String greeting, int type, String extra) {
        this.money = money;
        this.count = count;
        this.greeting = greeting;
        this.type = type;
        this.extra = extra;
    }

    public double getMoney() {
        return money;
    }

    public int getCount() {
        return count;
    }

    public String getGreeting() {
        return greeting;
    }

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }
}
