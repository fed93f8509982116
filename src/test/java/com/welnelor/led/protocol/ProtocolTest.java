/*
 * Feeds raw bytes into SocketManager.receiveData and records the LoginOutRxBusBean states that
 * reach the RxBus. This shows whether the receive path splits two frames that arrive in one read
 * and joins one frame that arrives across three reads. A third test round-trips strings through
 * ParseUtils' text form. Frames come from reply5044, so their framing is known to pass CheckParse
 * before they are fed in.
 */
package com.welnelor.led.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welnelor.led.bean.rxbus.login.LoginOutRxBusBean;
import com.welnelor.led.net.socket.SocketManager;
import com.welnelor.led.protocol.client2server.C2SSIDCode;
import com.welnelor.led.protocol.project.CheckParse;
import com.welnelor.led.rxbus.RxBusRelay;
import com.welnelor.led.utils.ParseUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Frames built by C2SProtocol reach their parser through SocketManager (5044 "Y" posts
 * LoginOutRxBusBean state 0, anything else state 1); the text form of ParseUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    /**
     * Filled in arrival order by the subscriber, and compared by each test against the expected
     * state sequence.
     */
    private final List<Integer> states = new ArrayList<>();
    private Disposable disposable;

    /**
     * The subscription is made before each test and disposed after it, so a test only sees the
     * posts it caused itself.
     */
    @Before
    public void observe() {
        disposable = RxBusRelay.get().registerIOMain(LoginOutRxBusBean.class).subscribe(new Consumer<LoginOutRxBusBean>() {
            @Override
            public void accept(LoginOutRxBusBean bean) {
                states.add(bean.getState());
            }
        });
    }

    @After
    public void dispose() {
        disposable.dispose();
    }

    private static byte[] reply5044(String value) {
        byte[] frame = C2SProtocol.getByteWithText("5044".getBytes(), value.getBytes(), C2SSIDCode.SID);
        // Checking the frame with CheckParse first means a test failure points at the receive
        // path, not at the frame.
        assertTrue((boolean) CheckParse.checkText(frame)[0]);
        return frame;
    }

    private List<Integer> receive(byte[]... reads) {
        for (byte[] read : reads) {
            SocketManager.newInstance().receiveData(read);
        }
        // Posts reach the subscriber through the main looper, so it is idled before the states are
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return states;
    }

    @Test
    public void framesBackToBackEachReachTheParser() {
        // Two frames in a single read must give "Y" and then "N", in that order.
        assertEquals(Arrays.asList(0, 1), receive(ParseUtils.byteMerger(reply5044("Y"), reply5044("N"))));
    }

    @Test
    public void frameSplitOverThreeReadsIsParsedWhole() {
        byte[] frame = reply5044("Y");
        // Reads of 10, 8 and then the remaining bytes must give exactly one state.
        assertEquals(Collections.singletonList(0), receive(Arrays.copyOfRange(frame, 0, 10),
                Arrays.copyOfRange(frame, 10, 18), Arrays.copyOfRange(frame, 18, frame.length)));
    }

    @Test
    public void textFormRoundTripsWithoutSeparators() {
        // The cases cover the empty string, non-Latin text, an emoji and all six separator
        // characters. The encoded form must contain none of the separators and must decode back to
        // the input.
        for (String text : new String[]{"", "Living room", "客厅 Küche ёлка 😀", "a|b#c$d&e^f~g"}) {
            String form = ParseUtils.convertStringToASCII(text);
            assertTrue(form, form.matches("[^|#$&^~]*"));
            assertEquals(text, ParseUtils.convertASCIIToString(form));
        }
    }
}
