package com.welnelor.led.net.socket.interfaces;

/**
 * Data passing through the connection. receiveData gets one whole frame per call, on the socket
 * reader thread.
 */
public interface ISocketListener {
    void sendData(byte[] data);

    void receiveData(byte[] data);
}
