package com.welnelor.led.easylink;

import com.welnelor.led.log.Debug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The listening side of first-time configuration (FTC): while the Wi-Fi settings are being
 * transmitted, lights that joined the network connect back to this phone on FTC_PORT and report
 * themselves; each report is handed to the listener. Nothing is sent from here.
 */
public class FTC_Service {
    private static final String TAG = "FTC_Service";
    public static final int FTC_PORT = 8000;
    private static FTC_Service instance;
    private ServerSocket server;

    private FTC_Service() {
    }

    public static synchronized FTC_Service getInstence() {
        if (instance == null) {
            instance = new FTC_Service();
        }
        return instance;
    }

    /**
     * Starts listening for lights configured with ssid and key; ipAddress is this phone's address.
     */
    public synchronized void transmitSettings(String ssid, String key, int ipAddress, final FTC_Listener listener) {
        stopTransmitting();
        final ServerSocket socket;
        try {
            socket = new ServerSocket(FTC_PORT);
        } catch (IOException e) {
            Debug.E(TAG, "listen failed " + e.getMessage());
            return;
        }
        server = socket;
        Debug.E(TAG, "listening for " + ssid + ", phone address " + ipAddress);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    client.setSoTimeout(5000);
                                    String result = readReport(client.getInputStream());
                                    if (listener != null) {
                                        listener.onFTCfinished(client, result);
                                    }
                                } catch (IOException e) {
                                    Debug.E(TAG, "report failed " + e.getMessage());
                                    try {
                                        client.close();
                                    } catch (IOException closeError) {
                                        Debug.E(TAG, "close failed " + closeError.getMessage());
                                    }
                                }
                            }
                        }).start();
                    } catch (IOException e) {
                        Debug.E(TAG, "stopped " + e.getMessage());
                    }
                }
            }
        }).start();
    }

    public synchronized void stopTransmitting() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
                Debug.E(TAG, "close failed " + e.getMessage());
            }
            server = null;
        }
    }

    /**
     * A light's report is one message: what arrives until it pauses or closes its side.
     */
    private static String readReport(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n = in.read(buf);
        while (n > 0) {
            out.write(buf, 0, n);
            n = in.available() > 0 ? in.read(buf) : -1;
        }
        return out.toString("UTF-8");
    }
}
