/*
 * Builds a video trim bar: a horizontally scrolling strip of frame thumbnails above a time ruler,
 * with a fixed overlay holding two draggable cursors that mark the kept range. setVideoData has to
 * supply the duration and source before the first layout pass. A posted runnable then sizes the
 * strip so that TRIM_TIME_RANGE spans one screen, derives unitWidth (pixels per ruler unit) and
 * starts loading frames in the background. updateVideoTime combines the cursor positions, the
 * scroll offset and unitWidth into start and end times in milliseconds and passes them to the
 * OnVideoTrimListener, once when a drag ends and once when scrolling settles.
 */
package com.melmefen.xkchrome.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.sdk.base.executor.Platform;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.ui.TrimVideoActivity;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class TrimVideoView extends FrameLayout {

    private VideoData mVideoData;
    /**
     * Inset in dp on each side of the strip, the ruler and the cursor range; it is converted to
     * pixels with dpToPx wherever it is used.
     */
    private static int margin = 20;
    /**
     * Touch target width in pixels around each cursor line; checkTouchType accepts presses within
     * half of it on either side.
     */
    private float cursorWidth = 100f;
    /**
     * Diameter of each cursor's handle circle; onDraw uses half of it as the radius.
     */
    private float cursorRadius = 60f;

    private Paint bgPaint;
    private Paint cursorCirclePaint;
    /**
     * Cursor x positions in DragView coordinates, which do not scroll; each DragView layout resets
     * them to the limits and drags move them.
     */
    private float leftCursorX;
    private float rightCursorX;
    /**
     * Video length in milliseconds, compared with TRIM_TIME_RANGE to size the strip.
     */
    private long duration;
    private OnVideoTrimListener onVideoTrimListener;
    /**
     * Horizontal scroll offset of the strip, updated on every scroll event so that updateVideoTime
     * can add the hidden part to the left cursor's position.
     */
    private int scrollPositionX = 0;
    /**
     * Pixels per ruler unit: five seconds when TRIM_TIME_RANGE exceeds 30000, one second
     * otherwise; it stays 0 until the posted layout runnable sets it.
     */
    private int unitWidth;

    private ScaleView scaleView;
    private LinearLayout layout;
    private DragView dragView;

    /**
     * Filled by index from IO threads and read later when each thumbnail is applied to its
     * ImageView.
     */
    private Bitmap[] mVideoFrames;
    private ArrayList<ImageView> frames;

    private int frameNumber;

    public TrimVideoView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ObservableScrollView scrollView = new ObservableScrollView(context);
        scrollView.setLayoutParams(layoutParams);
        scrollView.setHorizontalScrollBarEnabled(false);
        addView(scrollView);
        scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ObservableScrollView scrollView, int scrollState) {
                // SCROLL_STATE_IDLE is treated as scrolling stopped, so the range is reported once rather
                // than on every scroll step.
                if (scrollState == ObservableScrollView.SCROLL_STATE_IDLE) {
                    updateVideoTime();
                }
            }

            @Override
            public void onScroll(ObservableScrollView scrollView, boolean touchScroll, int l, int t, int oldl, int oldt) {
                scrollPositionX = l;
            }
        });
        // Returning false leaves touches to the scroll view's own handling.
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return false;
            }
        });
        // This local layout (it shadows the field) stacks the thumbnail strip above the ruler
        // inside the scroll view, so both scroll together.
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(layout);

        this.layout = new LinearLayout(context);
        layout.addView(this.layout);

        scaleView = new ScaleView(context);
        layout.addView(scaleView);

        // Added to the frame after the scroll view, so it draws on top and stays fixed while the
        // strip scrolls.
        dragView = new DragView(context);
        dragView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(dragView);
        // Posted so it runs after the first layout, when getHeight is known; the top third goes to
        // thumbnails and the rest to the ruler, matching DragView's cursorHeight.
        post(new Runnable() {
            @Override
            public void run() {
                int screenW = DisplayUtils.getScreenWidth(context);
                int h = getHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) TrimVideoView.this.layout.getLayoutParams();
                layoutParams.height = h / 3;
                int mg = DisplayUtils.dpToPx(getContext(), margin);
                // A video no longer than the trim range gets a one-screen strip; otherwise the
                // inner width grows in proportion. Example: screen 1080 px, margin 60 px and a
                // duration twice the range give 960 * 2 + 120 = 2040.
                if (duration <= TrimVideoActivity.TRIM_TIME_RANGE) {
                    layoutParams.width = screenW;
                } else {
                    layoutParams.width = (int) ((screenW - 2 * mg) * duration / TrimVideoActivity.TRIM_TIME_RANGE + 2 * mg);
                }
                TrimVideoView.this.layout.setPadding(mg, 0, mg, 0);
                TrimVideoView.this.layout.setLayoutParams(layoutParams);
                TrimVideoView.this.layout.setBackgroundColor(getResources().getColor(R.color.grayColor));
                LinearLayout.LayoutParams scaleParams = (LinearLayout.LayoutParams) scaleView.getLayoutParams();
                scaleParams.height = h * 2 / 3;

                if (duration <= TrimVideoActivity.TRIM_TIME_RANGE) {
                    scaleParams.width = screenW;
                } else {
                    scaleParams.width = (int) ((screenW - 2 * mg) * duration / TrimVideoActivity.TRIM_TIME_RANGE + 2 * mg);
                }
                scaleView.setLayoutParams(scaleParams);

                // Thumbnails and ticks occupy only the width inside the padding.
                int actualWidth = layoutParams.width - 2 * mg;
                getVideoFrames(actualWidth, layoutParams.height);
                // Example: actualWidth 1920 for a 120000 ms video in five-second units gives 1920
                // / 24 + 0.5, so 80 pixels per unit; the + 0.5 rounds to the nearest pixel.
                if (TrimVideoActivity.TRIM_TIME_RANGE > 30000) {
                    unitWidth = (int) (actualWidth / (duration / (5000f)) + 0.5);
                } else {
                    unitWidth = (int) (actualWidth / (duration / (1000f)) + 0.5);
                }

                dragView.setUnitWidth(unitWidth);
                scaleView.setUnitWidth(unitWidth);
            }
        });

    }

    /**
     * Subtracting the margin from the left cursor and adding the scroll offset gives its distance
     * from the start of the strip; dividing by unitWidth turns that into units, and the gap
     * between the cursors in units gives the length.
     */
    private void updateVideoTime() {
        if (TrimVideoActivity.TRIM_TIME_RANGE > 30000) {
            // Example with margin 60 px, unitWidth 80, scroll 160, leftCursorX 220 and
            // rightCursorX 620: start is (160/80 + 160/80) * 5 = 20 s and end is 400/80 * 5 + 20 =
            // 45 s, reported as 20000 and 45000.
            float startTime = ((leftCursorX - DisplayUtils.dpToPx(getContext(), margin)) / unitWidth +
                    scrollPositionX / (float) unitWidth) * 5f;
            float endTime = ((rightCursorX - leftCursorX) / unitWidth) * 5 + startTime;
            if (onVideoTrimListener != null) {
                // The (int) cast applies to startTime and endTime before the multiplication, so
                // only whole seconds are reported.
                onVideoTrimListener.onTrim((int) startTime * 1000, (int) endTime * 1000);
                XLog.e("onTrim: start:%S, end:%s", startTime * 1000, endTime * 1000);
            }
        } else {
            // Integer seconds: each term is truncated on its own, and scrollPositionX / unitWidth
            // is integer division.
            int startTime = (int) ((leftCursorX - DisplayUtils.dpToPx(getContext(), margin)) / unitWidth)
                    + (scrollPositionX / unitWidth);
            int endTime = (int) ((rightCursorX - leftCursorX) / unitWidth) + startTime;
            if (onVideoTrimListener != null) {
                onVideoTrimListener.onTrim(startTime * 1000, endTime * 1000);
            }
        }
    }

    /**
     * Must be called before the posted sizing runnable runs, because it reads duration for the
     * widths and unitWidth, and getVideoFrames reads mVideoData to load frames.
     */
    public void setVideoData(VideoData videoData) {
        mVideoData = videoData;
        duration = videoData.duration;
        invalidate();
    }

    public void setOnVideoTrimListener(OnVideoTrimListener onVideoTrimListener) {
        this.onVideoTrimListener = onVideoTrimListener;
    }

    /**
     * Splits the strip into thumbnails about half as wide as they are tall: width 960 and height
     * 120 give 16 slots of 60 px. Placeholder ImageViews are added at once, each one pixel wider
     * than its share so truncation leaves no gap, and then one task per slot loads its frame.
     */
    private void getVideoFrames(int width, int height) {
        frames = new ArrayList<>();
        frameNumber = (int) (width / ((float) height / 2f));
        float itemWidth = width / (float) frameNumber;
        mVideoFrames = new Bitmap[frameNumber];

        frames = new ArrayList<>();
        for (int i = 0; i < frameNumber; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new LinearLayout.LayoutParams((int) itemWidth + 1, height));
            this.layout.addView(imageView);
            frames.add(imageView);
        }

        // Without video data only the empty placeholders remain.
        if (mVideoData == null) {
            return;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(mVideoData.videoUrl);
        // Counts outstanding fetches. Each task decrements only after its own getFrameAtTime
        // returns, so the task that reaches zero can release the retriever after every fetch has
        // finished.
        final AtomicInteger remaining = new AtomicInteger(frameNumber);

        for (int i = 0; i < frameNumber; i++) {
            final int index = i;
            DispatcherExecutor.getIOExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    // Slot time in whole seconds (the duration is divided by 1000 first), spread
                    // evenly over frameNumber and then multiplied by 1,000,000 into the
                    // microseconds that getFrameAtTime takes. Example: 60000 ms, 16 slots, index 5
                    // gives 300 / 16 = 18 s, so 18000000 µs.
                    long timeMs = (index * mVideoData.duration / 1000) / frameNumber;
                    Bitmap frame = retriever.getFrameAtTime(timeMs * 1000 * 1000);
                    if (remaining.decrementAndGet() == 0) {
                        try {
                            retriever.release();
                        } catch (Exception e) {
                            XLog.e("release retriever failed", e);
                        }
                    }

                    float srcWidth = frame.getWidth();
                    float srcHeight = frame.getHeight();

                    // The region starts at the corner given by the start percentages and is sized
                    // by the percentage spans.
                    float x = mVideoData.startPercentX * srcWidth;
                    float y = mVideoData.startPercentY * srcHeight;

                    srcWidth = srcWidth * (mVideoData.endPercentX - mVideoData.startPercentX);
                    srcHeight = srcHeight * (mVideoData.endPercentY - mVideoData.startPercentY);

                    float ratio = srcWidth / srcHeight;
                    float targetRatio = itemWidth / height;

                    // crop the selected region to the aspect ratio of one thumbnail
                    if (ratio > targetRatio) {
                        // The region is wider than a slot: keep its full height, narrow it to the
                        // slot ratio and center it. Example: a 1080x1920 region against a 60x120
                        // slot has 0.5625 > 0.5, so the width becomes 960 and x moves 60.
                        float newWidth = srcHeight * itemWidth / height;

                        x += (srcWidth - newWidth) / 2;
                        srcWidth = newWidth;
                    } else {
                        // Otherwise keep the width and center the region vertically.
                        float newHeight = srcWidth * height / itemWidth;

                        y += (srcHeight - newHeight) / 2;
                        srcHeight = newHeight;
                    }

                    Bitmap cropFrame = Bitmap.createBitmap(frame, (int) x, (int) y, (int) srcWidth, (int) srcHeight);

                    // If there is no context the slot stays null, and the step that applies images
                    // skips it.
                    if (getContext() != null) {
                        Bitmap bitmap = Bitmap.createScaledBitmap(cropFrame, (int) itemWidth + 1, height, false);
                        mVideoFrames[index] = bitmap;
                    }

                    // The crop is only needed until scaling has produced the slot bitmap.
                    cropFrame.recycle();

                    // Applies the bitmap through Platform's executor; the drawable check keeps any
                    // image already set on that view.
                    Platform.get().execute(new Runnable() {
                        @Override
                        public void run() {
                            ImageView imageView = frames.get(index);
                            if (imageView.getDrawable() == null) {
                                if (mVideoFrames[index] != null) {
                                    imageView.setImageBitmap(mVideoFrames[index]);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * A fixed overlay that draws the two cursors and dims the frames outside them; it takes a
     * gesture only when the press starts on a cursor handle.
     */
    private class DragView extends View {

        private float cursorHeight;
        private Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float cursorMin;
        private float cursorMax;
        private PointF mTouchPoint = new PointF();
        private int moveType;
        /**
         * Its own copy of unitWidth, set by the posted runnable and used as the minimum gap
         * between the cursors.
         */
        private int unitWidth;

        public DragView(Context context) {
            super(context);
            cursorPaint.setColor(getResources().getColor(R.color.whiteColor));
            cursorPaint.setStyle(Paint.Style.STROKE);
            cursorPaint.setStrokeWidth(6f);
            // These paints are fields of the outer class, created here because only DragView draws
            // with them.
            cursorCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            cursorCirclePaint.setColor(getResources().getColor(R.color.whiteColor));
            cursorCirclePaint.setStyle(Paint.Style.FILL);
            bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bgPaint.setColor(getResources().getColor(R.color.blackColor));
            // An alpha of 205 out of 255 leaves the dimmed frames faintly visible.
            bgPaint.setAlpha(205);
            bgPaint.setStyle(Paint.Style.FILL);
        }

        public void setUnitWidth(int unitWidth) {
            this.unitWidth = unitWidth;
        }

        /**
         * Every layout pass moves the cursors back to the inset limits, which selects the whole
         * visible width again.
         */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // The top third, matching the height of the thumbnail strip.
            cursorHeight = (bottom - top) / 3;
            cursorMin = left + DisplayUtils.dpToPx(getContext(), margin);
            cursorMax = right - DisplayUtils.dpToPx(getContext(), margin);
            leftCursorX = cursorMin;
            rightCursorX = cursorMax;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Shades from the view's left edge to the left cursor and from the right cursor to the
            // right edge.
            canvas.drawRect(cursorMin - DisplayUtils.dpToPx(getContext(), margin), 0, leftCursorX,
                    cursorHeight, bgPaint);
            canvas.drawRect(rightCursorX, 0, cursorMax + DisplayUtils.dpToPx(getContext(), margin),
                    cursorHeight, bgPaint);
            canvas.drawLine(leftCursorX, 0, leftCursorX, cursorHeight, cursorPaint);
            canvas.drawCircle(leftCursorX, cursorHeight / 2, cursorRadius / 2, cursorCirclePaint);
            canvas.drawLine(rightCursorX, 0, rightCursorX, cursorHeight, cursorPaint);
            canvas.drawCircle(rightCursorX, cursorHeight / 2, cursorRadius / 2, cursorCirclePaint);
        }

        /**
         * ACTION_DOWN returns checkTouchType's result; returning false there means the rest of the
         * gesture is not delivered to this view, so presses away from a cursor reach the scroll
         * view beneath.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    switch (moveType) {
                        case 1:
                            // Moves by the distance since the last event, then clamps so the left
                            // cursor stays between cursorMin and one unitWidth short of the right
                            // cursor.
                            leftCursorX += (event.getX() - mTouchPoint.x);
                            leftCursorX = Math.min(Math.max(leftCursorX, cursorMin), rightCursorX - unitWidth);
                            break;
                        case 2:
                            rightCursorX += (event.getX() - mTouchPoint.x);
                            rightCursorX = Math.max(Math.min(rightCursorX, cursorMax), leftCursorX + unitWidth);
                            break;
                        default:
                            break;
                    }
                    // Storing the point makes the next move apply only the new distance.
                    mTouchPoint.set(event.getX(), event.getY());
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                // The range is reported once, when the finger lifts or the gesture is cancelled.
                case MotionEvent.ACTION_CANCEL:
                    updateVideoTime();
                    break;
                case MotionEvent.ACTION_DOWN:
                    mTouchPoint.set(event.getX(), event.getY());
                    return checkTouchType();
            }
            return true;
        }

        /**
         * Hit test in the top cursorHeight band, within cursorWidth/2 of a cursor. The left cursor
         * is tested first, so it wins when the two lie closer together than that. moveType 3 means
         * neither cursor, and ACTION_MOVE ignores it.
         */
        private boolean checkTouchType() {
            moveType = 3;
            if ((mTouchPoint.x >= leftCursorX - cursorWidth / 2) && (mTouchPoint.x <= leftCursorX + cursorWidth / 2)
                    && (mTouchPoint.y <= cursorHeight)) {
                moveType = 1;
                return true;
            }

            if ((mTouchPoint.x >= rightCursorX - cursorWidth / 2) && (mTouchPoint.x <= rightCursorX + cursorWidth / 2)
                    && (mTouchPoint.y <= cursorHeight)) {
                moveType = 2;
                return true;
            }
            return false;
        }
    }

    /**
     * The ruler under the thumbnails: a tick every unitWidth from the margin, with long labeled
     * ticks at intervals and short ones in between.
     */
    private class ScaleView extends View {

        private int height;
        private int width;
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint textPaint;
        private int unitWidth;

        public ScaleView(Context context) {
            super(context);
            paint.setColor(ThemeRepository.getInstance().getSecondaryTextColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(40f);
            textPaint.setColor(ThemeRepository.getInstance().getSecondaryTextColor());
            if (ThemeRepository.getInstance().getTextFontRegular() != null) {
                textPaint.setTypeface(ThemeRepository.getInstance().getTextFontRegular());
            }
            if (ThemeRepository.getInstance().getTextColorRegular() != 0) {
                textPaint.setColor(ThemeRepository.getInstance().getTextColorRegular());
            }
        }

        public void setUnitWidth(int unitWidth) {
            this.unitWidth = unitWidth;
            invalidate();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // The recorded height places ticks: labeled ones run from the middle down, short ones
            // from three quarters down.
            width = right - left;
            height = bottom - top;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mVideoData == null) {
                return;
            }
            // One tick per step, with 0 at the left margin; the bound is the video's whole seconds
            // plus one.
            for (int i = 0; i <= mVideoData.duration / 1000 + 1; i++) {
                int startX = DisplayUtils.dpToPx(getContext(), margin) + (unitWidth * i);
                // With a 30000 range each tick is one second: labels go on every 5th tick for
                // videos under 20 s and every 10th otherwise, formatted like ":05" or "1:05".
                if (TrimVideoActivity.TRIM_TIME_RANGE == 30000) {
                    if (mVideoData.duration < 20000) {
                        if (i % 5 == 0) {
                            int min = i / 60;
                            int sec = i % 60;
                            String timeStr;
                            if (min == 0) {
                                if (sec < 10) {
                                    timeStr = String.format(":0%d", sec);
                                } else {
                                    timeStr = String.format(":%d", sec);
                                }
                            } else {
                                if (sec < 10) {
                                    timeStr = String.format("%d:0%d", min, sec);
                                } else {
                                    timeStr = String.format("%d:%d", min, sec);
                                }
                            }
                            float textWidth = textPaint.measureText(timeStr);

                            // ascent is negative, so descent + ascent is negative and the baseline
                            // lands above the middle, clear of the long tick.
                            float v = textPaint.descent() + textPaint.ascent();
                            canvas.drawText(timeStr, startX - textWidth / 2, height / 2f + 2 * v, textPaint);
                            canvas.drawLine(startX, height / 2, startX, height, paint);
                        } else {
                            canvas.drawLine(startX, height * 3 / 4, startX, height, paint);
                        }
                    } else {
                        if (i % 10 == 0) {
                            int min = i / 60;
                            int sec = i % 60;
                            String timeStr;
                            if (min == 0) {
                                if (sec < 10) {
                                    timeStr = String.format(":0%d", sec);
                                } else {
                                    timeStr = String.format(":%d", sec);
                                }
                            } else {
                                if (sec < 10) {
                                    timeStr = String.format("%d:0%d", min, sec);
                                } else {
                                    timeStr = String.format("%d:%d", min, sec);
                                }
                            }
                            float textWidth = textPaint.measureText(timeStr);

                            float v = textPaint.descent() + textPaint.ascent();
                            canvas.drawText(timeStr, startX - textWidth / 2, height / 2f + 2 * v, textPaint);
                            canvas.drawLine(startX, height / 2, startX, height, paint);
                        } else {
                            canvas.drawLine(startX, height * 3 / 4, startX, height, paint);
                        }
                    }
                } else {
                    // Other ranges use drawTime, which labels ticks as five-second units.
                    drawTime(canvas, textPaint, i, startX);
                }
            }

        }

        /**
         * Longer videos get sparser labels: every tick under 10 s, every 2nd under 30 s, every 3rd
         * under 60 s and every 6th beyond that.
         */
        private void drawTime(Canvas canvas, Paint textPaint, int i, int startX) {
            if (mVideoData.duration < 10000) {
                drawSegmentTime(canvas, textPaint, i, startX, 1);
            } else if (mVideoData.duration < 30000) {
                drawSegmentTime(canvas, textPaint, i, startX, 2);
            } else if (mVideoData.duration < 60000) {
                drawSegmentTime(canvas, textPaint, i, startX, 3);
            } else {
                drawSegmentTime(canvas, textPaint, i, startX, 6);
            }
        }

        private void drawSegmentTime(Canvas canvas, Paint textPaint, int i, int startX, int num) {
            if (i % num == 0) {
                // Each tick counts as five seconds, twelve to a minute: i = 14 gives 1 and 10,
                // drawn as "1:10".
                int min = i / 12;
                int sec = i % 12 * 5;
                String timeStr;
                if (min == 0) {
                    if (sec < 10) {
                        timeStr = String.format(":0%d", sec);
                    } else {
                        timeStr = String.format(":%d", sec);
                    }
                } else {
                    if (sec < 10) {
                        timeStr = String.format("%d:0%d", min, sec);
                    } else {
                        timeStr = String.format("%d:%d", min, sec);
                    }
                }
                float textWidth = textPaint.measureText(timeStr);

                float v = textPaint.descent() + textPaint.ascent();
                canvas.drawText(timeStr, startX - textWidth / 2, height / 2f + 2 * v, textPaint);
                canvas.drawLine(startX, height / 2, startX, height, paint);
            } else {
                canvas.drawLine(startX, height * 3 / 4, startX, height, paint);
            }
        }
    }

    /**
     * Receives the selected range in milliseconds.
     */
    public interface OnVideoTrimListener {
        void onTrim(int startTime, int endTime);
    }
}
