package com.valdavel.dit.air.activity;

import com.valdavel.dit.air.bean.AirPassengerBen;
import com.valdavel.dit.base.SimplePageActivity;

import java.util.List;

/**
 * The flight booking page, and its passenger rules: ages are counted on the day of departure
 * (referenceDate, "yyyy-MM-dd"; today when none is set), and an adult is neither a child nor a baby.
 */
public class PreOrderActivity extends SimplePageActivity {
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    /** The departure day of the flight being booked. */
    public static String referenceDate;

    public static int countAdults(List<AirPassengerBen> passengers) {
        int adults = 0;
        for (AirPassengerBen passenger : passengers) {
            if (!passenger.isChild && !passenger.isBaby) {
                adults++;
            }
        }
        return adults;
    }

    public static int countPassengers(List<AirPassengerBen> passengers) {
        return passengers.size();
    }

    @Override
    protected String pageTitle() {
        return "填写订单";
    }
}
