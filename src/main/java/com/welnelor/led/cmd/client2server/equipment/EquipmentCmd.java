/*
 * Builds client-to-server frames for infrared appliances driven through a light. Each method joins
 * its text fields with '|', turns the text into bytes with the platform default charset, and
 * frames it under its four-digit code. C2SProtocol.getSID() is called once for each frame.
 */
package com.welnelor.led.cmd.client2server.equipment;

import com.welnelor.led.protocol.C2SProtocol;

/**
 * 功能:红外家电(电视、空调等)经灯转发的命令。Replies the app parses: 5028 for
 * startInfraredLearn, 5030 for infraredLearn; the others have none.
 */
public class EquipmentCmd {
    /**
     * 协议码  5015
     * 协议内容：灯mac + | + 红外码
     */
    public static final byte[] controlEquipment(String mac, String code) {
        return C2SProtocol.getByteWithText("5015".getBytes(), (mac + "|" + code).getBytes(), C2SProtocol.getSID());
    }

    /**
     * 协议码  5017
     * 协议内容：灯mac + | + 空调红外码
     */
    public static final byte[] airConditionControl(String mac, String code) {
        return C2SProtocol.getByteWithText("5017".getBytes(), (mac + "|" + code).getBytes(), C2SProtocol.getSID());
    }

    /**
     * 协议码  5019
     * 协议内容：灯mac + | + 遥控器id + | + 数据
     */
    public static final byte[] airBrandMatcher(String mac, String controllerId, String data) {
        // Example: mac "A1", controller id "7" and data "xy" give the text "A1|7|xy"; a '|' inside
        // a value would add an extra field.
        return C2SProtocol.getByteWithText("5019".getBytes(), (mac + "|" + controllerId + "|" + data).getBytes(), C2SProtocol.getSID());
    }

    /**
     * 协议码  5027，回复 5028
     * 协议内容：灯mac
     */
    public static final byte[] startInfraredLearn(String mac) {
        // The learn, learn-result and cancel frames carry only the mac and differ only in their
        // code.
        return C2SProtocol.getByteWithText("5027".getBytes(), mac.getBytes(), C2SProtocol.getSID());
    }

    /**
     * 协议码  5029，回复 5030 (学到的红外码)
     * 协议内容：灯mac
     */
    public static final byte[] infraredLearn(String mac) {
        return C2SProtocol.getByteWithText("5029".getBytes(), mac.getBytes(), C2SProtocol.getSID());
    }

    /**
     * 协议码  5051
     * 协议内容：灯mac
     */
    public static final byte[] cancelInfraredLearn(String mac) {
        return C2SProtocol.getByteWithText("5051".getBytes(), mac.getBytes(), C2SProtocol.getSID());
    }
}
