package com.valdavel.dit.v2.ui;

import com.valdavel.dit.base.SimplePageActivity;

/** Where the coffee of the home entries' "HSCoffee" is brought. */
public class CoffeeAdressActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "咖啡配送";
    }
}
