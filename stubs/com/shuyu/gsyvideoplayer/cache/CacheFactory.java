// Stand-in for GSYVideoPlayer's CacheFactory (library not served; a video renderer): remembers
// which cache manager class the app chose.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {
    private static Class<?> sCacheManager = ProxyCacheManager.class;

    /**
     * Only stored, never read here, unlike GSYVideoPlayer's CacheFactory.
     */
    public static void setCacheManager(Class<?> cacheManager) {
        sCacheManager = cacheManager;
    }
}
