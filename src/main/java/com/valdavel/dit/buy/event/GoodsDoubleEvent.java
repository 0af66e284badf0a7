package com.valdavel.dit.buy.event;

/** The shop's tab was tapped: two taps within a second take the shop home back to its top. */
public class GoodsDoubleEvent {
}
