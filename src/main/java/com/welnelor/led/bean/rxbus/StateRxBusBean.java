package com.welnelor.led.bean.rxbus;

/**
 * Base of the RxBus events that carry a result state. The state stays -1 until the sender sets
 * it, so an event posted without a state matches none of the 0.. result cases.
 */
public class StateRxBusBean {
    private int state = -1;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
