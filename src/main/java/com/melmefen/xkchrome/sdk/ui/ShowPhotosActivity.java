/*
 * Shows a post's photos full width in a swipeable pager that starts at the position held in the
 * passed PostParameterBean. The pager is made square by setting its height to the screen width.
 * When there is more than one photo, a text view and a dot indicator are placed below the square,
 * and a page listener keeps the indicator in step with swipes. Their margins are computed in a
 * posted Runnable because the root's size is only known after layout.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.util.Log;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.ShowPhotoPagerAdapter;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.bean.PostParameterBean;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.view.ViewPagerIndicator;

import java.util.List;

public class ShowPhotosActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private List<PhotoData> mPhotos;

    /**
     * Request code 15. The extra key is the same one TagProductActivity uses for its
     * PostParameterBean.
     */
    public static void start(Activity activity, PostParameterBean postParameterBean) {
        Intent intent = new Intent(activity, ShowPhotosActivity.class);
        intent.putExtra("ready_post_parameter_bean", postParameterBean);
        activity.startActivityForResult(intent, 15);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_show_photos);
        Intent intent = getIntent();
        PostParameterBean postParameterBean = intent.getParcelableExtra("ready_post_parameter_bean");
        // Expects the extra to be present; the photo count drives every visibility and indicator
        // decision below.
        mPhotos = postParameterBean.getPhotos();

        FrameLayout flRoot = findViewById(R.id.photos);
        mViewPager = findViewById(R.id.photos_view_pager);
        TextView textView = flRoot.findViewById(R.id.text);
        textView.setVisibility(mPhotos.size() > 1 ? View.VISIBLE : View.GONE);
        FrameLayout back = findViewById(R.id.back);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setImageResource(ThemeRepository.getInstance().getIconBack());
        back.setOnClickListener(this);

        // One dot per photo. The indicator is only added to the layout later, and only when there
        // is more than one photo.
        ViewPagerIndicator viewPagerIndicator = new ViewPagerIndicator(this, mPhotos.size());

        FrameLayout.LayoutParams lpViewPager = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
        int width = DisplayUtils.getScreenWidth(this);
        // Setting the height equal to the screen width makes each page a square.
        lpViewPager.height = width;
        mViewPager.setLayoutParams(lpViewPager);

        ShowPhotoPagerAdapter photoPagerAdapter = new ShowPhotoPagerAdapter(this, mPhotos);
        mViewPager.setAdapter(photoPagerAdapter);

        Log.d("postParameterBean.getCurPos()", "postParameterBean.getCurPos()" + postParameterBean.getCurPos());
        // Page 0 is already the pager's default, so only a positive curPos needs to move the pager
        // and the indicator.
        if (postParameterBean.getCurPos() > 0) {
            mViewPager.setCurrentItem(postParameterBean.getCurPos());
            if (mPhotos.size() > 1) {
                viewPagerIndicator.setCurrent(postParameterBean.getCurPos());
            }
        }

        // Posted so that it runs after layout; getWidth and getHeight return 0 if called directly
        // in onCreate.
        flRoot.post(new Runnable() {
            @Override
            public void run() {
                int width = flRoot.getWidth();
                int height = flRoot.getHeight();

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
                // The margin places the text below the point height/2 + width/2. For example, a
                // 1080 x 1920 root gives 960 + 540 = 1500 px, plus 30 dp.
                layoutParams.topMargin = (height / 2 + width / 2) + DisplayUtils.dpToPx(ShowPhotosActivity.this, 30F);
                textView.setLayoutParams(layoutParams);

                if (mPhotos.size() > 1) {
                    FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Uses the same base point as the text but only 10 dp lower, so the dots sit
                    // above the text.
                    layoutParams1.topMargin = (height / 2 + width / 2)
                            + DisplayUtils.dpToPx(ShowPhotosActivity.this, 10F);
                    viewPagerIndicator.setLayoutParams(layoutParams1);

                    flRoot.addView(viewPagerIndicator);
                    // The page listener is registered only when there are several photos, because
                    // that is the only case where the indicator is in the layout.
                    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            viewPagerIndicator.setCurrent(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

}
