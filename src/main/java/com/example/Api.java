/*
 * Exposes a blocking command API for tags reached through the remote clients of a Netty-based
 * server, and starts that server when constructed. Each command method looks up the RemoteClient
 * by IP and port and fills a J1939 message with a PDU format, a PDU specific that is usually the
 * tag ID, source address 253, a data length and a payload. It hands that message to
 * NettyServerHandler.sendData, and the ReturnFlag of the feedback it returns decides the result.
 * Image transfers instead go through the client's J1939 handler TpTxMessage with the client's TP
 * transmit mode switched on, then poll checkFeedback through waitForFeedback. Multi-byte values
 * are packed little-endian, and crc16Check supplies the checksum carried in the image headers.
 */
package com.example;

import com.example.J1939.J1939;
import com.example.J1939.LighMode;
import com.example.server.NettyServer;
import com.example.server.NettyServerHandler;
import com.example.server.RemoteClient;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class Api {
    boolean tpTxMode = false;
    private String host;
    private int port;
    /**
     * Obtained from NettyServer.getInstance(); start and the shutdown hook's stop both use the
     * port given to the constructor.
     */
    private NettyServer server;

    /**
     * Host and port come from the first two arguments when given, otherwise from built-in
     * defaults; a non-numeric second argument makes parseInt throw NumberFormatException.
     */
    public static void main(String[] args) throws InterruptedException {
        // Create an instance of the server with desired host and port
        Api api = new Api(args.length > 0 ? args[0] : "192.168.1.68", args.length > 1 ? Integer.parseInt(args[1]) : 4001);
    }

    /**
     * Created when the class loads; loadLoggingConfig later replaces the LogManager configuration
     * that this logger reports through.
     */
    private static final Logger logger = Logger.getLogger(Api.class.getName());

    /**
     * Logging is configured before the server is touched, so the start message and anything logged
     * during start already use the file's settings.
     */
    public Api(String host, int port) {
        // 先加载日志配置文件 (在 server 初始化之前)
        loadLoggingConfig();

        this.host = host;
        this.port = port;

        server = NettyServer.getInstance();

        try {
            logger.info("Starting Netty server on port: " + port);

            // If start throws, the exception is printed and the constructor still returns, leaving
            // an Api object with no running server and no shutdown hook registered.
            server.start(host, port);

            // 添加优雅停机钩子
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                System.out.println("Shutting down Netty server...");
                // Runs at JVM exit and stops the server with the same port it was started on.
                server.stop(port);
            }));
        } catch (Exception e) {
            System.err.println("Error starting server: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 独立的方法，用于加载日志配置
     */
    private static void loadLoggingConfig() {
        // 使用 try-with-resources 自动管理流关闭
        try (InputStream in = Api.class.getClassLoader().getResourceAsStream("logging.properties")) {
            if (in != null) {
                // Replaces the whole java.util.logging configuration with the file's contents;
                // when the resource is missing, the default configuration stays in place.
                LogManager.getLogManager().readConfiguration(in);
                System.out.println("Loaded internal logging.properties from classpath.");
            } else {
                System.err.println("Could not find logging.properties in either external config or classpath!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean batchSetIdEnter(String ipAddress, int port, int startTagID) {
        // Each command starts with this lookup, and an unknown address/port pair makes the method
        // fail without sending anything.
        RemoteClient remoteClient = NettyServerHandler.getRemoteclient(ipAddress, port);
        if (remoteClient == null) {
            System.out.println("batchSetIdEnter: Client not found, " + ipAddress + ":" + port);
            return false;
        }

        J1939.J1939_MESSAGE canMsg = J1939.J1939_MESSAGE.builder().build();

        canMsg.mxe.setPDUFormat(33);
        canMsg.mxe.setPDUSpecific(255);
        canMsg.mxe.setSourceAddress(253);
        canMsg.mxe.setDataLength(1);
        // The start ID is the single data value, and PDU specific is fixed at 255 rather than a
        // tag ID.
        canMsg.mxe.data[0] = startTagID;
        // Tag -1 and zero timeout and retry arguments are passed, and the returned feedback is
        // ignored, so the method reports true whenever the client exists.
        NettyServerHandler.sendData(remoteClient, canMsg, -1, 0, 0, 0);
        return true;
    }

    public boolean batchSetIdExit(String ipAddress, int port) {
        RemoteClient remoteClient = NettyServerHandler.getRemoteclient(ipAddress, port);
        if (remoteClient == null) {
            System.out.println("batchSetIdExit: Client not found, " + ipAddress + ":" + port);
            return false;
        }

        J1939.J1939_MESSAGE canMsg = J1939.J1939_MESSAGE.builder().build();

        canMsg.mxe.setPDUFormat(34);
        canMsg.mxe.setPDUSpecific(255);
        canMsg.mxe.setSourceAddress(253);
        canMsg.mxe.setDataLength(0);
        // As in batchSetIdEnter, the feedback is ignored and true follows from the client lookup
        // alone.
        NettyServerHandler.sendData(remoteClient, canMsg, -1, 0, 0, 0);
        return true;
    }

    public boolean displayBackground(String ipAddress, int port, int tagID, int timeOut, int retryTimes) {
        RemoteClient remoteClient = NettyServerHandler.getRemoteclient(ipAddress, port);
        if (remoteClient == null) {
            System.out.println("displayBackground: Client not found, " + ipAddress + ":" + port);
            return false;
        }
        J1939.J1939_MESSAGE canMsg = J1939.J1939_MESSAGE.builder().build();

        canMsg.mxe.setPDUFormat(40);
        canMsg.mxe.setPDUSpecific(tagID);
        canMsg.mxe.setSourceAddress(253);
        canMsg.mxe.setDataLength(0);
        // Feedback is matched on the tag ID and code 40, the same value as the PDU format;
        // feedbackMsg is dereferenced directly, so sendData must return a non-null result here.
        J1939.J1939_MESSAGE_FEEDBACK feedbackMsg = NettyServerHandler.sendData(remoteClient, canMsg, tagID, 40, timeOut, retryTimes);
        if (!feedbackMsg.ReturnFlag)
            return false;
        return true;
    }

    public int getLedColor(String ipAddress, int port, int tagID, int timeOut, int retryTimes) {
        RemoteClient remoteClient = NettyServerHandler.getRemoteclient(ipAddress, port);
        if (remoteClient == null) {
            System.out.println("getLedColor: Client not found, " + ipAddress + ":" + port);
            return -1;
        }

        J1939.J1939_MESSAGE canMsg = J1939.J1939_MESSAGE.builder().build();

        canMsg.mxe.setDataPage(0);
        canMsg.mxe.setPriority(6);


        canMsg.mxe.setPDUSpecific(tagID);
        canMsg.mxe.setDataLength(3);
        canMsg.mxe.setSourceAddress(253);
        canMsg.mxe.setPDUFormat(234);

        canMsg.mxe.data[0] = 0;
        canMsg.mxe.data[1] = 3;
        canMsg.mxe.data[2] = 0;

        // Matching uses code 768 rather than the PDU format 234; on success the colour is the
        // reply's first data value, and -1 means no client or no reply.
        J1939.J1939_MESSAGE_FEEDBACK feedbackMsg = NettyServerHandler.sendData(remoteClient, canMsg, tagID, 768, timeOut, retryTimes);
        if (!feedbackMsg.ReturnFlag) {
            return -1;
        }

        canMsg = feedbackMsg.FeedbackMsg;

        return canMsg.mxe.data[0];
    }

    public int getStockCN(String ipAddress, int port, int tagID, int timeOut, int retryTimes) {
        RemoteClient remoteClient = NettyServerHandler.getRemoteclient(ipAddress, port);
        if (remoteClient == null) {
            System.out.println("getStockCN: Client not found, " + ipAddress + ":" + port);
            return -1;
        }

        J1939.J1939_MESSAGE canMsg = J1939.J1939_MESSAGE.builder().build();

        canMsg.mxe.setDataPage(0);
        canMsg.mxe.setPriority(6);

        canMsg.mxe.setPDUSpecific(tagID);
        canMsg.mxe.setDataLength(3);
        canMsg.mxe.setPDUFormat(234);
        canMsg.mxe.setSourceAddress(0xFD);

        canMsg.mxe.data[0] = 0;
        canMsg.mxe.data[1] = 2;
        canMsg.mxe.data[2] = 0;

        J1939.J1939_MESSAGE_FEEDBACK feedbackMsg = NettyServerHandler.sendData(remoteClient, canMsg, tagID, 512, timeOut, retryTimes);
        if (!feedbackMsg.ReturnFlag) {
            return -1;
        }

        canMsg = feedbackMsg.FeedbackMsg;

        // Rebuilds a 32-bit count from four little-endian data values; for example, data {0x10,
        // 0x27, 0, 0} gives 0x2710 = 10000.
        return canMsg.mxe.data[3] << 24 | canMsg.mxe.data[2] << 16 | canMsg.mxe.data[1] << 8 | canMsg.mxe.data[0];
    }

    public boolean setCanId(String ipAddress, int port, int canID, int setCanID, int timeOut, int retryTimes)
    {
        RemoteClient remoteClient = NettyServerHandler.getRemoteclient(ipAddress, port);
        if (remoteClient == null) {
            System.out.println("setCanId: Client not found, " + ipAddress + ":" + port);
            return false;
        }

        J1939.J1939_MESSAGE TxMessage = J1939.J1939_MESSAGE.builder().build();

        TxMessage.mxe.setPDUFormat(24);
        // The message is addressed to the current ID canID, while the reply is matched against the
        // new ID setCanID with code 22.
        TxMessage.mxe.setPDUSpecific(canID);
        TxMessage.mxe.setSourceAddress(253);
        TxMessage.mxe.setDataLength(8);
        TxMessage.mxe.setDataPage(0);

        // Only the first of the eight data values is set here; the rest keep whatever the builder
        // left.
        TxMessage.mxe.data[0] = setCanID;

        J1939.J1939_MESSAGE_FEEDBACK feedbackMsg = NettyServerHandler.sendData(remoteClient, TxMessage, setCanID, 22, timeOut, retryTimes);
        if (!feedbackMsg.ReturnFlag)
        {
            return false;
        }

        return true;
    }

    public boolean setBackground(String ipAddress, int port, int tagID, byte[] imageString, int timeOut, int retryTimes) {
        RemoteClient remoteClient = NettyServerHandler.getRemoteclient(ipAddress, port);
        if (remoteClient == null) {
            System.out.println("SetBackground: Client not found, " + ipAddress + ":" + port);
            return false;
        }

        // 背景图固定 4736 字节，按 1024 字节分为 5 片发送
        int partNum = 5;
        // The image must hold at least 4736 bytes or arraycopy throws IndexOutOfBoundsException;
        // any bytes past 4736 are ignored.
        byte[] sendData = new byte[4736];
        System.arraycopy(imageString, 0, sendData, 0, 4736);

        // 关键：在开始发送背景图前，设置TP模式为true
        remoteClient.setTpTxMode(true);

        // Parts start at 0, 1024, 2048, 3072 and 4096; the first four carry 1024 bytes and the
        // last min(1024, 4736 - 4096) = 640, so the five parts cover the image exactly.
        for (int i =0; i < partNum; i++) {
            int startIndex = i * 1024;
            int currentPacketSize = Math.min(1024, sendData.length - startIndex);
            // Each part's CRC covers only its own payload slice, not the whole image.
            J1939.ImagePartInfo info = J1939.ImagePartInfo.builder().startIndex((char)startIndex).partNum((byte)i)
                .size((char)currentPacketSize).crcCode(crc16Check(sendData, startIndex, currentPacketSize)).build();
            // The 8-byte little-endian header holds size, start index and CRC at 2 bytes each,
            // then the part number, leaving the eighth byte at zero; a full part is therefore 1032
            // bytes and the last is 648.
            ByteBuffer buffer = ByteBuffer.allocate(8);
            buffer.order(ByteOrder.LITTLE_ENDIAN); // 设置字节序为小端模式
            buffer.putChar(info.getSize()); // 放入分片大小
            buffer.putChar(info.getStartIndex());       // 放入起始索引
            buffer.putChar(info.getCrcCode());             // 放入CRC
            buffer.put(info.getPartNum());      // 放入分片编号

            byte[] infoBytes = buffer.array();
            byte[] sendPartData =new byte[currentPacketSize+infoBytes.length];

            System.arraycopy(infoBytes, 0, sendPartData, 0, infoBytes.length);
            System.arraycopy(sendData, startIndex, sendPartData, infoBytes.length, currentPacketSize);

            System.out.println("SetBackground: loop " + i +" a: "+ currentPacketSize + " b: " + infoBytes.length + " length: " + sendPartData.length + " crc: " + info.getCrcCode());
            // Each part goes out through the handler's TpTxMessage with the fixed value 61442L;
            // timeOut and retryTimes are used only by this call.
            remoteClient.getJ1939Handler().TpTxMessage(remoteClient, 61442L, tagID, sendPartData, sendPartData.length, retryTimes, timeOut);

            // 等待后台feedback
            boolean result = waitForFeedback(remoteClient, 45, tagID, 2000);
            // Each part must be acknowledged with code 45 within 2000 ms before the next is sent;
            // on failure TP mode is switched back off and the remaining parts are skipped.
            if (!result)
            {
                remoteClient.setTpTxMode(false);
                return false;
            }
        }

        // 关键：在所有分包发送完毕后，恢复TP模式为false
        remoteClient.setTpTxMode(false);
        // TP mode is off again on both the success and failure exits.
        return true;
    }

    public boolean setDisplay(String ipAddress, int port, int tagID, J1939.DisplayInfo info, byte[] data, int timeOut, int retryTimes)
    {
        RemoteClient remoteClient = NettyServerHandler.getRemoteclient(ipAddress, port);
        if (remoteClient == null) {
            System.out.println("SetDisplay: Client not found, " + ipAddress + ":" + port);
            return false;
        }

        // The CRC of the pixel data is written into the caller's DisplayInfo, so this call changes
        // that object.
        info.setCrcCode(crc16Check(data, 0, data.length));

        // Ten header bytes precede the data: start X, start Y, height, width and CRC, 2 bytes
        // each, little-endian. The buffer is filled exactly, so 100 data bytes give a 110-byte
        // message.
        ByteBuffer buffer = ByteBuffer.allocate(data.length+10);
        buffer.order(ByteOrder.LITTLE_ENDIAN); // 设置字节序为小端模式
        buffer.putChar((char) info.getStartX());
        buffer.putChar((char) info.getStartY());
        buffer.putChar((char) info.getPictureHeight());
        buffer.putChar((char) info.getPictureWidth());
        buffer.putChar((char) info.getCrcCode());
        buffer.put(data);
        byte[] sendData = buffer.array();

        // 关键：在开始发送图像数据前，设置TP模式为true
        remoteClient.setTpTxMode(true);

        System.out.println("TpTxMessage: " + info.getCrcCode() + " " + sendData.length);

        // The whole image goes in one TpTxMessage call with 61441L, unlike setBackground's five
        // parts; the wait uses code 236 and a fixed 2000 ms, while timeOut and retryTimes reach
        // only TpTxMessage.
        remoteClient.getJ1939Handler().TpTxMessage(remoteClient, 61441L, tagID, sendData, sendData.length, retryTimes, timeOut);
        boolean result = waitForFeedback(remoteClient, 236, tagID, 2000);

        // 关键：在所有分包发送完毕后，恢复TP模式为false
        remoteClient.setTpTxMode(false);

        // TP mode is reset before returning, whether or not the feedback arrived.
        return result;
    }

    public boolean setKeyLedDisplay(String ipAddress, int port, int tagID, LighMode.LightMode extLed, int timeOut, int retryTimes) {
        RemoteClient remoteClient = NettyServerHandler.getRemoteclient(ipAddress, port);
        if (remoteClient == null) {
            System.out.println("setKeyLedDisplay: Client not found, " + ipAddress + ":" + port);
            return false;
        }

        J1939.J1939_MESSAGE canMsg = J1939.J1939_MESSAGE.builder().build();

        canMsg.mxe.setPDUFormat(48);
        canMsg.mxe.setPDUSpecific(tagID);
        canMsg.mxe.setSourceAddress(253);
        canMsg.mxe.setDataLength(1);

        // The light mode's numeric value is the one data byte.
        canMsg.mxe.data[0] = extLed.getValue();
        J1939.J1939_MESSAGE_FEEDBACK feedbackMsg = NettyServerHandler.sendData(remoteClient, canMsg, tagID, 48, timeOut, retryTimes);
        // A null feedback counts as failure here, as does a false ReturnFlag.
        if (feedbackMsg != null && feedbackMsg.ReturnFlag) {
            return true;
        }
        return false;
    }

    public boolean setTowerDisplay(String ipAddress, int port, int tagID, LighMode.LightMode lightMode, int timeOut, int retryTimes) {
        RemoteClient remoteClient = NettyServerHandler.getRemoteclient(ipAddress, port);
        if (remoteClient == null) {
            System.out.println("setTowerDisplay: Client not found, " + ipAddress + ":" + port);
            return false;
        }

        J1939.J1939_MESSAGE canMsg = J1939.J1939_MESSAGE.builder().build();
        canMsg.mxe.setPDUFormat(49);
        canMsg.mxe.setPDUSpecific(tagID);
        canMsg.mxe.setSourceAddress(253);
        canMsg.mxe.setDataLength(1);
        canMsg.mxe.data[0] = lightMode.getValue();

        J1939.J1939_MESSAGE_FEEDBACK feedbackMsg = NettyServerHandler.sendData(remoteClient, canMsg , tagID, 49, timeOut, retryTimes);
        if (!feedbackMsg.ReturnFlag)
            return false;

        return true;
    }

    public boolean setStockCN(String ipAddress, int port, int tagID, int stockNum, int timeOut, int retryTimes) {
        RemoteClient remoteClient = NettyServerHandler.getRemoteclient(ipAddress, port);
        if (remoteClient == null) {
            System.out.println("setStockCN: Client not found, " + ipAddress + ":" + port);
            return false;
        }

        J1939.J1939_MESSAGE canMsg = J1939.J1939_MESSAGE.builder().build();

        canMsg.mxe.setPDUFormat(35);
        canMsg.mxe.setPDUSpecific(tagID);
        canMsg.mxe.setSourceAddress(253);
        canMsg.mxe.setDataLength(4);

        // stockNum is split little-endian, so 10000 (0x2710) becomes bytes 0x10, 0x27, 0, 0;
        // masking with 0xFF stores them as 16, 39, 0, 0 instead of sign-extended negatives.
        byte[] data = ByteBuffer.allocate(4)
            .order(ByteOrder.LITTLE_ENDIAN) // 设置字节序为小端模式
            .putInt(stockNum)
            .array();
        for(int i = 0; i < 4; i++)
            canMsg.mxe.data[i] = data[i]&0xFF;

        // The reply is expected with code 36, not the PDU format 35.
        J1939.J1939_MESSAGE_FEEDBACK feedbackMsg = NettyServerHandler.sendData(remoteClient, canMsg, tagID, 36, timeOut, retryTimes);
        if (!feedbackMsg.ReturnFlag)
        {
            return false;
        }

        canMsg = feedbackMsg.FeedbackMsg;

        int getStockNum = (canMsg.mxe.data[3] << 24 | canMsg.mxe.data[2] << 16 | canMsg.mxe.data[1] << 8 | canMsg.mxe.data[0]);
        // The device's echoed count must equal the requested one; a reply carrying any other count
        // still yields false.
        if (getStockNum == stockNum) {
            return true;
        }
        return false;
    }

    public boolean setNumDisplayInfo(String ipAddress, int port, int tagID, J1939.NumDisplayInfo outStockInfo, J1939.NumDisplayInfo stockNumInfo, int timeOut, int retryTimes) {
        RemoteClient remoteClient = NettyServerHandler.getRemoteclient(ipAddress, port);
        if (remoteClient == null) {
            System.out.println("setNumDisplayInfo: Client not found, " + ipAddress + ":" + port);
            return false;
        }

        J1939.J1939_MESSAGE canMsg = J1939.J1939_MESSAGE.builder().build();

        canMsg.mxe.setPDUFormat(52);
        canMsg.mxe.setPDUSpecific(tagID);
        canMsg.mxe.setSourceAddress(253);
        canMsg.mxe.setDataLength(8);

        // numDisplayInfoToIntArray must yield at least four values for each info; outStockInfo
        // fills data 0-3 and stockNumInfo fills data 4-7.
        System.arraycopy(J1939.numDisplayInfoToIntArray(outStockInfo),0, canMsg.mxe.data,0, 4);
        System.arraycopy(J1939.numDisplayInfoToIntArray(stockNumInfo),0, canMsg.mxe.data,4, 4 );

        // Matched with code 53, while the PDU format is 52.
        J1939.J1939_MESSAGE_FEEDBACK feedbackMsg = NettyServerHandler.sendData(remoteClient, canMsg, tagID, 53, timeOut, retryTimes);
        if (!feedbackMsg.ReturnFlag)
            return false;

        return true;
    }



    public boolean setOutStock(String ipAddress, int port, int tagID, int stockNum, LighMode.LightMode lightMode, int timeOut, int retryTimes)
    {
        RemoteClient remoteClient = NettyServerHandler.getRemoteclient(ipAddress, port);
        if (remoteClient == null) {
            System.out.println("setOutStock: Client not found, " + ipAddress + ":" + port);
            return false;
        }

        J1939.J1939_MESSAGE canMsg = J1939.J1939_MESSAGE.builder().build();

         canMsg.mxe.setPDUFormat(37);
        canMsg.mxe.setPDUSpecific(tagID);
        canMsg.mxe.setSourceAddress(253);
        // Five data values: the 32-bit count little-endian in 0-3 and the light mode in 4.
        canMsg.mxe.setDataLength(5);

        byte[] data = ByteBuffer.allocate(4)
            .order(ByteOrder.LITTLE_ENDIAN) // 设置字节序为小端模式
            .putInt(stockNum)
            .array();
        for(int i =0; i < 4; i++)
        {
            canMsg.mxe.data[i] = data[i]&0xFF;
            System.out.println("data + " + canMsg.mxe.data[i]);
        }
        canMsg.mxe.data[4] = lightMode.getValue();
        J1939.J1939_MESSAGE_FEEDBACK feedbackMsg = NettyServerHandler.sendData(remoteClient, canMsg, tagID, 37, timeOut, retryTimes);
        if (!feedbackMsg.ReturnFlag)
            return false;

        canMsg = feedbackMsg.FeedbackMsg;

        // Success needs both a reply and an echoed count equal to stockNum, rebuilt the same way
        // as in getStockCN.
        int getStockNum = (canMsg.mxe.data[3] << 24 | canMsg.mxe.data[2] << 16 | canMsg.mxe.data[1] << 8 | canMsg.mxe.data[0]);
        if (getStockNum == stockNum) {
            return true;
        }
        return false;
    }

    /**
     * Returns the device's raw reply for the caller to interpret, or null when the client is
     * unknown or no feedback arrives.
     */
    public J1939.J1939_MESSAGE UpdateCheck(String ipAddress, int port, int tagID, int timeOut, int retryTimes)
    {
        RemoteClient remoteClient = NettyServerHandler.getRemoteclient(ipAddress, port);
        if (remoteClient == null) {
            System.out.println("UpdateCheck: Client not found, " + ipAddress + ":" + port);
            return null;
        }

        J1939.J1939_MESSAGE canMsg = J1939.J1939_MESSAGE.builder().build();

        canMsg.mxe.setPDUFormat(19);
        canMsg.mxe.setPDUSpecific(tagID);
        canMsg.mxe.setSourceAddress(253);
        canMsg.mxe.setDataLength(0);

        J1939.J1939_MESSAGE_FEEDBACK feedbackMsg = NettyServerHandler.sendData(remoteClient, canMsg, tagID, 19, timeOut, retryTimes);
        if (!feedbackMsg.ReturnFlag)
        {
            return null;
        }
        return feedbackMsg.FeedbackMsg;
    }

    /**
     * Table-driven 16-bit CRC over buf from startIndex for len bytes, starting at 0. Each byte's
     * table index is the top byte of crc XOR the data byte, and the char cast drops bits shifted
     * past 16. A len of zero returns 0.
     */
    public static char crc16Check(byte[] buf, int startIndex, int len) {
        char crc = 0;

        // 循环计算 CRC
        for (int counter = startIndex; counter < startIndex + len; counter++) {
            crc = (char) ((crc << 8) ^ J1939.ProtocolConstants.crc16tab[((crc >> 8) ^ buf[counter] & 0xff) & 0xff]);
        }
        return crc;
    }

    /**
     * Polls on a common-pool thread through supplyAsync, yet get() blocks the caller until polling
     * ends, so the call is synchronous.
     */
    private boolean waitForFeedback(RemoteClient remoteClient, int PDUFormat, int tagID, int timeoutMs) {
        CompletableFuture<Boolean> resultFuture = CompletableFuture.supplyAsync(() -> {
            long startTime = System.currentTimeMillis();
            // Checks every 10 ms until checkFeedback reports a match for this tag and code or
            // timeoutMs elapses; the sleep comes first, so the first check happens about 10 ms
            // after the start.
            while (System.currentTimeMillis() - startTime < timeoutMs) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and counts the interruption as no feedback.
                    Thread.currentThread().interrupt();
                    return false;
                }

                J1939.J1939_MESSAGE_FEEDBACK feedback = remoteClient.getJ1939Handler().checkFeedback(tagID, PDUFormat);
                if (feedback.ReturnFlag) {
                    return true;
                }
            }
            return false;
        });

        try {
            return resultFuture.get(); // 阻塞等待结果
        } catch (Exception e) {
            // A failure or interruption of get() is reported as false, the same as a timeout.
            return false;
        }
    }


    /**
     * Parses comma-separated hex text such as "0x1F, 0xA0" into bytes; an empty file leaves one
     * empty token, and parseInt then throws NumberFormatException, as it also does for an
     * uppercase "0X" prefix.
     */
    public static byte[] readHexFromFile(String filePath) throws IOException {
        // 从文件读取字符串
        String hexString = new String(Files.readAllBytes(Paths.get(filePath))).trim();

        // 分割字符串为单独的十六进制值
        String[] hexValues = hexString.split(",");

        // 分配空间给字节数组
        byte[] bytes = new byte[hexValues.length];

        // 遍历每个十六进制值
        for (int i = 0; i < hexValues.length; i++) {
            // Only a lowercase "0x" is removed; the byte cast keeps the low 8 bits, so both "0xFF"
            // and "0x1FF" become -1.
            String hexValue = hexValues[i].trim().replace("0x", "");
            // 将十六进制值转为字节
            bytes[i] = (byte) Integer.parseInt(hexValue, 16);
        }

        return bytes;
    }

}
