package com.yolanda.health.qnblesdk.util;

import java.io.IOException;

/**
 * Stand-in (plain) for the scale vendor's licence server client. The server, its address and its
 * protocol are not to be had, so every request fails; QNBleApi then falls back to the saved
 * licence copy, as it does when the network is down.
 */
public class RequestClient {
    public static String requestConfig(String appId) throws IOException {
        throw new IOException("licence server not available");
    }
}
