/*
 * Stand-in for the MVP delegate library that the app's MVP fragments use under obfuscated names
 * (com.analysys.allgro; not served here): za is a view of the MVP pattern.
 */
package com.analysys.allgro;

public interface za {
}
