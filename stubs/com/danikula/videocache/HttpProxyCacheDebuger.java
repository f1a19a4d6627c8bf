// Stand-in for danikula videocache's HttpProxyCacheDebuger (library not served; part of the video
// renderer): the switch for the cache proxy's debug log. The stand-in proxy fetches and logs
// nothing, so it only records the switch.
package com.danikula.videocache;

public class HttpProxyCacheDebuger {
    private static boolean sEnabled = true;

    public static void disable() {
        sEnabled = false;
    }
}
