// Stand-in for ijkplayer's IMediaPlayer (library not served; a video renderer): the calls a player
// view makes on its media engine.
package tv.danmaku.ijk.media.player;

/**
 * Declares only basic playback calls; ijkplayer's IMediaPlayer also has prepareAsync and more, and
 * its setDataSource throws IOException.
 */
public interface IMediaPlayer {
    void setDataSource(String path);

    void setLooping(boolean looping);

    void start();

    void pause();

    boolean isPlaying();

    void seekTo(long msec);

    long getCurrentPosition();

    long getDuration();

    void setVolume(float leftVolume, float rightVolume);

    void release();
}
