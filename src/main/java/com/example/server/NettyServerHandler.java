/*
 * Receives byte[] frames from client connections and hands each to that client's own J1939
 * instance. Three frame types are turned into ApiListener callbacks, and sendData writes a frame
 * to a client and can block while polling for its acknowledgement. The handler is marked Sharable
 * and built as a single instance, so per-connection state lives in the static clients map keyed by
 * the peer's "host:port" string. channelActive must register a client before channelRead or
 * getRemoteclient can find it, and channelInactive removes it. Listeners are called in the order
 * they were added.
 */
package com.example.server;

import com.example.ApiListener;
import com.example.J1939.J1939;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.slf4j.LoggerFactory;

@ChannelHandler.Sharable

 public class NettyServerHandler extends ChannelInboundHandlerAdapter {
     private static final org.slf4j.Logger log = LoggerFactory.getLogger(NettyServerHandler.class);
     /**
      * Keyed by getClientKey, so an entry is found only with the same textual host address and
      * port; getRemoteclient builds that same form.
      */
     private static final Map<String, RemoteClient> clients = new ConcurrentHashMap<>();
     /**
      * Static and shared by all connections; each callback method below loops over it in
      * registration order.
      */
     private static final List<ApiListener> listeners = new ArrayList<>();
     private static final Logger logger = Logger.getLogger(NettyServerHandler.class.getName());

     private NettyServerHandler() {
     }

     private static class SingletonHolder {
         private static final NettyServerHandler NETTY_SERVER_HANDLER_INSTANCE = new NettyServerHandler();

     }

     public static NettyServerHandler getInstance() {
         return NettyServerHandler.SingletonHolder.NETTY_SERVER_HANDLER_INSTANCE;
     }

     public static void addListener(ApiListener listener) {
         listeners.add(listener);
     }

     public static void removeListener(ApiListener listener) {
         listeners.remove(listener);
     }

     /**
      * channelActive calls this with id, type, num and seq all fixed at 1.
      */
     public static void onConnect(int id, String ipAddress, int port, int type, int num, int seq) {
         for (ApiListener listener : listeners) {
             listener.onConnect(id, ipAddress, port, type, num, seq);
         }
     }

     public static void onDisconnect(int clientId, String ipAddress, int port) {
         for (ApiListener listener : listeners) {
             listener.onDisconnect(clientId, ipAddress, port);
         }
     }

     /**
      * Reads this frame layout: bytes 2 to 18 (17 bytes) go to byteArrayToPID for the source
      * address, and bytes 7 to 10 are a little-endian int stockNum. Bytes 11 and 12 are an
      * unsigned little-endian 16-bit outNum, and byte 14 is an unsigned color index. The frame
      * needs at least 15 bytes or the wrap or index throws; copyOfRange zero-pads a frame shorter
      * than 19.
      */
     public static void onProcessPushButton(RemoteClient remoteClient, byte[] data) {
         String ipAddress = remoteClient.getIpAddress();
         int port = remoteClient.getPort();
         J1939.J1939_PID pid_msg = J1939.byteArrayToPID(Arrays.copyOfRange(data, 2, 19));
         // ByteBuffer.wrap positions the buffer at offset 7, so getInt reads from there: bytes 05
         // 00 00 00 give stockNum 5.
         int stockNum = ByteBuffer.wrap(data, 7, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();

         // The mask turns the signed short into 0 to 65535: bytes 10 27 read little-endian are
         // 0x2710, i.e. 10000, and FF FF becomes 65535 rather than -1.
         int outNum = ByteBuffer.wrap(data, 11, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;
         // Masking keeps values 128 to 255 positive, e.g. byte 0x97 gives 151 rather than -105.
         int colorIndex = (data[14]) & 0xFF;
         int sourceAddress = pid_msg.getSourceAddress();
         System.out.println(String.format("onProcessPushButton IP/Port:%s/%d tagID:%d LightColor:%d StockNum:%d OutNum:%d",  ipAddress,  port,sourceAddress, colorIndex, stockNum, outNum));
        for (ApiListener listener : listeners) {
            listener.onPushButton(ipAddress, port, sourceAddress, colorIndex, stockNum , outNum);
         }
     }

     /**
      * Reads the same offsets as onProcessPushButton; only the log stream (standard error) and the
      * listener method differ.
      */
     public static void onProcessSetOutStock(RemoteClient remoteClient, byte[] data) {
         String ipAddress = remoteClient.getIpAddress();
         int port = remoteClient.getPort();
         J1939.J1939_PID pid_msg = J1939.byteArrayToPID(Arrays.copyOfRange(data, 2, 19));
         int stockNum = ByteBuffer.wrap(data, 7, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
         int outNum = ByteBuffer.wrap(data, 11, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;
         int colorIndex = (data[14]) & 0xFF;
         int sourceAddress = pid_msg.getSourceAddress();
         System.err.println(String.format("onProcessSetOutStock IP/Port:%s/%d tagID:%d LightColor:%d StockNum:%d OutNum:%d",  ipAddress,  port,sourceAddress, colorIndex, stockNum, outNum));
        for (ApiListener listener : listeners) {
             listener.onSetOutStock(ipAddress, port, sourceAddress, colorIndex, stockNum , outNum);
         }
     }

     /**
      * Same decoding as onProcessPushButton, reported through onPushLongButton.
      */
     public static void onProcessPushLongButton(RemoteClient remoteClient, byte[] data) {
         String ipAddress = remoteClient.getIpAddress();
         int port = remoteClient.getPort();
         J1939.J1939_PID pid_msg = J1939.byteArrayToPID(Arrays.copyOfRange(data, 2, 19));
         int stockNum = ByteBuffer.wrap(data, 7, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
         int outNum =  ByteBuffer.wrap(data, 11, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;
         int colorIndex = (data[14]) & 0xFF;
         int sourceAddress = pid_msg.getSourceAddress();
         System.out.println(String.format("onProcessPushLongButton IP/Port:%s/%d tagID:%d LightColor:%d StockNum:%d OutNum:%d",  ipAddress,  port,sourceAddress, colorIndex, stockNum, outNum));
         for (ApiListener listener : listeners) {
             listener.onPushLongButton(ipAddress, port, sourceAddress, colorIndex, stockNum , outNum);
         }
     }

     public void channelActive(ChannelHandlerContext ctx) {
         // Each connection gets its own J1939 instance and starts with tpTxMode false; ipAddress
         // and port stay unset until the first channelRead fills them.
         RemoteClient newClient = RemoteClient.builder().ctx(ctx).tpTxMode(false).J1939Handler(new J1939()).build();
         Channel incoming = ctx.channel();
         newClient.setChannel(incoming);
         clients.put(getClientKey((InetSocketAddress) incoming.remoteAddress()), newClient);
         logger.info("Client connected: " + getClientKey((InetSocketAddress) incoming.remoteAddress()));
         onConnect(1, ((InetSocketAddress) incoming.remoteAddress()).getAddress().getHostAddress(),
                 ((InetSocketAddress) incoming.remoteAddress()).getPort(),1,1,1);
     }

     public void channelInactive(ChannelHandlerContext ctx) {
         InetSocketAddress remoteAddress = (InetSocketAddress) ctx.channel().remoteAddress();
         logger.severe("Client disconnected: " + remoteAddress.getAddress()+ " " + remoteAddress.getPort());
         String clientId = getClientKey(remoteAddress);
         // Only a registered client triggers ctx.disconnect; listeners are told of the disconnect
         // either way.
         RemoteClient remove = clients.remove(clientId);
         if (remove != null) {
             ctx.disconnect();
         }
         onDisconnect(1, remoteAddress.getAddress().getHostAddress(), remoteAddress.getPort());
     }

     @Override
     public void channelRead(ChannelHandlerContext ctx, Object msg) {
         // Anything other than byte[] is only reported on standard error and is not passed further
         // down the pipeline.
         if (msg instanceof byte[]) {
             Channel incoming = ctx.channel();
             InetSocketAddress remoteAddress = (InetSocketAddress) incoming.remoteAddress();
             String clientId = getClientKey(remoteAddress);
             RemoteClient remoteClient = clients.get(clientId);
             // Address and port are refreshed on every frame, so the callbacks below report this
             // channel's peer.
             remoteClient.setIpAddress(remoteAddress.getAddress().getHostAddress());
             remoteClient.setPort(remoteAddress.getPort());
             byte[] data = (byte[]) msg;
             // tpTxMode selects which J1939 entry point consumes the frame; in both cases the
             // switch below still dispatches it.
             if (remoteClient.isTpTxMode()) {
                 logger.fine("Receive data in TpTxMode");
                 logger.fine(byteArrayToHex(data));
                 remoteClient.getJ1939Handler().tcpDataEnqueue(data);
             } else {
                 logger.fine("Receive data not in TpTxMode");
                 logger.fine(byteArrayToHex(data));
                 remoteClient.getJ1939Handler().receiveMessages(data);
             }


             // Byte 3 picks the callback: 50 goes to onProcessPushButton, 55 to
             // onProcessPushLongButton and 51 to onProcessSetOutStock. 0xEC and every other value
             // raise no callback.
             switch (data[3]) {
                 case (byte)50:
                     onProcessPushButton(remoteClient, data);
                     break;
                 case (byte)55:
                     onProcessPushLongButton(remoteClient, data);
                     break;
                 case (byte)51:
                     onProcessSetOutStock(remoteClient, data);
                     break;
                 case (byte)0xEC:
                     break;
             }
         } else {
             System.err.println("Unexpected message type: " + msg.getClass());
         }
     }

     /**
      * Any of the three idle states closes the connection, which leads to channelInactive and its
      * cleanup. Events of other types stop here, since nothing passes them on.
      */
     public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
         if (evt instanceof IdleStateEvent) {
             IdleStateEvent event = (IdleStateEvent) evt;
             if (event.state() == IdleState.READER_IDLE) {
                 ctx.disconnect();
             } else if (event.state() == IdleState.WRITER_IDLE) {
                 ctx.disconnect();
             } else if (event.state() == IdleState.ALL_IDLE) {
                 ctx.disconnect();
             }
         }
     }

     /**
      * Produces "host:port" from the numeric host address, the same form getRemoteclient builds
      * from its arguments.
      */
     private String getClientKey(InetSocketAddress socketAddress) {
         return socketAddress.getAddress().getHostAddress() + ":" + socketAddress.getPort();
     }



     /**
      * Fills in the message, converts it with the client's J1939 instance and writes it to the
      * channel. A canId of 0xFFFFFFFF (the int -1) is sent once and counted as success without
      * waiting. Any other id is resent until checkFeedback(canId, PDUFormat) reports ReturnFlag
      * true or the retries run out, blocking the calling thread meanwhile.
      */
     public static J1939.J1939_MESSAGE_FEEDBACK sendData(RemoteClient remoteClient, J1939.J1939_MESSAGE msg, int canId, int PDUFormat, int timeOut, int retryTimes) {
         J1939.J1939_MESSAGE_FEEDBACK feedbackMsg = J1939.J1939_MESSAGE_FEEDBACK.builder().ReturnFlag(false).build();
         msg.mxe.setRes(0);
         msg.mxe.setRTR(0);
         // At most 8 data bytes are sent; a longer length is clamped to 8.
         if (msg.mxe.getDataLength() > 8) {
             msg.mxe.setDataLength(8);
         }
         byte[] sendBytes = remoteClient.getJ1939Handler().portCanTransmit(msg, canId);
         if (canId == 0xFFFFFFFF) {
             remoteClient.getChannel().writeAndFlush(sendBytes);
             logger.fine("Send data1");
             logger.fine(byteArrayToHex(sendBytes));
             feedbackMsg.ReturnFlag = true;
         } else {
 // Sends at most retryTimes + 1 times. With retryTimes 2, the checks after the first and second
 // timeouts decrement it to 1 and 0, and the third timeout breaks out, so the worst-case wait is
 // about 3 × timeOut ms.
 again:
             while (true) {
                 logger.fine("Send data2");
                 logger.fine(byteArrayToHex(sendBytes));
                 remoteClient.getChannel().writeAndFlush(sendBytes);
                 long startTime = System.currentTimeMillis();
                 long endTime = 0L;
                 // Polls about once per millisecond; because this is a do-while, even a timeOut of
                 // 0 gets one sleep and one feedback check per send.
                 do {
                     try {
                         Thread.sleep(1L);
                     } catch (InterruptedException e) {
                         e.printStackTrace();
                         // Keep the interrupt for the caller and stop waiting; the send reports failure.
                         Thread.currentThread().interrupt();
                         break again;
                     }
                     feedbackMsg = remoteClient.getJ1939Handler().checkFeedback(canId, PDUFormat);
                     if (feedbackMsg.ReturnFlag) {
                         return feedbackMsg;
                     }
                     endTime = System.currentTimeMillis();
                 } while (endTime - startTime < timeOut);
                 // The post-decrement compares the old value, so a negative retryTimes also stops
                 // after the first timeout.
                 if (retryTimes-- <= 0) break again;
             }
         }
         // Reached with ReturnFlag false when every attempt timed out or the wait was interrupted.
         return feedbackMsg;
     }

     /**
      * Writes two upper-case hex digits per byte, separated by spaces: {0x0A, (byte)0xFF} gives
      * "0A FF", and an empty array gives an empty string.
      */
     public static String byteArrayToHex(byte[] byteArray) {
         StringBuilder hexString = new StringBuilder();
         for (byte b : byteArray) {
             hexString.append(String.format("%02X ", b));
         }
         return hexString.toString().trim();
     }

     /**
      * Returns null unless a client with exactly this textual host address and port is registered.
      */
     public static RemoteClient getRemoteclient(String ipAddress, int port) {
         String clientId = ipAddress + ":" + port;
         return clients.get(clientId);
     }
 }
