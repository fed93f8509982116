package com.welnelor.led.net.socket.interfaces;

/**
 * Control of the server socket connection.
 */
public interface ISocket {
    ISocket startSocket();

    ISocket stopSocket();

    ISocket sendByteMsg(byte[] data);

    ISocket receiveByteData(byte[] data);

    ISocket reconnect();
}
