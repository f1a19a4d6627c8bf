/*
 * Lets the user pick one product and returns its id to the caller. Categories come from the
 * StoreRepository cache or, when that is empty, from the categories API, and each one becomes a
 * tab paired with a SelectProductFragment page in the ViewPager. Typing in the search view hides
 * the tabs and pager and shows a flat result list fetched by keyword; clearing the text switches
 * back. The done button reads the choice from whichever view is showing, either the flagged list
 * row or the current fragment's getProductData, and returns its id with RESULT_OK under
 * SELECT_PRODUCT_ID. Search results are also stored in StoreRepository so the caller can turn the
 * returned id back into a ProductBean.
 */
package com.melmefen.xkchrome.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melmefen.xkchrome.sdk.R;
import com.melmefen.xkchrome.sdk.adapter.ProductListAdapter;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.base.pager.RxPagerAdapter;
import com.melmefen.xkchrome.sdk.base.ui.BaseActivity;
import com.melmefen.xkchrome.sdk.model.bean.CategoryBean;
import com.melmefen.xkchrome.sdk.model.bean.ProductBean;
import com.melmefen.xkchrome.sdk.repository.StoreRepository;
import com.melmefen.xkchrome.sdk.repository.ThemeRepository;
import com.melmefen.xkchrome.sdk.ui.fragment.SelectProductFragment;
import com.melmefen.xkchrome.sdk.view.SearchView;
import com.melmefen.xkchrome.sdk.view.StoreTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectProductActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key for the chosen product id; TagProductActivity reads it with getIntExtra and falls
     * back to -1 when it is absent.
     */
    public static final String SELECT_PRODUCT_ID = "select_product_id";

    private StoreTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * titleList and fragmentList are filled together by updateTab, so index i in each, and pager
     * page i, all belong to the same category.
     */
    private final List<String> titleList = new ArrayList<>();
    private final List<SelectProductFragment> fragmentList = new ArrayList<>();
    /**
     * Search result list, kept hidden unless the search text is non-empty.
     */
    private RecyclerView mListView;
    private ProductListAdapter mListAdapter;
    private SearchView searchView;

    /**
     * Uses request code 16, so the caller's onActivityResult must check for 16 to receive the
     * selected id, as TagProductActivity does.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SelectProductActivity.class), 16);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_select_product);
        FrameLayout back = findViewById(R.id.back);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setImageResource(ThemeRepository.getInstance().getIconBack());
        FrameLayout done = findViewById(R.id.done);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        mListView = findViewById(R.id.product_list);
        searchView = findViewById(R.id.searchView);
        searchView.getInputEditText().setHint(getString(R.string.type_name_or_item_number));
        back.setOnClickListener(this);
        done.setOnClickListener(this);

        tabLayout.setTabMode(TabLayout.MODE_AUTO);
        tabLayout.setSelectedTabIndicator(0);
        tabLayout.setOnTabClickListener(new StoreTabLayout.OnTabClickListener() {
            @Override
            public void onClick(View tab, int position) {
                // Tapping the tab that is already selected does nothing; only a different tab
                // moves the pager.
                if (position != viewPager.getCurrentItem()) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        // Links tabs and pager so that swiping pages also changes the selected tab.
        tabLayout.setupWithViewPager(viewPager);

        mListAdapter = new ProductListAdapter();
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(mListAdapter);
        // Starts hidden; afterTextChanged shows it only while a keyword is present.
        mListView.setVisibility(View.GONE);

        mListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Single selection: the tapped row is flagged and every other row is cleared, so
                // at most one row has isSelect set. For example, tapping row 2 of 5 leaves only
                // index 2 true. The done handler takes the first flagged row.
                List<ProductBean> dataSet = mListAdapter.getData();
                for (int i = 0; i < dataSet.size(); i++) {
                    dataSet.get(i).isSelect = i == position;
                }
                // A full refresh is needed because any row's flag may have changed, not only the
                // tapped one.
                mListAdapter.notifyDataSetChanged();
            }
        });

        searchView.setTextChangedListener(new SearchView.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = searchView.getText().toString();
                // An empty keyword returns to category browsing; the result list keeps its last
                // data but is hidden.
                if (keyword.isEmpty()) {
                    mListView.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    int currentPosition = viewPager.getCurrentItem();
                    // Search runs only once category fragments exist, so typing before the
                    // categories load changes nothing on screen. getCurrentItem is used directly
                    // as an index into fragmentList because both follow category order.
                    Fragment fragment = fragmentList.isEmpty() ? null : fragmentList.get(currentPosition);
                    if (fragment instanceof SelectProductFragment) {
                        SelectProductFragment curFragment = (SelectProductFragment) fragment;
                        mListView.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.GONE);
                        // Every text change sends a new request with arguments 0, 1 and 100 plus
                        // the keyword; each successful reply replaces the list contents through
                        // setList.
                        ApiHelperImpl.getInstance().getProducts(
                                0, 1, 100, keyword,
                                new DataConversionApiCallback<List<ProductBean>>(SelectProductActivity.this) {
                                    @Override
                                    protected void success(List<ProductBean> data) {
                                        mListAdapter.setList(data);
                                        // Caching the results lets TagProductActivity look up the
                                        // full ProductBean by the id this screen returns.
                                        StoreRepository.getInstance().putSearchProductDataSet(data);
                                    }
                                }
                        );
                    }
                }
            }
        });

        loadData();
    }

    private void loadData() {
        // The category cache is shared with StoreActivity, which writes to the same slot through
        // putCategoryBeans, so whichever screen loads first fills it for the other.
        List<CategoryBean> categoryBeans = StoreRepository.getInstance().getCategoryBeans();
        if (categoryBeans != null && categoryBeans.size() > 0) {
            updateTab(categoryBeans);
        } else {
            ApiHelperImpl.getInstance().getCategories(new DataConversionApiCallback<List<CategoryBean>>(this) {
                @Override
                protected void success(List<CategoryBean> data) {
                    // A null or empty reply adds no tabs, and the done button then does nothing
                    // because fragmentList stays empty.
                    if (data != null && data.size() > 0) {
                        StoreRepository.getInstance().putCategoryBeans(data);
                        updateTab(data);
                    }
                }
            });
        }
    }

    /**
     * Creates one tab, one title and one fragment per category in list order. The pager adapter is
     * set after the loop so that it sees the complete lists.
     */
    private void updateTab(List<CategoryBean> categoryBeans) {
        for (CategoryBean categoryBean : categoryBeans) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(categoryBean.getCategoryName());
            tabLayout.addTab(tab);
            titleList.add(categoryBean.getCategoryName());
            SelectProductFragment fragment = SelectProductFragment.newInstance(categoryBean.getCategoryId());
            fragmentList.add(fragment);
        }
        viewPager.setAdapter(new RxPagerAdapter<>(getSupportFragmentManager(), fragmentList, titleList));
        tabLayout.initTab(titleList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // While search results are showing, back clears the text instead of closing. That
            // fires afterTextChanged with an empty keyword, which restores the tabs, so a second
            // press finishes the screen.
            if (viewPager.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                searchView.getInputEditText().setText("");
            }
        } else if (v.getId() == R.id.done) {
            // Before categories have loaded there is nothing to choose, so the screen stays open.
            if (fragmentList.size() == 0) return;

            ProductBean productBean = null;
            // A hidden pager means search mode is active, so the selection comes from the flagged
            // result row.
            if (viewPager.getVisibility() != View.VISIBLE) {
                List<ProductBean> productBeans = mListAdapter.getData();
                for (ProductBean productData : productBeans) {
                    if (productData.isSelect) {
                        productBean = productData;
                        break;
                    }
                }
            } else {
                int currentPosition = viewPager.getCurrentItem();
                Fragment fragment = fragmentList.get(currentPosition);
                if (fragment instanceof SelectProductFragment) {
                    SelectProductFragment curFragment = (SelectProductFragment) fragment;
                    productBean = curFragment.getProductData();
                }
            }
            // If nothing is selected the press is ignored: no result is set and the screen stays
            // open.
            if (productBean != null) {
                Intent intent = new Intent();
                intent.putExtra(SelectProductActivity.SELECT_PRODUCT_ID, productBean.getProductId());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    private void loadMoreData() {
    }
}
