/*
 * Lets the user tag products on the photos of a post. Photos are shown in a square pager through
 * TagPhotoPagerAdapter; tapping a photo saves the tap position as percentages and opens
 * SelectProductActivity with request code 16. When the result comes back, the returned id is
 * looked up in StoreRepository's search cache, and a TagData holding the position and product
 * details is built. That tag is added to the photo currently shown unless an equal tag is already
 * there, in which case a dialog is shown instead. Done returns mPostParameterBean with RESULT_OK
 * under the same extra key it arrived with; back finishes without setting a result.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.TagPhotoPagerAdapter;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.PhotoData;
import com.melmefen.xkchrome.sdk.model.TagData;
import com.melmefen.xkchrome.sdk.model.bean.PostParameterBean;
import com.melmefen.xkchrome.sdk.model.bean.ProductBean;
import com.melmefen.xkchrome.sdk.repository.StoreRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.view.ViewPagerIndicator;

public class TagProductActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private PostParameterBean mPostParameterBean;
    /**
     * The tap position is kept here between the photo click and onActivityResult, where it becomes
     * the new tag's coordinates.
     */
    private float percentX;
    private float percentY;
    private TagData currentTagData;
    private TagPhotoPagerAdapter tagPhotoPagerAdapter;

    public static void start(Activity activity, PostParameterBean postParameterBean) {
        Intent intent = new Intent(activity, TagProductActivity.class);
        intent.putExtra("ready_post_parameter_bean", postParameterBean);
        // Request code 17; the caller receives the updated bean under the same extra key.
        activity.startActivityForResult(intent, 17);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_tag_product);
        Intent intent = getIntent();
        mPostParameterBean = intent.getParcelableExtra("ready_post_parameter_bean");
        FrameLayout back = findViewById(R.id.back);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setImageResource(ThemeRepository.getInstance().getIconBack());
        FrameLayout done = findViewById(R.id.done);
        mViewPager = findViewById(R.id.view_pager);
        ViewPagerIndicator viewPagerIndicator = findViewById(R.id.view_pager_indicator);


        back.setOnClickListener(this);
        done.setOnClickListener(this);

        // 根据屏幕宽度计算控件尺寸
        int screenWidth = DisplayUtils.getScreenWidth(this);

        LinearLayout.LayoutParams viewPagerParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        viewPagerParams.width = screenWidth;
        viewPagerParams.height = screenWidth;
        mViewPager.setLayoutParams(viewPagerParams);

        // A single photo needs no page dots.
        if (mPostParameterBean.getPhotos().size() == 1) {
            viewPagerIndicator.setVisibility(View.GONE);
        }

        viewPagerIndicator.setDotsCount(mPostParameterBean.getPhotos().size());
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

        // The adapter is given the pager as well as the photos.
        tagPhotoPagerAdapter = new TagPhotoPagerAdapter(this, mPostParameterBean.getPhotos(), mViewPager);
        mViewPager.setAdapter(tagPhotoPagerAdapter);

        tagPhotoPagerAdapter.setOnTagPhotoPagerListener(new TagPhotoPagerAdapter.OnTagPhotoPagerListener() {
            @Override
            public void onPhotoClick(float percentX, float percentY) {
                // Saved on the activity because the chosen product only arrives later, in
                // onActivityResult.
                TagProductActivity.this.percentX = percentX;
                TagProductActivity.this.percentY = percentY;
                SelectProductActivity.start(TagProductActivity.this);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.done) {
            Intent intent = new Intent();
            intent.putExtra("ready_post_parameter_bean", mPostParameterBean);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16 is the request code SelectProductActivity.start uses.
        if (requestCode == 16) {
            //选择了商品
            if (resultCode == Activity.RESULT_OK && data != null) {
                //取出选择的product id
                int productId = data.getIntExtra(SelectProductActivity.SELECT_PRODUCT_ID, -1);
                //通过id在store数据中获取到product数据
                ProductBean productBean = StoreRepository.getInstance().getSearchProductData(productId);
                //保存当前选择的标记位置和商品数据
                currentTagData = new TagData(percentX, percentY);
                // The product comes from getSearchProductData, which reads the results
                // SelectProductActivity cached for its keyword search.
                currentTagData.productId = productBean.getProductId();
                currentTagData.productImage = productBean.getDefaultImageUrl();
                currentTagData.productName = productBean.getProductName();
                currentTagData.defaultPrice = productBean.getDefaultPrice();
                currentTagData.minPrice = productBean.getMinPrice();
                currentTagData.maxPrice = productBean.getMaxPrice();

                // The tag goes on the photo currently showing in the pager.
                int currentItem = mViewPager.getCurrentItem();
                PhotoData photoData = mPostParameterBean.getPhotos().get(currentItem);

                // Duplicate detection depends on how TagData defines equals.
                if (photoData.tags.contains(currentTagData)) {
                    //有相同的商品
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setMessage(R.string.the_product_has_been_tagged);
                    builder.setPositiveButton(
                            R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    // The dialog only informs the user; the photo's tags are left unchanged.
                    alertDialog.show();
                } else {
                    //没有标记过该商品，标记商品
                    photoData.tags.add(currentTagData);
                    //更新Tag界面
                    tagPhotoPagerAdapter.updateTagData(photoData, currentTagData, currentItem);
                }
            }
        }
    }
}
