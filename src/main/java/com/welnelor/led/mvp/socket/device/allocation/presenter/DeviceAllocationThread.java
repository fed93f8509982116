/*
 * Sends one allocation request to a light over TCP on its own thread and reports the reply through
 * the listener. run connects to the given IP on the light port, writes the request, closes the
 * output side, then reads a length-prefixed reply. A reply with command code "5033" is parsed into
 * a type. "Y" reports success and anything else failure, both with the mac given to the
 * constructor. Errors and timeouts are only printed, so the listener gets no callback then.
 */
package com.welnelor.led.mvp.socket.device.allocation.presenter;

import com.welnelor.led.api.SocketConfig;
import com.welnelor.led.cmd.client2device.update.ICGMsgCmd;
import com.welnelor.led.mvp.socket.device.allocation.interfaces.IDeviceAllocation;
import com.welnelor.led.protocol.C2PProtocol;
import com.welnelor.led.utils.ParseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;

public class DeviceAllocationThread extends Thread {
    private String lightIp;
    private IDeviceAllocation listener;
    private String mac;

    public DeviceAllocationThread(String lightIp,String mac,IDeviceAllocation listener) {
        super();
        this.lightIp = lightIp;
        this.listener = listener;
        this.mac = mac;
    }

    @Override
    public void run() {
        super.run();
        Socket socket = null;
        try {
            socket = new Socket(lightIp, SocketConfig.LIGHT_PORT);
            // Reads block at most five seconds; a timeout throws into the IOException handler.
            socket.setSoTimeout(5000);
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write(ICGMsgCmd.lightMsg());
            outputStream.flush();
            // Half-closing signals the end of the request while keeping the input open for the
            // reply.
            socket.shutdownOutput();
            InputStream inputStream = socket.getInputStream();
            byte buffer[] = new byte[4 * 1024];
            int temp = 0;
            // After a reply is handled the socket is closed, which ends this loop.
            while (!socket.isClosed() && !socket.isInputShutdown()) {
                if((temp = inputStream.read(buffer))==-1)
                    return;
                if(temp>0){
                    // A reply split across reads is read on until its length is in.
                    while (temp < 4 || temp < Math.min(buffer.length, ParseUtils.little_bytesToInt(new byte[]{buffer[0],buffer[1],buffer[2],buffer[3]}))) {
                        int more = inputStream.read(buffer, temp, buffer.length - temp);
                        if (more == -1)
                            return;
                        temp += more;
                    }
                    // the first four bytes hold the packet length (little endian)
                    int packetLength = ParseUtils.little_bytesToInt(new byte[]{buffer[0],buffer[1],buffer[2],buffer[3]});
                    // At least 17 bytes are needed because bytes 13 to 16 hold the command code,
                    // and more than 4096 cannot fit the buffer; for example, bytes 0x40 0x00 0x00
                    // 0x00 declare 64 bytes.
                    if (packetLength < 17 || packetLength > buffer.length) {
                        inputStream.close();
                        socket.close();
                        return;
                    }
                    byte buffer1[] = Arrays.copyOf(buffer, packetLength);
                    // The four code bytes are read as text and compared with the case label.
                    switch (new String(new byte[]{buffer1[13],buffer1[14],buffer1[15],buffer1[16]})){
                        case "5033":
                            String type =  C2PProtocol.parseConnectServier(buffer1);
                            if(type.equals("Y")){
                                if(listener!=null){
                                    listener.deviceAllocationCallbackSuccess(type,mac);
                                }
                            }else {
                                if(listener!=null){
                                    listener.deviceAllocationCallbackFailure(type,mac);
                                }
                            }
                            // Other codes report nothing and fall through to closing the socket.
                            break;
                    }
                    inputStream.close();
                    socket.close();
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
