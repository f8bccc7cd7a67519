/*
 * Holds the state the server handler keeps for each peer: the Netty channel and context, the J1939
 * instance that decodes its frames, the tpTxMode flag, and the peer's address and port. Instances
 * are made through RemoteClientBuilder. The handler then sets the channel, and on each read the
 * address and port. equals and hashCode cover all six fields by value, so two clients compare
 * equal only when every field matches.
 */
package com.example.server;

import com.example.J1939.J1939;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;

 public class RemoteClient {

     /**
      * Target of every writeAndFlush in NettyServerHandler.sendData; channelActive sets it after
      * build rather than through the builder.
      */
     private Channel channel;
     private ChannelHandlerContext ctx;
     private J1939 J1939Handler;
     /**
      * When true, channelRead feeds frames to tcpDataEnqueue; when false, to receiveMessages.
      */
     private boolean tpTxMode;
     /**
      * Null and 0 until the first channelRead; after that they hold the peer's numeric host
      * address and port.
      */
     private String ipAddress;
     private int port;

     public void setIpAddress(String ipAddress) {
         this.ipAddress = ipAddress;
     }

     public String getIpAddress() {
         return ipAddress;
     }

     public void setPort(int port) {
         this.port = port;
     }

     public int getPort() {
         return port;
     }

     /**
      * Package-private, so code outside this package goes through builder().
      */
     RemoteClient(Channel channel, ChannelHandlerContext ctx, J1939 J1939Handler, boolean tpTxMode, String ipAddress, int port) {
         this.channel = channel;
         this.ctx = ctx;
         this.J1939Handler = J1939Handler;
         this.tpTxMode = tpTxMode;
         this.ipAddress = ipAddress;
         this.port = port;
     }

     public static RemoteClient.RemoteClientBuilder builder() {
         return new RemoteClient.RemoteClientBuilder();
     }

     public Channel getChannel() {
         return this.channel;
     }

     public ChannelHandlerContext getCtx() {
         return this.ctx;
     }

     public J1939 getJ1939Handler() {
         return this.J1939Handler;
     }

     public boolean isTpTxMode() {
         return this.tpTxMode;
     }

     public void setChannel(Channel channel) {
         this.channel = channel;
     }

     public void setCtx(ChannelHandlerContext ctx) {
         this.ctx = ctx;
     }

     public void setJ1939Handler(J1939 J1939Handler) {
         this.J1939Handler = J1939Handler;
     }

     public void setTpTxMode(boolean tpTxMode) {
         this.tpTxMode = tpTxMode;
     }

     public boolean equals(Object o) {
         if (o == this) {
             return true;
         } else if (!(o instanceof RemoteClient)) {
             return false;
         } else {
             RemoteClient other = (RemoteClient)o;
             // canEqual lets a subclass that overrides it refuse equality with a plain
             // RemoteClient, which keeps equals symmetric.
             if (!other.canEqual(this)) {
                 return false;
             } else if (this.isTpTxMode() != other.isTpTxMode()) {
                 return false;
                 } else if (this.getPort() != other.getPort()) {
                     return false;
                 } else {
                 // Breaking out of this labeled block means the channels match (both null or
                 // equal); falling through to the return means they differ.
                 channelsEqual: {
                     Object this$channel = this.getChannel();
                     Object other$channel = other.getChannel();
                     if (this$channel == null) {
                         if (other$channel == null) {
                             break channelsEqual;
                         }
                     } else if (this$channel.equals(other$channel)) {
                         break channelsEqual;
                     }

                     return false;
                 }

                 // The remaining fields repeat the same null-safe comparison, written with early
                 // returns instead of a labeled block.
                 Object this$ctx = this.getCtx();
                 Object other$ctx = other.getCtx();
                 if (this$ctx == null) {
                     if (other$ctx != null) {
                         return false;
                     }
                 } else if (!this$ctx.equals(other$ctx)) {
                     return false;
                 }

                 Object this$J1939Handler = this.getJ1939Handler();
                 Object other$J1939Handler = other.getJ1939Handler();
                 if (this$J1939Handler == null) {
                     if (other$J1939Handler != null) {
                         return false;
                     }
                 } else if (!this$J1939Handler.equals(other$J1939Handler)) {
                     return false;
                 }
                    Object this$ipAddress = this.getIpAddress();
                    Object other$ipAddress = other.getIpAddress();
                    if (this$ipAddress == null) {
                        if (other$ipAddress != null) {
                            return false;
                        }
                    } else if (!this$ipAddress.equals(other$ipAddress)) {
                        return false;
                    }
                 return true;
             }
         }
     }

     protected boolean canEqual(Object other) {
         return other instanceof RemoteClient;
     }

     /**
      * Starts at 1, and for each field multiplies by 59 and adds a term: 79 or 97 for tpTxMode,
      * the port itself, and 43 for any null reference. With tpTxMode false, port 0 and every
      * reference null, the steps are 156, 9204, 543079, 32041704 and 1890460579, then an int
      * overflow to -131975492.
      */
     public int hashCode() {
         int PRIME = 59;
         int result = 1;
         result = result * PRIME + (this.isTpTxMode() ? 79 : 97);
         result = result * PRIME + this.getPort();
         Object $channel = this.getChannel();
         result = result * PRIME + ($channel == null ? 43 : $channel.hashCode());
         Object $ctx = this.getCtx();
         result = result * PRIME + ($ctx == null ? 43 : $ctx.hashCode());
         Object $J1939Handler = this.getJ1939Handler();
         result = result * PRIME + ($J1939Handler == null ? 43 : $J1939Handler.hashCode());
         // ipAddress and port are set after construction, so an instance's hash changes once
         // channelRead fills them.
         Object $ipAddress = this.getIpAddress();
         result = result * PRIME + ($ipAddress == null ? 43 : $ipAddress.hashCode());
         return result;
     }

     public String toString() {
         return "RemoteClient(channel=" + this.getChannel() + ", ctx=" + this.getCtx() + ", J1939Handler=" + this.getJ1939Handler() + ", tpTxMode=" + this.isTpTxMode() + ", ipAddress=" + this.getIpAddress() + ", port=" + this.getPort() + ")";
     }

     /**
      * Every field starts at its default (null, false or 0). build passes whatever was set to the
      * constructor without checks, and each call creates a separate instance.
      */
     public static class RemoteClientBuilder {
         private Channel channel;
         private ChannelHandlerContext ctx;
         private J1939 J1939Handler;
         private boolean tpTxMode;
         private String ipAddress;
         private int port;

         RemoteClientBuilder() {
         }

         public RemoteClient.RemoteClientBuilder channel(Channel channel) {
             this.channel = channel;
             return this;
         }

         public RemoteClient.RemoteClientBuilder ctx(ChannelHandlerContext ctx) {
             this.ctx = ctx;
             return this;
         }

         public RemoteClient.RemoteClientBuilder J1939Handler(J1939 J1939Handler) {
             this.J1939Handler = J1939Handler;
             return this;
         }

         public RemoteClient.RemoteClientBuilder tpTxMode(boolean tpTxMode) {
             this.tpTxMode = tpTxMode;
             return this;
         }

         public RemoteClient.RemoteClientBuilder ipAddress(String ipAddress) {
             this.ipAddress = ipAddress;
             return this;
         }

         public RemoteClient.RemoteClientBuilder port(int port) {
             this.port = port;
             return this;
         }

         public RemoteClient build() {
             return new RemoteClient(this.channel, this.ctx, this.J1939Handler, this.tpTxMode,this.ipAddress, this.port);
         }

         public String toString() {
             return "RemoteClient.RemoteClientBuilder(channel=" + this.channel + ", ctx=" + this.ctx + ", J1939Handler=" + this.J1939Handler + ", tpTxMode=" + this.tpTxMode + ", ipAddress=" + this.ipAddress + ", port=" + this.port + ")";
         }
     }
 }
