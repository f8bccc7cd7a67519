/*
 * Starts and stops Netty TCP servers, one per port, all using the same channel initializer. start
 * binds and records the port's boss and worker event loop groups in a static map. stop removes
 * that entry and shuts both groups down, and stopAll does so for every recorded port. A port
 * counts as running only after its bind has succeeded, since the map is the only record kept.
 */
package com.example.server;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

 public class NettyServer {
     private static final Logger logger = Logger.getLogger(NettyServer.class.getName());
     /**
      * Maps each port to a one-entry map with the boss group as key and the worker group as value,
      * which stop unpacks again.
      */
     private static final Map<Integer, Map<EventLoopGroup, EventLoopGroup>> map = new ConcurrentHashMap<>();

     private NettyServer() {
     }

     private static class SingletonHolder {
         private static final NettyServer NETTY_SERVER_INSTANCE = new NettyServer();

     }
     public static NettyServer getInstance() {
         return NettyServer.SingletonHolder.NETTY_SERVER_INSTANCE;
     }

     public void start(String host, int port) {
         if (map.containsKey(port)) {
             logger.warning("Server is already running on port: " + port);
             return;
         }

         // One boss thread accepts connections; the worker group is sized to the processor count
         // and serves the accepted channels.
         EventLoopGroup bossGroup = new NioEventLoopGroup(1);
         EventLoopGroup workerGroup = new NioEventLoopGroup(Runtime.getRuntime().availableProcessors());

         InetSocketAddress address = new InetSocketAddress(host, port);

         try {
             ServerBootstrap bootstrap = new ServerBootstrap()
                     .group(bossGroup, workerGroup)
                     .channel(NioServerSocketChannel.class)
                     .localAddress(address)
                     .childHandler(NettyServerChannelInitializer.getInstance())
                     .childOption(ChannelOption.SO_KEEPALIVE, true);

             // sync blocks until the bind completes and rethrows its failure, such as a port
             // already in use. The catch below then shuts down both groups, and the port never
             // reaches the map.
             bootstrap.bind(address).sync();

             logger.info("Server started on " + host + ":" + port);
             Map<EventLoopGroup, EventLoopGroup> eventLoopGroups = Map.of(bossGroup, workerGroup);
             map.put(port, eventLoopGroups);

         } catch (Exception e) {
             logger.log(Level.SEVERE, "Failed to start server on port " + port, e);
             bossGroup.shutdownGracefully();
             workerGroup.shutdownGracefully();
         }
     }

     public void stop(int port) {
         Map<EventLoopGroup, EventLoopGroup> eventLoopGroups = map.remove(port);
         if (eventLoopGroups == null) {
             logger.warning("No server running on port: " + port);
             return;
         }
         // Map.of built a single entry, so the first key and first value are the boss and worker
         // groups stored by start.
         EventLoopGroup bossGroup = eventLoopGroups.keySet().iterator().next();
         EventLoopGroup workerGroup = eventLoopGroups.values().iterator().next();
         // Gracefully stop
         bossGroup.shutdownGracefully();
         // Neither shutdownGracefully call is awaited, so the groups may still be terminating when
         // this method returns.
         workerGroup.shutdownGracefully();
         logger.info("Server stopped on port: " + port);
     }

     public void stopAll() {
         // stop removes entries while this loop walks the key set; the ConcurrentHashMap's weakly
         // consistent iterator allows that without ConcurrentModificationException.
         for (int port : map.keySet()) {
             stop(port);
         }
     }
 }
