/*
 * An empty class that declares no fields, methods or constructors.
 */
package com.valdavel.dit.config;

public class ServerConfig {
}
