/*
 * An event with no data, so its type alone is the signal.
 */
package com.valdavel.dit.events;

public class ZhongYouEvent {
	public ZhongYouEvent(){
		
	}
}
