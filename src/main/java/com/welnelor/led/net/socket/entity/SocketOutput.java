package com.welnelor.led.net.socket.entity;

import com.welnelor.led.log.Debug;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Writes frames to one connection. Callers may be on the main thread, so each write is queued to
 * a single worker thread, which also keeps frames from interleaving. The worker ends when idle.
 */
public class SocketOutput {

    private final OutputStream out;
    private final ExecutorService writer = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    SocketOutput(OutputStream out) {
        this.out = out;
    }

    public void sendData(final byte[] data) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    out.write(data);
                    out.flush();
                } catch (IOException e) {
                    Debug.E("socket send", "write failed: " + e.getMessage());
                }
            }
        });
    }
}
