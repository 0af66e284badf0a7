/*
 * Declares IdCardInfo, a bean class that has no fields or methods.
 */
package com.quatavo.cdpauth.beans;

public class IdCardInfo {
}
