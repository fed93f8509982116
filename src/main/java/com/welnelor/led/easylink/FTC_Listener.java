package com.welnelor.led.easylink;

import java.net.Socket;

/**
 * Results of first-time configuration: each light that reports back, and a small-MTU notice.
 */
public interface FTC_Listener {

    void onFTCfinished(Socket client, String result);

    void isSmallMTU(int result);
}
