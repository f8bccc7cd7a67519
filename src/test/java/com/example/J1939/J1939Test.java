/*
 * Checks the frame round trip, how checkFeedback picks and removes held messages, and the CRC
 * check value.
 */
package com.example.J1939;

import com.example.Api;

import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class J1939Test {

    /**
     * Builds a record sent to 253 whose DataLength is the number of values given; the other data
     * bytes stay 0.
     */
    private static J1939.J1939_MESSAGE message(int pduFormat, int source, int... data) {
        J1939.J1939_MESSAGE msg = J1939.J1939_MESSAGE.builder().build();
        msg.mxe.setPDUFormat(pduFormat);
        msg.mxe.setPDUSpecific(253);
        msg.mxe.setSourceAddress(source);
        msg.mxe.setDataLength(data.length);
        System.arraycopy(data, 0, msg.mxe.data, 0, data.length);
        return msg;
    }

    @Test
    void frameKeepsEveryFieldAndThePgn() {
        J1939 sender = new J1939();
        J1939.J1939_MESSAGE msg = message(250, 7, 1, 2, 3, 4, 5, 6, 200, 255);
        msg.mxe.setDataPage(1);
        msg.mxe.setRes(1);
        msg.mxe.setPriority(6);
        msg.mxe.setRTR(1);
        byte[] frame = sender.portCanTransmit(msg, 7);
        assertEquals(19, frame.length);
        assertEquals((byte) 0xAA, frame[0]);
        assertEquals((byte) 0x55, frame[1]);
        assertEquals((byte) 250, frame[3]);

        J1939 receiver = new J1939();
        receiver.receiveMessages(frame);
        J1939.J1939_PID got = receiver.checkFeedback(7, 250).FeedbackMsg.mxe;
        // Format 250 is PDU2, so PDUSpecific 253 joins the PGN: 65536 + 64000 + 253 = 129789.
        assertEquals(1 << 16 | 250 << 8 | 253, got.getPGN());
        // portCanTransmit also wrote the PGN into msg.mxe, so Lombok's equals compares every
        // field, PGN and data contents included.
        assertEquals(msg.mxe, got);
    }

    @Test
    void feedbackMatchesFormatOrPgnFromItsSourceOnlyOnce() {
        J1939 j1939 = new J1939();
        // The frames come from separate J1939 objects, because calling portCanTransmit on j1939
        // would empty its queue of messages from source 5.
        j1939.receiveMessages(new J1939().portCanTransmit(message(3, 5, 18), 5));
        j1939.receiveMessages(new J1939().portCanTransmit(message(36, 5, 44, 1, 0, 0), 5));

        assertFalse(j1939.checkFeedback(6, 768).ReturnFlag);
        // Format 3 is below 240, so its PGN is 3 << 8 = 768 and this call matches by PGN. The
        // second try fails because the match was removed.
        J1939.J1939_MESSAGE_FEEDBACK byPgn = j1939.checkFeedback(5, 768);
        assertTrue(byPgn.ReturnFlag);
        assertEquals(18, byPgn.FeedbackMsg.mxe.data[0]);
        assertFalse(j1939.checkFeedback(5, 768).ReturnFlag);
        assertArrayEquals(new int[]{44, 1, 0, 0, 0, 0, 0, 0}, j1939.checkFeedback(5, 36).FeedbackMsg.mxe.data);

        j1939.receiveMessages(new J1939().portCanTransmit(message(36, 5), 5));
        // Sending to 5 drops the held format 36 message, even though no reply could have come yet.
        j1939.portCanTransmit(message(35, 253), 5);
        assertFalse(j1939.checkFeedback(5, 36).ReturnFlag);
    }

    @Test
    void crc16OfTheCheckString() {
        byte[] check = "123456789".getBytes(StandardCharsets.US_ASCII);
        // 0x31C3 is the known check value of the unreflected CRC-16 with polynomial 0x1021 and
        // start 0 (XMODEM) for these nine digits.
        assertEquals(0x31C3, Api.crc16Check(check, 0, check.length));
    }
}
