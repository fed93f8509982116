/*
 * Holds the server's host and port, each set once by the constructor and only read afterwards
 * through the getters.
 */
package com.welnelor.led.net.socket.entity;

/**
 * Address of the server socket.
 */
public class SocketConfig {
    private final String host;
    private final int port;

    public SocketConfig(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
