/*
 * Stand-in for the cryallen common framework's EFLog (not served by the registry): the switch
 * for writing its log to the console.
 */
package com.cryallen.common.function.tool.log;

public class EFLog {

    private static boolean sLog2Console = true;

    public static void enableLog2Console(boolean enable) {
        sLog2Console = enable;
    }
}
