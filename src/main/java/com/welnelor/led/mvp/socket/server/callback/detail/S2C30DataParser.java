/*
 * Declares an empty parser class with no fields or methods.
 */
package com.welnelor.led.mvp.socket.server.callback.detail;

public class S2C30DataParser {

}
