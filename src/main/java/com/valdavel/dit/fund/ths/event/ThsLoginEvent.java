/*
 * Empty class with no fields or methods, so only its type carries meaning.
 */
package com.valdavel.dit.fund.ths.event;

public class ThsLoginEvent {
}
