package com.welnelor.led.net.socket.interfaces;

/**
 * Connection states reported by SocketClient. Codes passed to onSocketState: 500 create, 400
 * create fail, 501 connecting, 502 connected, 401 disconnected, 402 cancel, 403 reconnect.
 */
public interface ISocketStateListener {
    void createState();

    void createFailState();

    void connectingState();

    void connectedState();

    /**
     * The peer closed the connection or it broke.
     */
    void disconnectState();

    /**
     * The connection was closed on purpose (SocketClient.destroy).
     */
    void cancelConnectState();

    void reconnectState();

    void onSocketState(int code, String msg);
}
