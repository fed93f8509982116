/*
 * Compile-time socket settings: the server host and address, its port, a separate light port and
 * an online flag.
 */
package com.welnelor.led.api;

public class SocketConfig {

    public static final  int PORT=10002;

    public static final  int LIGHT_PORT=8888;

    public static final boolean ONLINE = true;

    public static final String HOST = "203.0.113.1";
    public static final String ADDRESS="203.0.113.1";
}
