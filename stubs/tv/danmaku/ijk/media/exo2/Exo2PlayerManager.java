// Stand-in for GSYVideoPlayer's exo2 Exo2PlayerManager (library not served; a video renderer):
// owns one IjkExo2MediaPlayer per prepared url.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class Exo2PlayerManager implements IPlayerManager {
    private IjkExo2MediaPlayer mMediaPlayer;

    @Override
    public void initVideoPlayer(Context context, String url, boolean looping) {
        mMediaPlayer = new IjkExo2MediaPlayer(context);
        mMediaPlayer.setLooping(looping);
        mMediaPlayer.setDataSource(url);
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
