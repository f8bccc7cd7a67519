/*
 * Starts the server once on a free port and keeps one controller with tags 1 and 2 connected for
 * all tests. Each test reads back either what Api returns or what the controller stored in its Tag
 * objects. The listener turns each server callback into a line on one shared queue, read in order.
 * A test that opens another controller must also take its connect and disconnect lines off the
 * queue, or a later poll would see them. Waits are bounded at about five seconds, so a lost reply
 * fails the test instead of hanging it.
 */
package com.example;

import com.example.J1939.J1939;
import com.example.J1939.LighMode.LightMode;
import com.example.server.NettyServerHandler;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.TagController;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Every job of Api against the stand-in tag controller over 127.0.0.1. */
class ApiTest {
    static final String HOST = "127.0.0.1";
    static final int TIMEOUT = 500;
    static final int RETRIES = 2;
    static int port;
    static Api api;
    static TagController controller;
    static int controllerPort;
    /**
     * Callbacks come from server threads; the blocking queue lets the test thread wait for each
     * line with poll.
     */
    static final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    static final ApiListener listener = new ApiListener() {
        public void onConnect(int id, String ipAddress, int port, int type, int num, int seq) {
            events.add("connect " + ipAddress + ":" + port);
        }

        public void onDisconnect(int clientId, String ipAddress, int port) {
            events.add("disconnect " + ipAddress + ":" + port);
        }

        public void onPushButton(String ipAddress, int port, int tag, int light, int stock, int out) {
            events.add("push " + ipAddress + ":" + port + " " + tag + " " + light + " " + stock + " " + out);
        }

        public void onPushLongButton(String ipAddress, int port, int tag, int light, int stock, int out) {
            events.add("long " + ipAddress + ":" + port + " " + tag + " " + light + " " + stock + " " + out);
        }

        public void onSetOutStock(String ipAddress, int port, int tag, int light, int stock, int out) {
            events.add("out " + ipAddress + ":" + port + " " + tag + " " + light + " " + stock + " " + out);
        }
    };

    @BeforeAll
    static void startServerAndController() throws Exception {
        // Port 0 lets the system pick a free port, and the socket is closed at once so the server
        // can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Api.main(new String[]{HOST, String.valueOf(port)});
        // A second start on the same port only warns; this Api drives the server main started.
        api = new Api(HOST, port);
        NettyServerHandler.addListener(listener);
        controller = connect(1, 2);
        controllerPort = controller.localPort();
    }

    @AfterAll
    static void stopController() throws Exception {
        NettyServerHandler.removeListener(listener);
        controller.close();
    }

    static TagController connect(int... ids) throws Exception {
        TagController tags = new TagController(HOST, port, ids);
        await(() -> NettyServerHandler.getRemoteclient(HOST, tags.localPort()) != null);
        // The connect line must be the next one on the queue; a line left over from an earlier
        // test fails here.
        assertEquals("connect " + HOST + ":" + tags.localPort(), events.poll(5, TimeUnit.SECONDS));
        return tags;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 checks 10 ms apart, about five seconds; the final assert reports the
        // condition's last value.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void controllerComesAndGoes() throws Exception {
        TagController other = connect(9);
        other.close();
        assertEquals("disconnect " + HOST + ":" + other.localPort(), events.poll(5, TimeUnit.SECONDS));
        await(() -> NettyServerHandler.getRemoteclient(HOST, other.localPort()) == null);
    }

    @Test
    void keyEventsReachTheirListenerMethods() throws Exception {
        TagController.Tag tag = controller.tags.get(1);
        // The values cross byte bounds: stock 300 needs the second of its bytes, and outCount
        // 40000 is above 32767, so a signed read of its two bytes would give -25536.
        tag.stock = 300;
        tag.outCount = 40000;
        tag.light = 17;
        controller.push(1);
        controller.longPress(1);
        controller.out(1);
        // All three events come over one connection, so their lines arrive in press order, each
        // with tag, light, stock and out count.
        for (String kind : new String[]{"push", "long", "out"}) {
            assertEquals(kind + " " + HOST + ":" + controllerPort + " 1 17 300 40000", events.poll(5, TimeUnit.SECONDS));
        }
    }

    @Test
    void addressesAreAssignedAndChanged() throws Exception {
        // A separate controller, so renumbering leaves tags 1 and 2 alone for the other tests.
        TagController other = connect(7, 8);
        int otherPort = other.localPort();
        assertTrue(api.batchSetIdEnter(HOST, otherPort, 20));
        // batchSetIdEnter can return before the controller has taken the start address, hence the
        // wait.
        await(() -> other.nextAddress == 20);
        // In assignment mode, presses hand out addresses in press order: tag 8 takes 20 and tag 7
        // takes 21. No key event is sent, so the queue gets no line.
        other.push(8);
        other.push(7);
        assertTrue(api.batchSetIdExit(HOST, otherPort));
        await(() -> other.nextAddress == -1);
        assertEquals(Set.of(20, 21), other.tags.keySet());
        assertEquals(20, other.tags.get(20).address);

        // The controller moves the tag in its map before it sends its reply, and the reply already
        // carries the new address 30 as its source.
        assertTrue(api.setCanId(HOST, otherPort, 21, 30, TIMEOUT, RETRIES));
        assertEquals(Set.of(20, 30), other.tags.keySet());
        other.close();
        // Takes the disconnect line off the queue for the tests that follow.
        events.poll(5, TimeUnit.SECONDS);
    }

    @Test
    void stockIsSetAndReadBack() {
        // 70000 is above 65535, so the third of the four stock bytes is needed in both directions.
        assertTrue(api.setStockCN(HOST, controllerPort, 2, 70000, TIMEOUT, RETRIES));
        assertEquals(70000, controller.tags.get(2).stock);
        assertEquals(70000, api.getStockCN(HOST, controllerPort, 2, TIMEOUT, RETRIES));
    }

    @Test
    void outStockSetsCountAndLight() {
        assertTrue(api.setOutStock(HOST, controllerPort, 2, 1000, LightMode.Blue, TIMEOUT, RETRIES));
        assertEquals(1000, controller.tags.get(2).outCount);
        assertEquals(3, controller.tags.get(2).light);
    }

    @Test
    void lightsAreSetAndReadBack() {
        assertTrue(api.setTowerDisplay(HOST, controllerPort, 2, LightMode.GreenFlicker, TIMEOUT, RETRIES));
        assertEquals(18, api.getLedColor(HOST, controllerPort, 2, TIMEOUT, RETRIES));
        assertTrue(api.setKeyLedDisplay(HOST, controllerPort, 2, LightMode.Purple, TIMEOUT, RETRIES));
        assertEquals(5, controller.tags.get(2).keyLed);
    }

    @Test
    void numberPositionsReachTheTag() {
        J1939.NumDisplayInfo outStock = J1939.NumDisplayInfo.builder().x(290).y(85).fontSize(2).build();
        J1939.NumDisplayInfo stock = J1939.NumDisplayInfo.builder().x(70).y(65).fontSize(1).build();
        assertTrue(api.setNumDisplayInfo(HOST, controllerPort, 2, outStock, stock, TIMEOUT, RETRIES));
        // The out-stock position comes first, then the stock position. x 290 = 1 * 256 + 34 gives
        // the bytes 34 and 1, x 70 gives 70 and 0, and y and font size take one byte each.
        assertArrayEquals(new int[]{290 & 0xFF, 1, 85, 2, 70, 0, 65, 1}, controller.tags.get(2).numDisplay);
    }

    @Test
    void backgroundIsReadSentAndShown(@TempDir Path dir) throws Exception {
        // This is the controller's background size, and the seeded Random gives the same bytes on
        // every run.
        byte[] image = new byte[4736];
        new Random(1).nextBytes(image);
        StringJoiner hex = new StringJoiner(",");
        for (byte b : image) {
            // %02x prints a byte as unsigned, so -1 is written as 0xff; readHexFromFile must parse
            // this comma-separated form back exactly.
            hex.add(String.format("0x%02x", b));
        }
        Path file = Files.writeString(dir.resolve("background.txt"), hex.toString());
        byte[] read = Api.readHexFromFile(file.toString());
        assertArrayEquals(image, read);

        assertTrue(api.setBackground(HOST, controllerPort, 1, read, TIMEOUT, RETRIES));
        // The controller stores a part only when its CRC-16 matches, so equal arrays mean every
        // part arrived intact.
        assertArrayEquals(image, controller.tags.get(1).background);
        assertTrue(api.displayBackground(HOST, controllerPort, 1, TIMEOUT, RETRIES));
    }

    @Test
    void bitmapArrivesWhole() {
        byte[] bitmap = new byte[64];
        new Random(2).nextBytes(bitmap);
        J1939.DisplayInfo info = J1939.DisplayInfo.builder().startX(10).startY(20).pictureHeight(16).pictureWidth(32).build();
        assertTrue(api.setDisplay(HOST, controllerPort, 1, info, bitmap, TIMEOUT, RETRIES));
        // The controller keeps the header and bitmap only after the whole transfer has arrived and
        // its CRC has matched.
        assertArrayEquals(new int[]{10, 20, 16, 32}, controller.tags.get(1).display);
        assertArrayEquals(bitmap, controller.tags.get(1).bitmap);
    }

    @Test
    void updateCheckGivesTheRawReply() {
        // UpdateCheck gives the reply record itself: format 19 from tag 1, carrying the firmware
        // bytes 1 and 2 that the controller sends.
        J1939.J1939_MESSAGE reply = api.UpdateCheck(HOST, controllerPort, 1, TIMEOUT, RETRIES);
        assertEquals(1, reply.mxe.getSourceAddress());
        assertEquals(19, reply.mxe.getPDUFormat());
        assertArrayEquals(new int[]{1, 2}, new int[]{reply.mxe.data[0], reply.mxe.data[1]});
    }

    @Test
    void missingControllerOrTagGivesNothing() throws Exception {
        // No controller in this test connects from port 1, so the server knows no client there.
        int none = 1;
        J1939.NumDisplayInfo pos = J1939.NumDisplayInfo.builder().build();
        assertFalse(api.batchSetIdEnter(HOST, none, 1));
        assertFalse(api.batchSetIdExit(HOST, none));
        assertFalse(api.setCanId(HOST, none, 1, 2, TIMEOUT, RETRIES));
        assertFalse(api.setStockCN(HOST, none, 1, 1, TIMEOUT, RETRIES));
        assertEquals(-1, api.getStockCN(HOST, none, 1, TIMEOUT, RETRIES));
        assertFalse(api.setOutStock(HOST, none, 1, 1, LightMode.Red, TIMEOUT, RETRIES));
        assertFalse(api.setTowerDisplay(HOST, none, 1, LightMode.Red, TIMEOUT, RETRIES));
        assertFalse(api.setKeyLedDisplay(HOST, none, 1, LightMode.Red, TIMEOUT, RETRIES));
        assertEquals(-1, api.getLedColor(HOST, none, 1, TIMEOUT, RETRIES));
        assertFalse(api.setNumDisplayInfo(HOST, none, 1, pos, pos, TIMEOUT, RETRIES));
        assertFalse(api.setBackground(HOST, none, 1, new byte[4736], TIMEOUT, RETRIES));
        assertFalse(api.displayBackground(HOST, none, 1, TIMEOUT, RETRIES));
        assertFalse(api.setDisplay(HOST, none, 1, J1939.DisplayInfo.builder().build(), new byte[1], TIMEOUT, RETRIES));
        assertNull(api.UpdateCheck(HOST, none, 1, TIMEOUT, RETRIES));

        // Tag 99 is not on the controller, which ignores frames for unknown addresses, so these
        // calls fail after their waits; the 50 ms timeout keeps them short.
        assertFalse(api.setStockCN(HOST, controllerPort, 99, 1, 50, RETRIES));
        assertEquals(-1, api.getLedColor(HOST, controllerPort, 99, 50, RETRIES));
        assertFalse(api.setDisplay(HOST, controllerPort, 99, J1939.DisplayInfo.builder().build(), new byte[1], 50, RETRIES));
    }
}
