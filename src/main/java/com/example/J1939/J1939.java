/*
 * Packs message records into 19-byte frames for a controller, unpacks them, and pairs each request
 * with its reply. A sender calls portCanTransmit, which drops held messages from that address and
 * fills the PGN, writes the frame, then polls checkFeedback. The network side hands each incoming
 * frame to receiveMessages, or to tcpDataEnqueue while TpTxMessage may be waiting for CTS frames.
 * Reader and sender threads share receiveQueue, so every access to it holds its monitor; only
 * TpTxMessage drains ctsQueue.
 */
package com.example.J1939;

import com.example.server.RemoteClient;

import lombok.Builder;
import lombok.Data;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * J1939 messages as they cross the socket to a tag controller: one 19-byte frame per CAN message,
 * the head 0xAA 0x55 and then the 17-byte record that byteArrayToPID reads. One instance per
 * connection holds the received messages until checkFeedback hands them out, and the CTS frames a
 * TpTxMessage transfer waits for.
 */
public class J1939 {
    /**
     * At 64 held messages the next arrival pushes out the oldest, so unclaimed replies can't pile
     * up.
     */
    private static final int RECEIVE_QUEUE_SIZE = 64;
    private static final int SERVER_ADDRESS = 253;
    private static final int PF_TP_CM = 236;
    private static final int PF_TP_DT = 235;

    /**
     * ArrayDeque isn't thread-safe, hence the synchronized blocks around every use of this queue.
     */
    private final ArrayDeque<J1939_PID> receiveQueue = new ArrayDeque<>();
    private final BlockingQueue<J1939_PID> ctsQueue = new LinkedBlockingQueue<>();

    /**
     * The 17-byte message record. The sender fills PGN; a received record keeps the PGN it was read
     * with.
     */
    @Data
    public static class J1939_PID {
        private int DataPage;
        private int Res;
        private int Priority;
        private int PDUFormat;
        private int PDUSpecific;
        private int SourceAddress;
        private int DataLength;
        private int RTR;
        private int PGN;
        public int[] data = new int[8];
    }

    @Builder
    public static class J1939_MESSAGE {
        /**
         * Without this, Lombok's builder would ignore the initializer and leave mxe null; callers
         * of builder().build() write straight into mxe.
         */
        @Builder.Default
        public J1939_PID mxe = new J1939_PID();
    }

    @Builder
    public static class J1939_MESSAGE_FEEDBACK {
        public boolean ReturnFlag;
        public J1939_MESSAGE FeedbackMsg;
    }

    @Data
    @Builder
    public static class ImagePartInfo {
        private char startIndex;
        private byte partNum;
        private char size;
        private char crcCode;
    }

    @Data
    @Builder
    public static class DisplayInfo {
        private int startX;
        private int startY;
        private int pictureHeight;
        private int pictureWidth;
        private int crcCode;
    }

    @Data
    @Builder
    public static class NumDisplayInfo {
        private int x;
        private int y;
        private int fontSize;
    }

    public static class ProtocolConstants {
        /** CRC-16 table for polynomial 0x1021, most significant bit first. */
        public static final int[] crc16tab = new int[256];

        static {
            // Entry i is the register after eight shift steps from i << 8. For i = 1, 0x0100
            // reaches 0x8000 after seven plain shifts, and the eighth step gives 0x10000 ^ 0x1021,
            // which masks to 0x1021.
            for (int i = 0; i < 256; i++) {
                int crc = i << 8;
                for (int bit = 0; bit < 8; bit++) {
                    crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                }
                crc16tab[i] = crc & 0xFFFF;
            }
        }
    }

    public static J1939_PID byteArrayToPID(byte[] record) {
        J1939_PID pid = new J1939_PID();
        // The masks undo Java's signed bytes: 0xFA reads as -6, and & 0xFF turns it into 250.
        pid.setDataPage(record[0] & 0x01);
        pid.setRes((record[0] >> 1) & 0x01);
        pid.setPriority((record[0] >> 2) & 0x07);
        pid.setPDUFormat(record[1] & 0xFF);
        pid.setPDUSpecific(record[2] & 0xFF);
        pid.setSourceAddress(record[3] & 0xFF);
        pid.setDataLength(record[4] & 0x0F);
        pid.setRTR((record[4] >> 4) & 0x0F);
        for (int i = 0; i < 8; i++) {
            pid.data[i] = record[5 + i] & 0xFF;
        }
        // Four little-endian bytes, taken as sent: FD FA 01 00 gives 0x01FAFD = 129789. A set top
        // bit in byte 16 makes the value negative.
        pid.setPGN((record[13] & 0xFF) | (record[14] & 0xFF) << 8 | (record[15] & 0xFF) << 16 | (record[16] & 0xFF) << 24);
        return pid;
    }

    /** x takes two bytes (up to 298), y and the font size one each. */
    public static int[] numDisplayInfoToIntArray(NumDisplayInfo info) {
        return new int[]{info.getX() & 0xFF, info.getX() >> 8, info.getY(), info.getFontSize()};
    }

    /**
     * Fills the PGN and gives the frame to send. Messages held from canId are dropped first, so a
     * late reply to an earlier request can't answer this one.
     */
    public byte[] portCanTransmit(J1939_MESSAGE msg, int canId) {
        synchronized (receiveQueue) {
            // Clearing first means any reply that checkFeedback later finds from canId arrived
            // after this call.
            receiveQueue.removeIf(pid -> pid.getSourceAddress() == canId);
        }
        J1939_PID pid = msg.mxe;
        // Formats 240 and up (PDU2) carry a group extension in PDUSpecific, and it is part of the
        // PGN; below 240, PDUSpecific is a destination and stays out. Format 3 gives 768 whatever
        // the destination, and format 250 with specific 253 and page 1 gives 129789. The PGN stays
        // in the caller's record.
        pid.setPGN(pid.getDataPage() << 16 | pid.getPDUFormat() << 8 | (pid.getPDUFormat() >= 240 ? pid.getPDUSpecific() : 0));
        byte[] frame = new byte[19];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) 0x55;
        frame[2] = (byte) ((pid.getDataPage() & 0x01) | (pid.getRes() & 0x01) << 1 | (pid.getPriority() & 0x07) << 2);
        frame[3] = (byte) pid.getPDUFormat();
        frame[4] = (byte) pid.getPDUSpecific();
        frame[5] = (byte) pid.getSourceAddress();
        frame[6] = (byte) ((pid.getDataLength() & 0x0F) | (pid.getRTR() & 0x0F) << 4);
        for (int i = 0; i < 8; i++) {
            frame[7 + i] = (byte) pid.data[i];
        }
        for (int i = 0; i < 4; i++) {
            frame[15 + i] = (byte) (pid.getPGN() >> (8 * i));
        }
        return frame;
    }

    /** Holds a received frame for checkFeedback; the oldest is dropped when the queue is full. */
    public void receiveMessages(byte[] frame) {
        J1939_PID pid = byteArrayToPID(Arrays.copyOfRange(frame, 2, 19));
        synchronized (receiveQueue) {
            if (receiveQueue.size() == RECEIVE_QUEUE_SIZE) {
                receiveQueue.poll();
            }
            receiveQueue.add(pid);
        }
    }

    /** In TP mode: a CTS goes to the running TpTxMessage, any other frame to the receive queue. */
    public void tcpDataEnqueue(byte[] frame) {
        // Byte 3 is the PDU format and byte 7 the transport control byte, where 17 marks a CTS.
        // RTS frames, end-of-message acknowledgments and everything else go to the receive queue
        // for checkFeedback.
        if ((frame[3] & 0xFF) == PF_TP_CM && frame[7] == 17) {
            ctsQueue.add(byteArrayToPID(Arrays.copyOfRange(frame, 2, 19)));
        } else {
            receiveMessages(frame);
        }
    }

    /**
     * Takes the oldest held message from canId whose PDU format or PGN equals code. ReturnFlag
     * tells whether one was found.
     */
    public J1939_MESSAGE_FEEDBACK checkFeedback(int canId, int code) {
        synchronized (receiveQueue) {
            Iterator<J1939_PID> it = receiveQueue.iterator();
            while (it.hasNext()) {
                J1939_PID pid = it.next();
                // A code matches the format or the whole PGN: code 36 finds a format 36 message,
                // and code 768 finds a page-0 format 3 one.
                if (pid.getSourceAddress() == canId && (pid.getPDUFormat() == code || pid.getPGN() == code)) {
                    it.remove();
                    return J1939_MESSAGE_FEEDBACK.builder().ReturnFlag(true).FeedbackMsg(J1939_MESSAGE.builder().mxe(pid).build()).build();
                }
            }
        }
        return J1939_MESSAGE_FEEDBACK.builder().ReturnFlag(false).build();
    }

    /**
     * Sends length bytes of data to tagID with the RTS/CTS transport protocol. Without a CTS
     * within timeOut ms the RTS goes out again, retryTimes more times at most. Returns once every
     * packet is sent; the end-of-message acknowledgment is left to the caller.
     */
    public boolean TpTxMessage(RemoteClient client, long pgn, int tagID, byte[] data, int length, int retryTimes, int timeOut) {
        // Seven data bytes per packet, rounded up: length 20 gives 26 / 7 = 3 packets, the last
        // carrying six bytes.
        int packets = (length + 6) / 7;
        // Drops CTS frames left from an earlier transfer so none of them can answer this RTS.
        ctsQueue.clear();
        // The RTS holds control byte 16, the length as low then high byte, the packet count, 0xFF
        // for no per-CTS limit, and the PGN in three bytes, least significant first. tpMessage
        // keeps only the low byte of each value.
        J1939_MESSAGE rts = tpMessage(PF_TP_CM, tagID, 16, length & 0xFF, length >> 8, packets, 0xFF, (int) pgn, (int) pgn >> 8, (int) pgn >> 16);
        client.getChannel().writeAndFlush(portCanTransmit(rts, tagID));
        int next = 1;
        while (next <= packets) {
            J1939_PID cts = null;
            try {
                // CTS frames from other addresses are discarded, and each discard starts a fresh
                // timeOut wait.
                do {
                    cts = ctsQueue.poll(timeOut, TimeUnit.MILLISECONDS);
                } while (cts != null && cts.getSourceAddress() != tagID);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            if (cts == null) {
                // With retryTimes 2, the first two timeouts resend the RTS and the third returns
                // false, so at most three RTS frames go out. A timeout mid-transfer also resends
                // the RTS rather than the data packets.
                if (retryTimes-- <= 0) {
                    return false;
                }
                client.getChannel().writeAndFlush(portCanTransmit(rts, tagID));
                continue;
            }
            // The receiver picks the window: CTS byte 2 is the next packet and byte 1 the count.
            // With 20 packets, a CTS of 16 from 1 sends packets 1 to 16; then 4 from 17 ends at
            // min(20, 20) = 20 and the loop exits. A count of 0 sends nothing and waits again.
            next = cts.data[2];
            for (int end = Math.min(packets, next + cts.data[1] - 1); next <= end; next++) {
                J1939_MESSAGE dt = tpMessage(PF_TP_DT, tagID, next, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF);
                // Byte 0 is the sequence number; bytes past the end of data keep the 0xFF that
                // tpMessage put there.
                for (int i = 0; i < 7 && (next - 1) * 7 + i < length; i++) {
                    dt.mxe.data[1 + i] = data[(next - 1) * 7 + i] & 0xFF;
                }
                client.getChannel().writeAndFlush(portCanTransmit(dt, tagID));
            }
        }
        return true;
    }

    /**
     * Builds a priority-7 frame from SERVER_ADDRESS to tagID with eight data bytes. data needs at
     * least eight values, and each is cut to its low byte.
     */
    private static J1939_MESSAGE tpMessage(int pduFormat, int tagID, int... data) {
        J1939_MESSAGE msg = J1939_MESSAGE.builder().build();
        msg.mxe.setPriority(7);
        msg.mxe.setPDUFormat(pduFormat);
        msg.mxe.setPDUSpecific(tagID);
        msg.mxe.setSourceAddress(SERVER_ADDRESS);
        msg.mxe.setDataLength(8);
        for (int i = 0; i < 8; i++) {
            msg.mxe.data[i] = data[i] & 0xFF;
        }
        return msg;
    }
}
