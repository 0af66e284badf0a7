package com.valdavel.dit.buy.event;

/** The cart has changed: the pages that show it load it again. */
public class ShoppingCartRefreshEvent {
}
