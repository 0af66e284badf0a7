/*
 * Has no fields; only the type of an instance carries meaning.
 */
package com.valdavel.photoalbum.event;

public class GetConfigEvent {
}
