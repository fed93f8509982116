/*
 * Acts as a singleton facade over the TCP socket client. It creates the SocketClient on a
 * background thread, reacts to its state callbacks, and once connected keeps a heartbeat task and
 * a reconnect-and-login check running. The disconnect and create-failure states call reconnect,
 * which sleeps one second and starts again. receiveData first tries a chunk on its own, then
 * appends it to the subpackage buffer and retries on the accumulated bytes; solve splits a buffer
 * into length-prefixed frames and passes each to S2CDataParser. Outgoing bytes go through
 * sendByteMsg, which logs them and writes them to the client's output.
 */
package com.welnelor.led.net.socket;

import android.text.TextUtils;

import com.welnelor.led.app.WelneLorApp;
import com.welnelor.led.cmd.client2server.heart.HeartCmd;
import com.welnelor.led.cmd.client2server.user.UserCmd;
import com.welnelor.led.common.PersonInfo;
import com.welnelor.led.configure.WelneLorConfig;
import com.welnelor.led.log.Debug;
import com.welnelor.led.mvp.socket.server.callback.S2CDataParser;
import com.welnelor.led.net.socket.entity.SocketClient;
import com.welnelor.led.net.socket.entity.SocketConfig;
import com.welnelor.led.net.socket.entity.SocketOutput;
import com.welnelor.led.net.socket.interfaces.ISocket;
import com.welnelor.led.net.socket.interfaces.ISocketListener;
import com.welnelor.led.net.socket.interfaces.ISocketStateListener;
import com.welnelor.led.utils.ParseUtils;

import java.util.Arrays;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/***
 * <blockquote>         包描述：
 * <p/>
 *         socket 使用时候的facade
 * </blockquote>
 * <p/>
 */
public class SocketManager implements ISocket, ISocketStateListener, ISocketListener {

    //服务器地址
    public static String host = "";
    /**
     * Used only when host is set; otherwise defaultPort applies.
     */
    private int port = com.welnelor.led.api.SocketConfig.PORT;
    //默认服务器地址
    private String defaultHost = "203.0.113.10";
    private int defaultPort = com.welnelor.led.api.SocketConfig.PORT;

    /**
     * Created on the first start and reused afterwards; start() destroys and recreates its
     * connection whenever it is not connected.
     */
    SocketClient client;

    /* 获取到客户端的输出流，以便发送消息 */
    private SocketOutput output;

    private static SocketManager manager;

    /**
     * The heartbeat frame is built once; heartTask sends it only when it is non-empty.
     */
    private byte[] heartData = HeartCmd.heart();
    private ScheduledExecutorService heartThreadPool;
    /**
     * Base interval in milliseconds: the heartbeat runs every 15 × 1000 = 15000 ms and the
     * connection check every 3 × 1000 = 3000 ms.
     */
    private int heartTime = 1 * 1000;
    /**
     * Reassembly buffer of 20 × 1024 = 20480 bytes; subLen counts the valid bytes at its start.
     */
    byte[] subpackage = new byte[20 * 1024];
    int subLen = 0;
    //包头长度（TL 4字节 ... CID 位于 13~16）
    private static final int MIN_PACKET_LEN = 17;

    private SocketManager() {

    }

    /**
     * Synchronized so that concurrent first calls share one lazily created instance.
     */
    public static synchronized SocketManager newInstance() {
        if (manager == null) {
            manager = new SocketManager();
        }
        return manager;
    }

    @Override
    public synchronized SocketManager startSocket() {
        this.start();
        return this;
    }

    @Override
    public synchronized SocketManager stopSocket() {
        stopHeart();
        // Destroys the client on a separate thread so the caller does not block; the client field
        // stays set, so a later start reuses the same object.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (client != null) {
                    client.destroy();
                }
            }
        }).start();
        return this;
    }

    @Override
    public synchronized SocketManager sendByteMsg(byte[] data) {
        // Logs the bytes first; before output has been obtained from a created connection, the
        // data is only logged and not written.
        sendData(data);
        if (output != null) {
            output.sendData(data);
        }
        return this;
    }

    @Override
    public SocketManager receiveByteData(byte[] data) {
        receiveData(data);
        return this;
    }

    @Override
    public SocketManager reconnect() {
        reconnectState();
        //暂停1000毫秒后再连接
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        startSocket();
        return this;
    }

    @Override
    public void createState() {
        Debug.E("socket", " socket create");
        // onSocketState only logs the codes: 5xx for progress (500 create, 501 connecting, 502
        // connected) and 4xx for failure, cancel or reconnect.
        onSocketState(500, " socket create");

    }

    @Override
    public void createFailState() {
        Debug.E("socket", " socket create fail");
        onSocketState(400, " socket create fail");
        // Each failed create schedules another attempt after the one-second pause in reconnect.
        reconnect();
    }

    @Override
    public void connectingState() {
        Debug.E("socket", " socket connecting ");
        onSocketState(501, " socket connecting ");
    }


    @Override
    public void connectedState() {
        Debug.E("socket", " socket connected");
        onSocketState(502, " socket connected");
        //启动心跳包
        startHeart();
    }

    @Override
    public void disconnectState() {
        Debug.E("socket", " socket disconnected");
        onSocketState(401, " socket disconnected");
        //启动重连
        reconnect();
    }

    @Override
    public void cancelConnectState() {
        Debug.E("socket", " socket cancel");
        onSocketState(402, " socket cancel");
    }

    @Override
    public void reconnectState() {
        Debug.E("socket", " socket reconnect");
        onSocketState(403, " socket reconnect");
    }

    /**
     * Marks login as needed, builds the client once from host or the default address, then
     * connects on a pooled thread.
     */
    private void start() {
        // loginIfNeeded keeps sending login every check while this flag is set or UID is empty.
        PersonInfo.NEED_LOGIN = true;
        // 创建客户端
        if (client == null) {
            // A null or empty host falls back to both defaultHost and defaultPort.
            if (host == null || "".equals(host)) {
                client = new SocketClient.Builder(new SocketConfig(defaultHost, defaultPort))
                        .bindStateListener(this)
                        .build();
            } else {
                client = new SocketClient.Builder(new SocketConfig(host, port))
                        .bindStateListener(this)
                        .build();
            }
        }
        // The connection is created off the caller's thread; socketLock keeps two concurrent
        // starts from recreating the client at the same time.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (socketLock) {
                    // Already-connected clients are left alone, so repeated startSocket calls from
                    // reconnect or the check task do not reopen a live connection.
                    if (client != null && !client.isConnect()) {
                        try {
                            client.destroy();
                            client.createClient(SocketManager.this);
                            // output is refreshed after each createClient because sendByteMsg
                            // writes only through this field.
                            output = client.getOutput();
                        } catch (Exception e) {
                            reconnect();
                        }

                    }
                }
            }
        });

    }

    public boolean isConnect() {
        if (client != null) {
            return client.isConnect();
        } else {
            return false;
        }
    }


    public SocketManager startHeart() {
        this.stopHeart();
        synchronized (lock) {
            // A new five-thread pool is created on every start; stopHeart shuts down the previous
            // pool first so the tasks are not scheduled twice. Both tasks start with zero delay.
            heartThreadPool = Executors.newScheduledThreadPool(5);
            heartThreadPool.scheduleAtFixedRate(heartTask, 0, heartTime * 15, TimeUnit.MILLISECONDS);
            heartThreadPool.scheduleAtFixedRate(checkTask, 0, heartTime * 3, TimeUnit.MILLISECONDS);
        }
        return this;
    }

    private void stopHeart() {
        synchronized (lock) {
            if (heartThreadPool != null) {
                // Shutdown lets a running task finish but stops all further periodic runs.
                heartThreadPool.shutdown();
            }
        }
    }

    TimerTask heartTask = new TimerTask() {
        @Override
        public void run() {
            if (heartData != null && heartData.length > 0) {
                sendByteMsg(heartData);
            }
        }
    };

    /**
     * On a dead connection this runs reconnect on the pool thread, which blocks that thread for
     * one second before the login attempt.
     */
    TimerTask checkTask = new TimerTask() {
        @Override
        public void run() {
            if (client == null || !client.isConnect()) {
                reconnect();
            }
            loginIfNeeded();
        }
    };

    private Object lock = new Object();

    private Object checkLock = new Object();
    private Object socketLock = new Object();


    @Override
    public void onSocketState(int code, String msg) {
        Debug.I("socket state", " " + code + " " + msg);
    }

    @Override
    public void sendData(byte[] data) {
        Debug.E("socket send", " " + ParseUtils.parseByte2HexStr(data));
    }

    /**
     * Reset at the start of each receiveData call; if clearSub runs while a chunk is being
     * processed, that chunk is not added to the buffer.
     */
    boolean clear = false;

    @Override
    public void receiveData(byte[] result) {
        clear = false;
        // Fast path: the chunk is tried on its own when it holds at least a 17-byte header. TL is
        // read from bytes 0 to 3; if TL is 20 and the chunk has 40 bytes, solve receives both
        // frames.
        if (result.length >= MIN_PACKET_LEN) {
            byte[] TBytes = {result[0], result[1], result[2], result[3]};
            int tL = ParseUtils.little_bytesToInt(TBytes);
            Debug.E("socket_receive", "result: " + ParseUtils.parseByte2HexStr(result));
            Debug.E("socket_receive", "TL: " + ParseUtils.parseByte2HexStr(TBytes));
            Debug.E("socket_receive", "tl: " + tL);
            Debug.E("socket_receive", "data length: " + result.length);
            // A TL below 17 or larger than the chunk means the frame is incomplete, so nothing is
            // dispatched from this chunk directly.
            if (tL >= MIN_PACKET_LEN && tL <= result.length) {
                byte[] CIDBytes = {result[13], result[14], result[15], result[16]};
                Debug.E("socket_receive", "CID: " + ParseUtils.parseByte2HexStr(CIDBytes));
                // The four CID bytes at offsets 13 to 16 are turned into a String using the
                // platform charset and passed along with the frame.
                String CID = new String(CIDBytes);
                try {
                    solve(CID, result, tL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Unless a clear happened, every chunk is also appended to subpackage, even when the fast
        // path has already dispatched it.
        if (!clear) {
            // A chunk that would bring the buffer to 20480 bytes or more resets it instead,
            // dropping both the buffered bytes and the current chunk.
            if (result.length + subLen < 20 * 1024) {
                // The first chunk into an empty buffer is only stored; dispatch from the buffer
                // happens once a later chunk is appended.
                if (subLen == 0) {
                    System.arraycopy(result, 0, subpackage, subLen, result.length);
                    subLen = subLen + result.length;
                } else {
                    System.arraycopy(result, 0, subpackage, subLen, result.length);
                    subLen = subLen + result.length;
                    byte[] TBytes1 = {subpackage[0], subpackage[1], subpackage[2], subpackage[3]};
                    int tL1 = ParseUtils.little_bytesToInt(TBytes1);
                    Debug.E("socket_receive", "result1: " + ParseUtils.parseByte2HexStr(subpackage));
                    Debug.E("socket_receive", "TL1: " + ParseUtils.parseByte2HexStr(TBytes1));
                    Debug.E("socket_receive", "tl1: " + tL1);
                    Debug.E("socket_receive", "data length1: " + subpackage.length);
                    // Dispatches once the buffered TL fits within subLen; a 30-byte frame arriving
                    // as 10 + 20 bytes becomes complete on the second chunk, when subLen is 30.
                    if (tL1 >= MIN_PACKET_LEN && tL1 <= subLen) {
                        byte[] CIDBytes1 = {subpackage[13], subpackage[14], subpackage[15], subpackage[16]};
                        Debug.E("socket_receive", "CID1: " + ParseUtils.parseByte2HexStr(CIDBytes1));
                        String CID1 = new String(CIDBytes1);
                        try {
                            solve(CID1, Arrays.copyOf(subpackage, subLen), tL1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                clearSub();
            }
        }
    }


    /**
     * Walks data from offset 0: it copies tl bytes as one frame, dispatches it, then reads the
     * next TL and CID from the remainder. The walk stops when tl is below 17, runs past the end,
     * disagrees with the frame's own length prefix, or fewer than 17 bytes remain. For 50 bytes
     * holding frames of 20 and 30, the first frame covers bytes 0 to 19, tl 30 is read at offset
     * 20, the second frame covers bytes 20 to 49, and offset 50 ends the loop.
     */
    public void solve(String CID, byte[] data, int tl) {
        int len = data.length;
        String cid = CID;
        int offset = 0;
        while (len - offset > 0) {
            if (tl < MIN_PACKET_LEN || tl > len - offset) {
                break;
            }
            byte[] frame = new byte[tl];
            System.arraycopy(data, offset, frame, 0, tl);
            int tlen = ParseUtils.little_bytesToInt(new byte[]{frame[0], frame[1], frame[2], frame[3]});
            if (tlen != tl) {
                break;
            }
            Debug.E("FEEDBACK", " " + cid + "  " + ParseUtils.parseByte2HexStr(frame));
            S2CDataParser.solve(cid, frame);
            //此处判断有无剩余
            offset += tl;
            if (offset < len) {
                // A tail shorter than a header cannot hold TL and CID, so it is left unprocessed.
                if (len - offset < MIN_PACKET_LEN) {
                    break;
                }
                byte[] remaining = new byte[data.length - offset];
                int rest = len - offset;
                Debug.E("FEEDBACK", offset + " " + rest);
                System.arraycopy(data, offset, remaining, 0, data.length - offset);
                tl = ParseUtils.little_bytesToInt(new byte[]{remaining[0], remaining[1], remaining[2], remaining[3]});
                byte[] CID_ = {remaining[13], remaining[14], remaining[15], remaining[16]};
                cid = new String(CID_);
                Debug.E("FEEDBACK", "CID" + cid + "   " + offset + " " + rest);
            }
        }
    }

    /**
     * When both eup[0] and eup[1] are non-empty a normal login is sent; otherwise a non-empty
     * eup[2] sends a third-party login; with neither, nothing is sent.
     */
    public void loginIfNeeded() {
        if (PersonInfo.NEED_LOGIN || TextUtils.isEmpty(PersonInfo.UID)) {
            Debug.E("lOGIN", "LOGIN");
            String[] eup = WelneLorConfig.getEmailPWDUserId(WelneLorApp.getInstance());
            //普通登录
            if (!TextUtils.isEmpty(eup[0]) && !TextUtils.isEmpty(eup[1])) {
                sendByteMsg(UserCmd.login(eup[0], eup[1]));
            } else if (!TextUtils.isEmpty(eup[2])) {
                //第三方登录
                sendByteMsg(UserCmd.loginThird(eup[2]));
            }
        }
    }

    /**
     * Starts a fresh 20480-byte buffer and sets clear, so the receiveData call in progress does
     * not buffer its chunk.
     */
    public void clearSub() {
        subLen = 0;
        subpackage = new byte[20 * 1024];
        clear = true;
    }

}
