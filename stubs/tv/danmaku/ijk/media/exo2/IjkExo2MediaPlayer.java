// Stand-in for GSYVideoPlayer's exo2 IjkExo2MediaPlayer (library not served; a video renderer): a
// clock-driven engine that decodes nothing. It keeps the play/pause state, position, looping and
// volume; the duration is read from a local file's metadata and is 0 when unknown.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkExo2MediaPlayer implements IMediaPlayer {
    /** There is no inner ExoPlayer in the stand-in; callers that look it up by reflection find null. */
    private Object mInternalPlayer;
    private final Context mContext;
    private boolean mLooping;
    private boolean mPlaying;
    private long mPosition;
    private long mStartedAt;
    private long mDuration;
    private float mVolume = 1f;

    public IjkExo2MediaPlayer(Context context) {
        mContext = context;
    }

    @Override
    public void setDataSource(String path) {
        mPosition = 0;
        mDuration = 0;
        Uri uri = path == null ? null : Uri.parse(path);
        String scheme = uri == null ? null : uri.getScheme();
        // Only a file on this device has metadata to read without fetching.
        if (uri == null || !(scheme == null || "file".equals(scheme) || "content".equals(scheme))) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mContext, scheme == null ? Uri.fromFile(new File(path)) : uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // For an http url the duration stays 0, while the ExoPlayer-backed class reports the
            // stream's length once it is prepared.
            mDuration = duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            mDuration = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    @Override
    public void start() {
        if (!mPlaying) {
            mStartedAt = SystemClock.uptimeMillis();
            mPlaying = true;
        }
    }

    @Override
    public void pause() {
        mPosition = getCurrentPosition();
        mPlaying = false;
    }

    @Override
    public boolean isPlaying() {
        getCurrentPosition();
        return mPlaying;
    }

    @Override
    public void seekTo(long msec) {
        mPosition = Math.max(0, mDuration > 0 ? Math.min(msec, mDuration) : msec);
        mStartedAt = SystemClock.uptimeMillis();
    }

    /** Position moves with the clock while playing; at the end it wraps when looping, else stops. */
    @Override
    public long getCurrentPosition() {
        if (!mPlaying) {
            return mPosition;
        }
        long position = mPosition + SystemClock.uptimeMillis() - mStartedAt;
        if (mDuration > 0 && position >= mDuration) {
            if (mLooping) {
                return position % mDuration;
            }
            mPosition = mDuration;
            mPlaying = false;
            return mDuration;
        }
        return position;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // The volume is only stored, since no sound is played, while IjkExo2MediaPlayer passes the
        // volume on to ExoPlayer.
        mVolume = Math.max(leftVolume, rightVolume);
    }

    @Override
    public void release() {
        mPlaying = false;
        mPosition = 0;
    }
}
