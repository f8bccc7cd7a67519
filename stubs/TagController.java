/*
 * Stand-in for the tag controller and the electronic shelf tags on its J1939 bus, for running and
 * testing the server without the hardware. It is not the device: it connects to the server over
 * TCP, plays one tag per ID given and answers the requests of shared/PROTOCOL.md from each tag's
 * own state. Frame, CRC-16 and RTS/CTS receive code are its own, written from that page.
 *
 * Run: java stubs/TagController.java HOST PORT ID...   then type push ID, long ID or out ID.
 */
package stubs;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TagController {
    static final int SERVER = 253;
    static final int BACKGROUND_SIZE = 4736;
    static final int CTS_WINDOW = 16;
    static final int[] FIRMWARE = {1, 2};

    /** One tag on the bus and what it holds. */
    public static class Tag {
        public volatile int address;
        public volatile int stock;
        public volatile int outCount;
        public volatile int light;
        public volatile int keyLed;
        public final int[] numDisplay = new int[8];
        public final byte[] background = new byte[BACKGROUND_SIZE];
        /** The last bitmap received whole: display holds startX, startY, height, width; bitmap its bytes. */
        public volatile int[] display;
        public volatile byte[] bitmap;
        byte[] tpBuffer;
        int tpLength;
        int tpPackets;
        int tpPgn;
        int tpNext;

        Tag(int address) {
            this.address = address;
        }
    }

    /** Tags by their current address. */
    public final Map<Integer, Tag> tags = new ConcurrentHashMap<>();
    /** The address the next pressed tag takes, or -1 outside address assignment. */
    public volatile int nextAddress = -1;
    private final Socket socket;
    private final OutputStream out;

    public TagController(String host, int port, int... ids) throws IOException {
        for (int id : ids) {
            tags.put(id, new Tag(id));
        }
        socket = new Socket(host, port);
        out = socket.getOutputStream();
        Thread reader = new Thread(this::readFrames, "tag-controller");
        reader.setDaemon(true);
        reader.start();
    }

    public static void main(String[] args) throws IOException {
        int[] ids = Arrays.stream(args).skip(2).mapToInt(Integer::parseInt).toArray();
        TagController controller = new TagController(args[0], Integer.parseInt(args[1]), ids);
        System.out.println("connected to " + args[0] + ":" + args[1] + " with tags " + controller.tags.keySet());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words.length != 2) {
                continue;
            }
            int id = Integer.parseInt(words[1]);
            switch (words[0]) {
                case "push" -> controller.push(id);
                case "long" -> controller.longPress(id);
                case "out" -> controller.out(id);
                default -> System.out.println("commands: push ID, long ID, out ID");
            }
        }
    }

    /** Key press: an event with the tag's state, or during address assignment its new address. */
    public void push(int id) throws IOException {
        if (nextAddress < 0) {
            keyEvent(id, 50);
            return;
        }
        Tag tag = tags.remove(id);
        if (tag != null) {
            tag.address = nextAddress++;
            tags.put(tag.address, tag);
            System.out.println("tag " + id + ": takes address " + tag.address);
        }
    }

    public void longPress(int id) throws IOException {
        keyEvent(id, 55);
    }

    public void out(int id) throws IOException {
        keyEvent(id, 51);
    }

    /** The controller's own port, as the server sees it. */
    public int localPort() {
        return socket.getLocalPort();
    }

    public void close() throws IOException {
        socket.close();
    }

    private void keyEvent(int id, int pduFormat) throws IOException {
        Tag tag = tags.get(id);
        if (tag != null) {
            send(tag.address, pduFormat, SERVER, le(tag.stock, 4), le(tag.outCount, 2), new int[]{0, tag.light});
        }
    }

    private void readFrames() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] frame = new byte[19];
            while (true) {
                in.readFully(frame);
                handle(frame[3] & 0xFF, frame[4] & 0xFF, Arrays.copyOfRange(frame, 7, 15));
            }
        } catch (IOException e) {
            System.out.println("connection closed");
        }
    }

    private void handle(int pf, int ps, byte[] raw) throws IOException {
        int[] d = new int[8];
        for (int i = 0; i < 8; i++) {
            d[i] = raw[i] & 0xFF;
        }
        if (pf == 33) {
            nextAddress = d[0];
            System.out.println("tag 255: address assignment from " + d[0]);
            return;
        }
        if (pf == 34) {
            nextAddress = -1;
            System.out.println("tag 255: address assignment ends, tags " + tags.keySet());
            return;
        }
        Tag tag = tags.get(ps);
        if (tag == null) {
            return;
        }
        String tagName = "tag " + tag.address + ": ";
        switch (pf) {
            case 24 -> {
                tags.remove(tag.address);
                tag.address = d[0];
                tags.put(tag.address, tag);
                System.out.println(tagName + "new address " + tag.address);
                answer(tag, 22, d[0]);
            }
            case 35 -> {
                tag.stock = readLe(d, 0, 4);
                System.out.println(tagName + "stock " + tag.stock);
                answer(tag, 36, le(tag.stock, 4));
            }
            case 37 -> {
                tag.outCount = readLe(d, 0, 4);
                tag.light = d[4];
                System.out.println(tagName + "out count " + tag.outCount + ", light " + tag.light);
                answer(tag, 37, le(tag.outCount, 4));
            }
            case 40 -> {
                System.out.println(tagName + "shows background, CRC " + crc16(tag.background, 0, BACKGROUND_SIZE));
                answer(tag, 40);
            }
            case 48 -> {
                tag.keyLed = d[0];
                System.out.println(tagName + "key LED " + tag.keyLed);
                answer(tag, 48);
            }
            case 49 -> {
                tag.light = d[0];
                System.out.println(tagName + "light " + tag.light);
                answer(tag, 49);
            }
            case 52 -> {
                System.arraycopy(d, 0, tag.numDisplay, 0, 8);
                System.out.println(tagName + "out count at x " + readLe(d, 0, 2) + " y " + d[2] + " size " + d[3]
                        + ", stock at x " + readLe(d, 4, 2) + " y " + d[6] + " size " + d[7]);
                answer(tag, 53);
            }
            case 19 -> {
                System.out.println(tagName + "firmware " + FIRMWARE[0] + "." + FIRMWARE[1]);
                answer(tag, 19, FIRMWARE);
            }
            case 234 -> {
                int pgn = readLe(d, 0, 3);
                if (pgn == 768) {
                    System.out.println(tagName + "reports light " + tag.light);
                    answer(tag, 3, tag.light);
                } else if (pgn == 512) {
                    System.out.println(tagName + "reports stock " + tag.stock);
                    answer(tag, 2, le(tag.stock, 4));
                }
            }
            case 236 -> {
                if (d[0] == 16) {
                    tag.tpLength = readLe(d, 1, 2);
                    tag.tpPackets = d[3];
                    tag.tpPgn = readLe(d, 5, 3);
                    tag.tpBuffer = new byte[tag.tpPackets * 7];
                    tag.tpNext = 1;
                    clearToSend(tag);
                }
            }
            case 235 -> receivePacket(tag, d, raw);
            default -> System.out.println(tagName + "ignores PF " + pf);
        }
    }

    private void clearToSend(Tag tag) throws IOException {
        int count = Math.min(CTS_WINDOW, tag.tpPackets - tag.tpNext + 1);
        send(tag.address, 236, SERVER, new int[]{17, count, tag.tpNext, 0xFF, 0xFF}, le(tag.tpPgn, 3));
    }

    private void receivePacket(Tag tag, int[] d, byte[] raw) throws IOException {
        if (tag.tpBuffer == null || d[0] != tag.tpNext) {
            return;
        }
        System.arraycopy(raw, 1, tag.tpBuffer, (d[0] - 1) * 7, 7);
        tag.tpNext++;
        if (tag.tpNext <= tag.tpPackets) {
            if ((tag.tpNext - 1) % CTS_WINDOW == 0) {
                clearToSend(tag);
            }
            return;
        }
        byte[] payload = Arrays.copyOf(tag.tpBuffer, tag.tpLength);
        tag.tpBuffer = null;
        String tagName = "tag " + tag.address + ": ";
        int[] header = new int[5];
        for (int i = 0; i < 5; i++) {
            header[i] = (payload[2 * i] & 0xFF) | (payload[2 * i + 1] & 0xFF) << 8;
        }
        if (tag.tpPgn == 61442) {
            int size = header[0];
            int start = header[1];
            int part = payload[6] & 0xFF;
            int crc = crc16(payload, 8, size);
            if (crc != header[2]) {
                System.out.println(tagName + "background part " + part + " CRC wrong: " + crc + " != " + header[2]);
                return;
            }
            System.arraycopy(payload, 8, tag.background, start, size);
            System.out.println(tagName + "background part " + part + " stored at " + start + ", " + size + " bytes");
            endOfMessage(tag, payload.length);
            answer(tag, 45, part);
        } else if (tag.tpPgn == 61441) {
            int crc = crc16(payload, 10, payload.length - 10);
            if (crc != header[4]) {
                System.out.println(tagName + "bitmap CRC wrong: " + crc + " != " + header[4]);
                return;
            }
            tag.display = Arrays.copyOf(header, 4);
            tag.bitmap = Arrays.copyOfRange(payload, 10, payload.length);
            System.out.println(tagName + "bitmap at x " + header[0] + " y " + header[1] + ", height " + header[2]
                    + " width " + header[3] + ", " + tag.bitmap.length + " bytes, CRC " + crc);
            endOfMessage(tag, payload.length);
        }
    }

    private void endOfMessage(Tag tag, int length) throws IOException {
        send(tag.address, 236, SERVER, new int[]{19}, le(length, 2), new int[]{tag.tpPackets, 0xFF}, le(tag.tpPgn, 3));
    }

    private void answer(Tag tag, int pduFormat, int... data) throws IOException {
        send(tag.address, pduFormat, SERVER, data);
    }

    /** One frame: head, record (priority 6, data page 0), the data parts in order, the PGN. */
    private synchronized void send(int source, int pduFormat, int destination, int[]... parts) throws IOException {
        byte[] frame = new byte[19];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[2] = 6 << 2;
        frame[3] = (byte) pduFormat;
        frame[4] = (byte) destination;
        frame[5] = (byte) source;
        int length = 0;
        for (int[] part : parts) {
            for (int value : part) {
                frame[7 + length++] = (byte) value;
            }
        }
        frame[6] = (byte) length;
        int pgn = pduFormat << 8 | (pduFormat >= 240 ? destination : 0);
        for (int i = 0; i < 4; i++) {
            frame[15 + i] = (byte) (pgn >> (8 * i));
        }
        out.write(frame);
        out.flush();
    }

    static int[] le(int value, int bytes) {
        int[] result = new int[bytes];
        for (int i = 0; i < bytes; i++) {
            result[i] = (value >> (8 * i)) & 0xFF;
        }
        return result;
    }

    static int readLe(int[] d, int from, int bytes) {
        int value = 0;
        for (int i = bytes - 1; i >= 0; i--) {
            value = value << 8 | d[from + i];
        }
        return value;
    }

    /** CRC-16, polynomial 0x1021, most significant bit first, start 0; bit by bit. */
    public static int crc16(byte[] buf, int from, int length) {
        int crc = 0;
        for (int i = from; i < from + length; i++) {
            crc ^= (buf[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}
