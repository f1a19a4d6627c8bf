// Stand-in for GSYVideoPlayer's PlayerFactory (library not served; a video renderer): makes the
// engine class chosen at start-up, Exo2PlayerManager unless another is set.
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class PlayerFactory {
    private static Class<? extends IPlayerManager> sPlayManager;

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayManager = playManager;
    }

    public static IPlayerManager getPlayManager() {
        // When nothing is set, this stub builds Exo2PlayerManager, while GSYVideoPlayer defaults
        // to IjkPlayerManager.
        Class<? extends IPlayerManager> cls = sPlayManager == null ? Exo2PlayerManager.class : sPlayManager;
        try {
            return cls.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + cls.getName(), e);
        }
    }
}
