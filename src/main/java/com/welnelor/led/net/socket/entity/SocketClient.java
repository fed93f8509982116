package com.welnelor.led.net.socket.entity;

import com.welnelor.led.net.http.RetrofitUtils;
import com.welnelor.led.net.socket.interfaces.ISocketListener;
import com.welnelor.led.net.socket.interfaces.ISocketStateListener;
import com.welnelor.led.utils.ParseUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP connection to the server. createClient connects synchronously and starts a reader thread
 * that hands each whole frame (TL bytes, TL read from the first 4 bytes) to the listener.
 * The host is the setting welnelor.host when set (RetrofitUtils.getHostSetting), else the
 * config's; the port is always the config's.
 */
public class SocketClient {

    private static final int CONNECT_TIMEOUT = 10 * 1000;
    /**
     * Frames outside 17..20480 bytes cannot be parsed by SocketManager: the stream is broken.
     */
    private static final int MIN_FRAME = 17;
    private static final int MAX_FRAME = 20 * 1024;

    private final SocketConfig config;
    private final ISocketStateListener stateListener;
    private Socket socket;
    private SocketOutput output;

    private SocketClient(Builder builder) {
        this.config = builder.config;
        this.stateListener = builder.stateListener;
    }

    public static class Builder {
        private final SocketConfig config;
        private ISocketStateListener stateListener;

        public Builder(SocketConfig config) {
            this.config = config;
        }

        public Builder bindStateListener(ISocketStateListener stateListener) {
            this.stateListener = stateListener;
            return this;
        }

        public SocketClient build() {
            return new SocketClient(this);
        }
    }

    /**
     * Connects, then reports connected. A failure throws, without a state report.
     */
    public void createClient(ISocketListener listener) throws IOException {
        stateListener.createState();
        String host = RetrofitUtils.getHostSetting();
        if (host == null) {
            host = config.getHost();
        }
        Socket s = new Socket();
        stateListener.connectingState();
        s.connect(new InetSocketAddress(host, config.getPort()), CONNECT_TIMEOUT);
        synchronized (this) {
            socket = s;
            output = new SocketOutput(s.getOutputStream());
        }
        startReader(s, listener);
        stateListener.connectedState();
    }

    private void startReader(final Socket s, final ISocketListener listener) throws IOException {
        final InputStream in = s.getInputStream();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                DataInputStream data = new DataInputStream(in);
                try {
                    while (true) {
                        byte[] head = new byte[4];
                        data.readFully(head);
                        int tl = ParseUtils.little_bytesToInt(head);
                        if (tl < MIN_FRAME || tl > MAX_FRAME) {
                            throw new IOException("bad frame length " + tl);
                        }
                        byte[] frame = new byte[tl];
                        System.arraycopy(head, 0, frame, 0, 4);
                        data.readFully(frame, 4, tl - 4);
                        listener.receiveData(frame);
                    }
                } catch (IOException e) {
                    // Only a connection still in use is reported; destroy has already reported
                    // its own.
                    synchronized (SocketClient.this) {
                        if (socket != s) {
                            return;
                        }
                        close();
                    }
                    stateListener.disconnectState();
                }
            }
        }, "socket-reader");
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized SocketOutput getOutput() {
        return output;
    }

    public synchronized boolean isConnect() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /**
     * Closes the current connection, if any, and reports it as cancelled, never as disconnected.
     */
    public void destroy() {
        synchronized (this) {
            if (socket == null) {
                return;
            }
            close();
        }
        stateListener.cancelConnectState();
    }

    private void close() {
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        socket = null;
        output = null;
    }
}
