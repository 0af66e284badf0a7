/*
 * Stand-in for the MVP delegate library that the app's MVP fragments use, under Mosby's names, in
 * the package where the obfuscated build put it (com.analysys.allgro; not served here): MvpView is
 * a view of the MVP pattern.
 */
package com.analysys.allgro;

public interface MvpView {
}
