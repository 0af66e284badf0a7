package com.valdavel.basiclibrary.event.train;

/**
 * Tells the home page that a train message arrived, so it shows the train entry's red point.
 */
public class TrainMsgEvent {
}
