package com.welnelor.led.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PackageUtils {

    /**
     * The name of the running process (the first item of /proc/self/cmdline), or null when it
     * can't be read.
     */
    public static String getProcessName() {
        InputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buf = new byte[256];
            int len = 0;
            int b;
            while (len < buf.length && (b = in.read()) > 0) {
                buf[len++] = (byte) b;
            }
            return len == 0 ? null : new String(buf, 0, len, "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
