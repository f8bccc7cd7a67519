package com.example;

/**
 * Listener interface for API callbacks
 */
public interface ApiListener {

    /**
     * Called when a client connects to the server
     * @param id Client ID
     * @param ipAddress IP address of the client
     * @param port Port of the client
     * @param type Type value
     * @param num Number value
     * @param seq Sequence value
     */
    default void onConnect(int id, String ipAddress, int port, int type, int num, int seq) {}

    /**
     * Called when a client disconnects from the server
     * @param clientId Disconnected client ID
     * @param ipAddress IP address of the client
     * @param port Port of the client
     */
    default void onDisconnect(int clientId, String ipAddress, int port) {}

    /**
     * Called when a button push event occurs
     * @param ipAddress Source IP address
     * @param port Source port
     * @param sourceAddress Source address of the tag
     * @param lightColor Light color status
     * @param stockNum Current stock number
     * @param outNum Out number
     */
    default void onPushButton(String ipAddress, int port, int sourceAddress, int lightColor, int stockNum, int outNum) {}
    /**
     * Takes the same fields as onPushButton: tag source address, light color, stock number and out
     * number. Every method here has an empty default body, so an implementation overrides only the
     * events it needs and the rest do nothing.
     */
    default void onSetOutStock(String ipAddress, int port, int sourceAddress, int lightColor, int stockNum, int outNum) {}

    /**
     * Called when a long button push event occurs
     * @param ipAddress Source IP address
     * @param port Source port
     * @param sourceAddress Source address of the tag
     * @param lightColor Light color status
     * @param stockNum Current stock number
     * @param outNum Out number
     */
    default void onPushLongButton(String ipAddress, int port, int sourceAddress, int lightColor, int stockNum, int outNum) {}
}
