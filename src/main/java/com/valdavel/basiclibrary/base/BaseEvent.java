package com.valdavel.basiclibrary.base;

import java.io.Serializable;

/**
 * The base of the events that go over the EventBus.
 */
public class BaseEvent implements Serializable {
}
