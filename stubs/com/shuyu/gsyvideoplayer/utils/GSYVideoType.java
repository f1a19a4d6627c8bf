// Stand-in for GSYVideoPlayer's GSYVideoType (library not served; a video renderer): the global
// scaling and render-view settings.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_FULL = 4;
    public static final int TEXTURE = 0;
    public static final int GLSURFACE = 2;

    private static int sShowType;
    private static int sRenderType = TEXTURE;

    /**
     * Stored but never read here, while GSYVideoPlayer scales its render view by it.
     */
    public static void setShowType(int showType) {
        sShowType = showType;
    }

    public static int getRenderType() {
        return sRenderType;
    }

    public static void setRenderType(int renderType) {
        sRenderType = renderType;
    }
}
