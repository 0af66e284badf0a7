package com.valdavel.dit.utils;

/** The frame of a chat message's row: with the avatar (PHOTO), centred (MIDDLE), or a card's own. */
public enum LayoutType {
    PHOTO, MIDDLE, NOTICE, ORDERCARD, CHARGECARD, MOREPRODUCT, TRAINCARD, HOTEL, HOTEL_COMPARE, HOTEL_CARD_STATUS,
    TICKET_CARD, TICKET_CARD_COMPARE
}
