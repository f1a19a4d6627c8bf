/*
 * Hosts a photo and video picker that shows one or two gallery pages in a non-scrolling pager,
 * chosen by an integer picker type passed in the launching intent. The type also sets the action
 * text's label and what tapping it does: photos are saved through BitmapUtils on the IO executor
 * and returned as the activity result, while videos are returned directly or sent to trimming when
 * too long. Tapping the photo or video tab rewrites the type to its photo or video member of a
 * pair (1/2, 3/4, 6/5, 7/8), so later branches read the selected tab from mPhotoPickerType as well
 * as from the pager. Results of follow-up screens come back through onActivityResult and are
 * either forwarded as this activity's result or lead to another screen.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.TeamCircleGlobal;
import com.melmefen.xkchrome.sdk.base.executor.DispatcherExecutor;
import com.melmefen.xkchrome.sdk.base.executor.Platform;
import com.melmefen.xkchrome.sdk.base.pager.RxPagerAdapter;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.im.ui.ConfirmSendPhotoActivity;
import com.melmefen.xkchrome.sdk.im.ui.ConfirmSendVideoActivity;
import com.melmefen.xkchrome.sdk.ins.model.FinalBitmapEntry;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.VideoData;
import com.melmefen.xkchrome.sdk.model.bean.PhotoResult;
import com.melmefen.xkchrome.sdk.model.bean.PictureBean;
import com.melmefen.xkchrome.sdk.model.bean.PostParameterBean;
import com.melmefen.xkchrome.sdk.model.bean.VideoBean;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.ui.fragment.PhotoGalleryFragment;
import com.melmefen.xkchrome.sdk.ui.fragment.VideoGalleryFragment;
import com.melmefen.xkchrome.sdk.utils.BitmapUtils;
import com.melmefen.xkchrome.sdk.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_READ = 110;

    /**
     * Intent extra key for the int picker type, used in both directions: read in onCreate and
     * written into every result, so the caller and onActivityResult can tell which variant
     * produced it.
     */
    public static final String PHOTO_PICKER_TYPE = "PHOTO_PICKER_TYPE";
    /**
     * Result extra key for the list of saved photos built by resolutionHeadPhoto and baskPhoto.
     */
    public static final String PHOTO_PICKER_TYPE_PHOTO = "PHOTO_PICKER_TYPE_PHOTO";
    /**
     * Result extra key for a single VideoData returned without trimming.
     */
    public static final String PHOTO_PICKER_TYPE_VIDEO = "PHOTO_PICKER_TYPE_VIDEO";
    public static final String PHOTO_PICKER_TYPE_VIDEO_TRIM = "PHOTO_PICKER_TYPE_VIDEO_TRIM";
    public static final String PHOTO_PICKER_IS_FROM_IM = "PHOTO_PICKER_IS_FROM_IM";

    /**
     * Pager indexes of the two gallery pages. They match the fragment order only when both
     * fragments are added; for type 2 the video fragment is alone at index 0.
     */
    private static final int PHOTO_GALLERY_POSITION = 0;
    private static final int VIDEO_GALLERY_POSITION = 1;

    private ImageView photoImage, videoImage;
    private NoScrollViewPager viewPager;
    /**
     * Pages handed to the adapter, in the order they appear in the pager.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();

    private PhotoGalleryFragment mPhotoGalleryFragment;
    private VideoGalleryFragment mVideoGalleryFragment;

    /**
     * Starts from the intent extra and is rewritten by the tab clicks, so it reflects the selected
     * tab rather than only the launch value.
     */
    private int mPhotoPickerType;
    private TextView mNextText;

    /**
     * Starts the picker for a result (request code 12).
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(PHOTO_PICKER_TYPE, type);
        activity.startActivityForResult(intent, 12);
    }

    /**
     * Same as the Activity overload, but the result is delivered to the fragment's
     * onActivityResult; the activity argument only supplies the intent's context.
     */
    public static void start(Activity activity, Fragment fragment, int type) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(PHOTO_PICKER_TYPE, type);
        fragment.startActivityForResult(intent, 12);
    }

    /**
     * Starts the picker in a new task without expecting a result.
     */
    public static void start(Context activity, int type) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(PHOTO_PICKER_TYPE, type);
        // A Context that is not an Activity may start an activity only with this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_photo_picker);
        // A missing extra falls back to 0, which gets the photo-only page and the done label.
        mPhotoPickerType = getIntent().getIntExtra(PHOTO_PICKER_TYPE, 0);
        TeamCircleGlobal.checkIfMuted(this);

        FrameLayout back = findViewById(R.id.back);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(ThemeRepository.getInstance().getIconBack());
        viewPager = findViewById(R.id.viewPager);
        LinearLayout selections = findViewById(R.id.selections);
        FrameLayout photo = findViewById(R.id.photo);
        photoImage = findViewById(R.id.photo_image);
        FrameLayout video = findViewById(R.id.video);
        videoImage = findViewById(R.id.video_image);
        mNextText = findViewById(R.id.next_text);

        // Types 0 and 1 get only the photo page, type 2 only the video page, and any other value,
        // including 3 to 8, gets both pages in photo-then-video order, which the position
        // constants rely on.
        if (mPhotoPickerType == 1 || mPhotoPickerType == 0) {
            mPhotoGalleryFragment = PhotoGalleryFragment.newInstance(mPhotoPickerType);
            fragmentList.add(mPhotoGalleryFragment);
        } else if (mPhotoPickerType == 2) {
            mVideoGalleryFragment = VideoGalleryFragment.newInstance(mPhotoPickerType);
            fragmentList.add(mVideoGalleryFragment);
        } else {
            mPhotoGalleryFragment = PhotoGalleryFragment.newInstance(mPhotoPickerType);
            mVideoGalleryFragment = VideoGalleryFragment.newInstance(mPhotoPickerType);
            fragmentList.add(mPhotoGalleryFragment);
            fragmentList.add(mVideoGalleryFragment);

        }

        viewPager.setAdapter(new RxPagerAdapter<>(getSupportFragmentManager(), fragmentList));
        viewPager.setCurrentItem(0);
        // Only page selection matters here: each switch re-evaluates whether the action text is
        // usable for the page now shown.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only the mixed photo/video types show the photo/video tabs
        if (mPhotoPickerType == 3 || mPhotoPickerType == 4 || mPhotoPickerType == 5 || mPhotoPickerType == 6 || mPhotoPickerType == 7) {
            selections.setVisibility(View.VISIBLE);
        }

        // Sets the label for the launch type; the tab clicks call this again after rewriting the
        // type.
        updateNext();
        back.setOnClickListener(this);
        photo.setOnClickListener(this);
        video.setOnClickListener(this);
        mNextText.setOnClickListener(this);
    }

    private void updateNext() {
        // Types 0, 3 and 7 show done, 6 shows send, and the rest, such as 1, 2, 4, 5 and 8, show
        // next.
        if (mPhotoPickerType == 0 || mPhotoPickerType == 3 || mPhotoPickerType == 7) {
            mNextText.setText(R.string.done);
        } else if (mPhotoPickerType == 6) {
            mNextText.setText(R.string.button_send);
        } else {
            mNextText.setText(R.string.next);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.photo) {
            photoImage.setImageResource(ThemeRepository.getInstance().getThemeAttrResourceId(this, R.attr.photo_picker_photo_selected_icon));
            videoImage.setImageResource(ThemeRepository.getInstance().getThemeAttrResourceId(this, R.attr.photo_picker_video_icon));

            viewPager.setCurrentItem(PHOTO_GALLERY_POSITION);
            // Switch the type to its photo variant
            if (mPhotoPickerType == 1 || mPhotoPickerType == 2) {
                mPhotoPickerType = 1;
            } else if (mPhotoPickerType == 3 || mPhotoPickerType == 4) {
                mPhotoPickerType = 3;
            } else if (mPhotoPickerType == 6 || mPhotoPickerType == 5) {
                mPhotoPickerType = 6;
            } else if (mPhotoPickerType == 7 || mPhotoPickerType == 8) {
                mPhotoPickerType = 7;
            }
            updateNext();

        } else if (v.getId() == R.id.video) {

            photoImage.setImageResource(ThemeRepository.getInstance().getThemeAttrResourceId(this, R.attr.photo_picker_photo_icon));
            videoImage.setImageResource(ThemeRepository.getInstance().getThemeAttrResourceId(this, R.attr.photo_picker_video_selected_icon));

            viewPager.setCurrentItem(VIDEO_GALLERY_POSITION);
            // Switch the type to its video variant
            if (mPhotoPickerType == 1 || mPhotoPickerType == 2) {
                mPhotoPickerType = 2;
            } else if (mPhotoPickerType == 3 || mPhotoPickerType == 4) {
                mPhotoPickerType = 4;
            } else if (mPhotoPickerType == 6 || mPhotoPickerType == 5) {
                mPhotoPickerType = 5;
            } else if (mPhotoPickerType == 7 || mPhotoPickerType == 8) {
                mPhotoPickerType = 8;
            }
            updateNext();

        } else if (v.getId() == R.id.next_text) {

            // The page index alone is not enough: for type 2 the only page, at index 0, is the
            // video gallery, so that type is routed to handleVideo.
            if (viewPager.getCurrentItem() == PHOTO_GALLERY_POSITION) {

                if (mPhotoPickerType == 2) {
                    handleVideo();
                } else {
                    List<PictureBean> photoBeanList = mPhotoGalleryFragment.clickNext();
                    // An empty selection does nothing. A type not listed below, such as 4, 5 or 8
                    // while the photo page is shown, also leaves the click without effect.
                    if (photoBeanList.size() > 0) {
                        if (mPhotoPickerType == 0) {
                            resolutionHeadPhoto(photoBeanList);
                        } else if (mPhotoPickerType == 1) {
                            startReadyToPost(photoBeanList);
                        } else if (mPhotoPickerType == 3 || mPhotoPickerType == 6 || mPhotoPickerType == 7) {

                            baskPhoto(photoBeanList);

                        }
                    }
                }
            } else if (viewPager.getCurrentItem() == VIDEO_GALLERY_POSITION) {
                handleVideo();
            }
        }
    }

    /**
     * Builds a VideoData from the selected video and returns it as the result, or passes it to
     * TrimVideoActivity when it is longer than the type's limit. Nothing happens when no video is
     * selected.
     */
    private void handleVideo() {
        VideoData videoData;
        VideoBean videoBean = mVideoGalleryFragment.updateData();
        if (videoBean != null) {
            // Only type 2 keeps the crop fractions from the bean; other types pass 0, 0, 1, 1, the
            // whole frame.
            if (mPhotoPickerType == 2) {
                videoData = new VideoData(videoBean.getPath(), videoBean.getDuration(), videoBean.getWidth(), videoBean.getHeight(), videoBean.startPercentX, videoBean.startPercentY, videoBean.endPercentX, videoBean.endPercentY);
            } else {
                videoData = new VideoData(videoBean.getPath(), videoBean.getDuration(), videoBean.getWidth(), videoBean.getHeight(), 0, 0, 1, 1);
            }
            videoData.date = videoBean.getDate();

            // Durations are in milliseconds: type 5 allows up to 120000 before trimming and every
            // other type 90000. E.g. a 100000 ms clip is returned as is for type 5 but goes to
            // trimming for type 4.
            if (mPhotoPickerType == 5) {
                if (videoData.duration > 120000) {
                    TrimVideoActivity.start(this, mPhotoPickerType, videoData);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(PHOTO_PICKER_TYPE_VIDEO, videoData);
                    intent.putExtra(PHOTO_PICKER_TYPE, mPhotoPickerType);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                if (videoData.duration > 90000) {
                    TrimVideoActivity.start(this, mPhotoPickerType, videoData);
                } else {
                    Log.d("handleVideo", "handleVideo----------" + mPhotoPickerType);
                    Intent intent = new Intent();
                    intent.putExtra(PHOTO_PICKER_TYPE_VIDEO, videoData);
                    intent.putExtra(PHOTO_PICKER_TYPE, mPhotoPickerType);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    /**
     * Saves each selected picture with BitmapUtils.saveBitmap on the IO executor and skips those
     * that return null. The action text is disabled meanwhile so a second tap cannot start another
     * save. This finishes even if every save failed, returning an empty list.
     */
    private void resolutionHeadPhoto(List<PictureBean> photoBeanList) {
        mNextText.setEnabled(false);
        DispatcherExecutor.getIOExecutor().submit(() -> {
            ArrayList<PhotoResult> imgPathList = new ArrayList<>();
            for (PictureBean pictureModel : photoBeanList) {
                FinalBitmapEntry finalBitmapEntry = BitmapUtils.saveBitmap(PhotoPickerActivity.this, mPhotoPickerType, pictureModel);
                if (finalBitmapEntry != null) {
                    imgPathList.add(new PhotoResult(finalBitmapEntry.getFinalImageFile().getAbsolutePath(), finalBitmapEntry.getFinalBitmapWidth(), finalBitmapEntry.getFinalBitmapHeight()));
                }
            }
            // The views and the result are touched only inside this callback, after the IO work
            // has finished.
            Platform.get().execute(() -> {
                mNextText.setEnabled(true);
                Intent intent = new Intent();
                intent.putExtra(PHOTO_PICKER_TYPE_PHOTO, imgPathList);
                intent.putExtra(PHOTO_PICKER_TYPE, mPhotoPickerType);
                setResult(RESULT_OK, intent);
                finish();
            });
        });
    }

    /**
     * Uses the same save loop but wraps the PhotoData list in a PostParameterBean under
     * "ready_post_parameter_bean". If nothing was saved, the picker stays open and the action text
     * is enabled again.
     */
    private void startReadyToPost(List<PictureBean> photoBeanList) {
        mNextText.setEnabled(false);
        DispatcherExecutor.getIOExecutor().submit(() -> {
            List<PhotoData> imgPathList = new ArrayList<>();
            for (int i = 0; i < photoBeanList.size(); i++) {
                PictureBean bean = photoBeanList.get(i);
                FinalBitmapEntry finalBitmapEntry = BitmapUtils.saveBitmap(PhotoPickerActivity.this, mPhotoPickerType, bean);
                if (finalBitmapEntry != null) {
                    imgPathList.add(new PhotoData(finalBitmapEntry.getFinalImageFile().getAbsolutePath(), finalBitmapEntry.getFinalBitmapWidth(), finalBitmapEntry.getFinalBitmapHeight()));
                }
            }
            Platform.get().execute(() -> {
                if (imgPathList.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("ready_post_parameter_bean", new PostParameterBean(imgPathList));
                    intent.putExtra(PHOTO_PICKER_TYPE, mPhotoPickerType);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                mNextText.setEnabled(true);
            });
        });

    }

    /**
     * Decodes each picture (getImage for type 6, getBitmap otherwise), rotates it by its stored
     * orientation and saves it under a prefix made from its list index, so the first picture uses
     * "0_" and the second "1_". Pictures that cannot be decoded are skipped.
     */
    private void baskPhoto(List<PictureBean> photoBeanList) {
        mNextText.setEnabled(false);
        DispatcherExecutor.getIOExecutor().submit(() -> {
            ArrayList<PhotoResult> imgPathList = new ArrayList<>();
            for (int i = 0; i < photoBeanList.size(); i++) {
                PictureBean pictureModel = photoBeanList.get(i);
                Bitmap bitmap;
                if (mPhotoPickerType == 6) {
                    bitmap = BitmapUtils.getImage(pictureModel.getPath());
                } else {
                    bitmap = BitmapUtils.getBitmap(this, pictureModel.getPath(), 0);
                }
                if (bitmap == null) {
                    continue;
                }
                Matrix matrix = new Matrix();
                // An orientation of 90 or 270 gives a bitmap with width and height swapped; 0
                // leaves the pixels as decoded.
                matrix.postRotate(pictureModel.getOrientation());
                Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                FinalBitmapEntry finalBitmapEntry = BitmapUtils.saveBitmap(PhotoPickerActivity.this, i + "_", finalBitmap);
                if (finalBitmapEntry != null) {
                    imgPathList.add(new PhotoResult(finalBitmapEntry.getFinalImageFile().getAbsolutePath(), finalBitmapEntry.getFinalBitmapWidth(), finalBitmapEntry.getFinalBitmapHeight()));
                }

            }
            Platform.get().execute(() -> {
                mNextText.setEnabled(true);
                // If no picture could be decoded, the picker stays open so the user can try again.
                if (imgPathList.isEmpty()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(PHOTO_PICKER_TYPE_PHOTO, imgPathList);
                intent.putExtra(PHOTO_PICKER_TYPE, mPhotoPickerType);
                setResult(RESULT_OK, intent);
                finish();
            });
        });
    }

    /**
     * Requests 13 and 14 pass their result on unchanged. Request 20 dispatches on the type the
     * child wrote back: 0, 3, 7 and 8 are forwarded, while 1, 2, 4, 5 and 6 open the next screen
     * using this activity's current type, not the returned one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 14 && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == 13 && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == 20 && resultCode == RESULT_OK && data != null) {
            VideoData videoData;
            int type = data.getIntExtra(PhotoPickerActivity.PHOTO_PICKER_TYPE, 0);
            if (type == 0 || type == 3) {
                setResult(RESULT_OK, data);
                finish();
            } else if (type == 1) {
                PostParameterBean bean = data.getParcelableExtra("ready_post_parameter_bean");
                ReadyToPostActivity.start(this, mPhotoPickerType, bean);
            } else if (type == 2 || type == 4) {
                videoData = data.getParcelableExtra("trim_video");
                TrimVideoActivity.start(this, mPhotoPickerType, videoData);
            } else if (type == 5) {
                videoData = data.getParcelableExtra("trim_video");
                ConfirmSendVideoActivity.start(this, mPhotoPickerType, videoData);
            } else if (type == 6) {
                ConfirmSendPhotoActivity.start(this, data.getParcelableArrayListExtra(PHOTO_PICKER_TYPE_PHOTO));
            } else if (type == 7 || type == 8) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == 21 || requestCode == 22 && data != null) {
            if (data == null) {
                return;
            }
            // A retake request reopens the camera with the current type instead of finishing.
            boolean isRetake = data.getBooleanExtra("tc.intent.param.is_retake", false);
            if (isRetake) {
                CameraActivity.start(this, mPhotoPickerType);
            } else {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Refreshes the action text's clickable state for the shown page. Only types 3 to 6 do this,
     * and for them both fragments exist because onCreate's last branch created them.
     */
    public void updateData() {
        if (mPhotoPickerType == 3 || mPhotoPickerType == 4 || mPhotoPickerType == 5 || mPhotoPickerType == 6) {
            if (viewPager.getCurrentItem() == PHOTO_GALLERY_POSITION) {
                List<PictureBean> photoBeanList = mPhotoGalleryFragment.updateData();
                boolean isValid = photoBeanList.size() != 0;
                updateNextText(isValid);
            } else if (viewPager.getCurrentItem() == VIDEO_GALLERY_POSITION) {
                VideoBean bean = mVideoGalleryFragment.updateData();
                if (bean == null) {
                    return;
                }
                // For type 5 the label follows the same 120000 ms limit as handleVideo: send when
                // the clip can go as is, next when it will be trimmed.
                if (mPhotoPickerType == 5) {
                    if (bean.getDuration() <= 120000) {
                        mNextText.setText(R.string.button_send);
                    } else {
                        mNextText.setText(R.string.next);
                    }
                }
                // Videos of ten minutes (600000 ms) or more leave the action text unclickable:
                // 599999 ms passes, 600000 does not.
                updateNextText(bean.getDuration() < 10 * 60 * 1000);
            }
        }
    }

    /**
     * Sets clickability and color together, gray when not clickable. This is separate from the
     * setEnabled toggling in the save methods, so each state is reset only by its own code.
     */
    private void updateNextText(boolean isClickable) {
        mNextText.setClickable(isClickable);
        mNextText.setTextColor(isClickable ? getResources().getColor(R.color.lightBlueColor) : getResources().getColor(R.color.grayColor));
    }

}
