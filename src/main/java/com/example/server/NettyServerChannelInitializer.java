/*
 * Gives every accepted connection the same pipeline, set up by one instance that a holder class
 * creates on the first call to getInstance. The Sharable mark lets Netty add that single instance
 * to every channel. Inbound bytes are cut into 19-byte frames before ByteArrayDecoder, so each
 * byte[] the handler gets is one whole frame, however TCP split the stream.
 */
package com.example.server;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.FixedLengthFrameDecoder;
import io.netty.handler.codec.bytes.ByteArrayDecoder;
import io.netty.handler.codec.bytes.ByteArrayEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

/**
 * Pipeline of every controller connection: 19-byte frames in as byte[], byte[] out, an idle check
 * that lets NettyServerHandler close a connection quiet for ten minutes, then the shared handler.
 */
@ChannelHandler.Sharable
public class NettyServerChannelInitializer extends ChannelInitializer<SocketChannel> {
    private static final int FRAME_LENGTH = 19;

    private NettyServerChannelInitializer() {
    }

    private static class SingletonHolder {
        private static final NettyServerChannelInitializer INITIALIZER_INSTANCE = new NettyServerChannelInitializer();
    }

    public static NettyServerChannelInitializer getInstance() {
        return SingletonHolder.INITIALIZER_INSTANCE;
    }

    @Override
    protected void initChannel(SocketChannel ch) {
        // The idle handler and the codecs are new for each channel because they keep
        // per-connection state; only the last handler is shared.
        ch.pipeline()
                .addLast(new IdleStateHandler(0, 0, 10, TimeUnit.MINUTES))
                .addLast(new FixedLengthFrameDecoder(FRAME_LENGTH))
                .addLast(new ByteArrayDecoder())
                .addLast(new ByteArrayEncoder())
                .addLast(NettyServerHandler.getInstance());
    }
}
