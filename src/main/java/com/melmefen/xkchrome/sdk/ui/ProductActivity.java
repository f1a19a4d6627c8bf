/*
 * Shows one product's detail screen: a square swipeable image pager with a dot indicator, the
 * name, an HTML description rendered in a WebView, either a single price or one row per variant, a
 * buy button, and a bar of customer posts. onCreate binds the views, registers for delete events
 * and calls loadData. loadData uses the cached product from StoreRepository when it is loaded and
 * otherwise fetches it; both paths end in updateLayout. The delete-event handlers find a post by
 * id in the customer bar's adapter and remove it. The buy button reports a click and opens the
 * product's website link in AgentWebActivity.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.common.base.Charsets;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.ProductPhotoAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.base.lifecycle.DefaultLifecycleProvider;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.bean.FeaturedPostBean;
import com.melmefen.xkchrome.sdk.model.bean.PostBean;
import com.melmefen.xkchrome.sdk.model.bean.ProductBean;
import com.melmefen.xkchrome.sdk.model.bean.VariantBean;
import com.melmefen.xkchrome.sdk.model.event.PostDeleteEvent;
import com.melmefen.xkchrome.sdk.model.event.ReportDeleteEvent;
import com.melmefen.xkchrome.sdk.repository.StoreRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.utils.ColorUtil;
import com.melmefen.xkchrome.sdk.utils.DisplayUtils;
import com.melmefen.xkchrome.sdk.view.CustomerPostBarView;
import com.melmefen.xkchrome.sdk.view.ViewPagerIndicator;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

public class ProductActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the product id; onCreate reads it with a default of -1 and closes the
     * screen when that default comes back.
     */
    public static final String PRODUCT_ID = "product_id";

    /**
     * Product id from the launching intent, never -1 once onCreate gets past its check; it is the
     * key for the StoreRepository cache and both API calls.
     */
    private int mProductId;
    private ViewPager viewPager;
    private TextView productName;
    private LinearLayout featureLayout;
    private TextView tvBuyNow;
    private ViewPagerIndicator viewPagerIndicator;
    private TextView onePrice;
    private LinearLayout variantsLayout;
    private CustomerPostBarView recyclerView;
    private TextView customerPhotoText;

    /**
     * Set by updateLayout and null until then, which is why onClick checks it before opening the
     * website link.
     */
    private ProductBean mProductData;


    /**
     * Puts the id under PRODUCT_ID, the same key onCreate reads.
     */
    public static void start(Activity context, int productId) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra(PRODUCT_ID, productId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_product);
        mProductId = getIntent().getIntExtra(PRODUCT_ID, -1);
        // With no id there is nothing to load, so the screen closes before registering with
        // EventBus or touching any view.
        if (mProductId == -1) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);

        FrameLayout back = findViewById(R.id.back);

        ((ImageView) findViewById(R.id.iv_back)).setImageResource(ThemeRepository.getInstance().getIconBack());

        viewPager = findViewById(R.id.view_pager);
        viewPagerIndicator = findViewById(R.id.view_pager_indicator);
        productName = findViewById(R.id.product_name);
        featureLayout = findViewById(R.id.feature);
        tvBuyNow = findViewById(R.id.tvBuyNow);
        tvBuyNow.setVisibility(View.GONE);
        onePrice = findViewById(R.id.one_price);
        variantsLayout = findViewById(R.id.variants);
        customerPhotoText = findViewById(R.id.customer_photo_text);


        recyclerView = findViewById(R.id.customer_photo_gallery);
        recyclerView.setDataLoadStateListener(new CustomerPostBarView.DataLoadStateListener() {
            @Override
            public void onDataLoadSuccess(List<PostBean> postDatas) {
                // The header text and gallery are shown only when the post load returns at least
                // one post; a null or empty list hides both.
                if (postDatas == null || postDatas.size() == 0) {
                    customerPhotoText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    customerPhotoText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        back.setOnClickListener(this);
        tvBuyNow.setOnClickListener(this);

        int screenWidth = DisplayUtils.getScreenWidth(this);
        Log.e("TAG", "screen width = " + screenWidth);
        // Makes the image pager square at the full screen width, e.g. a 1080 px wide screen gives
        // a 1080 x 1080 area; the cast expects the pager's parent to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenWidth;
        viewPager.setLayoutParams(lp);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("select_page", Integer.toString(position + 1));
                properties.put("max_page", Integer.toString(mProductData.getProductImageUrls().split(",").length));
                // Moves the indicator dot to the page just selected, keeping dots and images in
                // step.
                viewPagerIndicator.setCurrent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loadData();
    }

    /**
     * A cached product counts only when isLoad() is true; otherwise the details are fetched and
     * the callback both refreshes the cache and draws the screen.
     */
    private void loadData() {
        ProductBean productData = StoreRepository.getInstance().getProductData(mProductId);
        if (productData == null || !productData.isLoad()) {
            ApiHelperImpl.getInstance().getProductsDetails(mProductId, new DataConversionApiCallback<ProductBean>(this) {
                @Override
                protected void success(ProductBean productBean) {
                    // The customer post bar is started with the product's SKU only on this fetch
                    // path; the cached path goes straight to updateLayout.
                    recyclerView.initCustomerPostBar(productBean.getProductSku());
                    ProductBean productData = StoreRepository.getInstance().getProductData(mProductId);
                    if (productData != null) {
                        // Copies the fetched fields into the cached instance so other holders of
                        // it see them; when nothing is cached the fetched bean is shown but not
                        // stored.
                        productData.copy(productBean);
                    }
                    updateLayout(productBean);
                }
            });
        } else {
            updateLayout(productData);
        }

    }

    private void updateLayout(ProductBean productBean) {
        mProductData = productBean;
        // Image URLs arrive as one comma-separated string; an empty string still splits into one
        // empty element, so the pager always gets at least one page.
        String[] split = productBean.getProductImageUrls().split(",");
        ProductPhotoAdapter productPhotoAdapter = new ProductPhotoAdapter(this, split);
        viewPager.setAdapter(productPhotoAdapter);

        // A single image needs no indicator; the dot count is still set so it matches the adapter.
        if (split.length == 1) {
            viewPagerIndicator.setVisibility(View.GONE);
        }
        viewPagerIndicator.setDotsCount(split.length);

        productName.setText(mProductData.getProductName());

        LayoutInflater inflaterFeature = LayoutInflater.from(this);
        // 有特性数据的情况下，添加特性布局
        if (!TextUtils.isEmpty(mProductData.getProductDesc())) {
            // Inflated without attaching so the WebView can be set up first; it is added to
            // featureLayout only at the end of this block.
            View view = inflaterFeature.inflate(R.layout.product_feature_row_web, featureLayout, false);
            WebView webView = view.findViewById(R.id.web);
            // Wraps the description in a page with a fixed, non-zoomable viewport, CSS that caps
            // image width at the page width, and a font tag in the theme's description colour.
            String htmlText = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    " <head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\" /> " +
                    "<style> p img{max-width: 100%;height: auto}p img{max-width: 100%;margin: 0 auto;}img{max-width:100%;}</style> " +
                    "</head> \n <body><font color=\"" + ColorUtil.colorIntToHex(ThemeRepository.getInstance().getTextColorProductDesc()).replace("ff", "").replace("FF", "") + "\" face=\"Helvetica\">" + mProductData.getProductDesc() +
                    "</font></body>\n" +
                    "</html>";
            Document doc = Jsoup.parse(htmlText);
            Elements links = doc.select("a[href]");
            String linkColor = ColorUtil.colorIntToHex(ThemeRepository.getInstance().getLinkColor());
            // Recolours links: every direct text node of each anchor with an href is wrapped in a
            // font tag of the theme link colour; textNodes() returns only direct children, so text
            // inside nested tags such as a bold span keeps the description colour.
            for (int i = 0; i < links.size(); i++) {
                Element itemElement = links.get(i);
                List<TextNode> list = itemElement.textNodes();
                if (list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        list.get(j).wrap("<font color=\"" + linkColor + "\"></font>");
                    }
                }
            }
            // Transparent so the screen's own background shows behind the description.
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    AgentWebActivity.newInstance(ProductActivity.this, url);
                    return true;
                }
            });
            // Loads the Jsoup document with the recoloured links, not the raw htmlText; the base
            // URL is null.
            webView.loadDataWithBaseURL(null, doc.toString(), "text/html", Charsets.UTF_8.toString(), null);
            featureLayout.addView(view);
        }

        // Exactly one variant shows a single price from getMinPrice, read as cents: 1999 gives
        // "$19.99", 2005 gives "$20.05" through the %02d padding, and 2000 gives "$20".
        if (mProductData.getVariants().size() == 1) {
            int dollars = mProductData.getMinPrice() / 100;
            int cents = mProductData.getMinPrice() % 100;
            if (cents > 0) {
                onePrice.setText(String.format("$%d.%02d", dollars, cents));
            } else {
                onePrice.setText(String.format("$%d", dollars));
            }
            variantsLayout.setVisibility(View.GONE);
        } else {
            // Zero or several variants hide the single price and add one row per variant; with
            // zero variants no row is added at all.
            onePrice.setVisibility(View.GONE);

            for (VariantBean variant : mProductData.getVariants()) {
                // Rows are appended to variantsLayout without clearing it first, so each call to
                // updateLayout adds to what is already there.
                View variantRow = inflaterFeature.inflate(R.layout.variant_row, variantsLayout, false);
                TextView name = variantRow.findViewById(R.id.variant_name);
                TextView price = variantRow.findViewById(R.id.variant_price);
                name.setText(variant.getVariantName());
                // A variant priced 0 takes the product's default price, and the value is written
                // back into the bean, so the cached product keeps it too; it is then formatted
                // like the single price.
                if (variant.getVariantPrice() == 0) {
                    variant.setVariantPrice(mProductData.getDefaultPrice());
                }
                int dollars = variant.getVariantPrice() / 100;
                int cents = variant.getVariantPrice() % 100;
                if (cents > 0) {
                    price.setText(String.format("$%d.%02d", dollars, cents));
                } else {
                    price.setText(String.format("$%d", dollars));
                }

                variantsLayout.addView(variantRow);
            }

        }

        // The buy button shows only for a non-empty link starting with "http", which also covers
        // "https"; any other link keeps it hidden.
        String websiteLink = mProductData.getWebsiteLink();
        if (TextUtils.isEmpty(websiteLink)) {
            tvBuyNow.setVisibility(View.GONE);
        } else if (websiteLink.startsWith("http")) {
            tvBuyNow.setVisibility(View.VISIBLE);
        } else {
            tvBuyNow.setVisibility(View.GONE);
        }
    }

    private String[] getFeatures(String productDesc) {
        String[] slicing = productDesc.split(getString(R.string.key_features));
        if (slicing.length == 2) {
            String[] s1 = slicing[1].split("<ul>");
            String[] s2 = s1[1].split("</ul>");
            //去除换行
            s2[0] = s2[0].replaceAll("\n", "");
            //去除<li>标签
            s2[0] = s2[0].replaceAll("<li[^>]*>", "");
            //去除</li>标签
            String[] features = s2[0].split("</li>");

            return features;
        }

        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread because it changes the adapter; it does nothing until the customer
     * bar has an adapter.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PostDeleteEvent event) {
        if (recyclerView.getAdapter() == null) {
            return;
        }

        int position = findPostDataPosition(event.getPostId());
        if (position != -1) {
            recyclerView.getAdapter().removeAt(position);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReportDeleteEvent event) {
        if (recyclerView.getAdapter() == null) {
            return;
        }

        // Unlike the post-delete handler, this one also notifies the adapter and, when the cached
        // product is loaded, stores the remaining posts back into it as its featured posts.
        int position = findPostDataPosition(event.getPostId());
        if (position != -1) {
            recyclerView.getAdapter().removeAt(position);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        ProductBean productData = StoreRepository.getInstance().getProductData(mProductId);
        if (productData != null && productData.isLoad()) {
            productData.setFeaturedPosts(recyclerView.getAdapter().getData());
        }

    }

    /**
     * Linear scan returning the index of the first post with the id, or -1; callers check that the
     * adapter is non-null before calling.
     */
    private int findPostDataPosition(int postId) {
        List<FeaturedPostBean> data = recyclerView.getAdapter().getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getPostId() == postId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        // The buy button acts only once mProductData is set, since it needs the website link.
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.tvBuyNow && mProductData != null) {
            // 代理商商品埋点
            ApiHelperImpl.getInstance().productClick(mProductId, new DataConversionApiCallback(new DefaultLifecycleProvider()) {

                @Override
                protected void success(Object o) {

                }
            });

            // The link opens straight away; the click report's result is ignored and not waited
            // for.
            AgentWebActivity.newInstance(this, mProductData.getWebsiteLink());
        }
    }
}
