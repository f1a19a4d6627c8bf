/*
 * run requests the category tree. Its success callback stores the tree if the repository has none,
 * then starts one first-page product request per category. Each product callback caches its page
 * under the category only when the page is shorter than PAGE_SIZE and nothing was stored for that
 * category in the meantime, and it always adds the products to the search set. Everything happens
 * in asynchronous callbacks, and a request that does not succeed stores nothing here.
 */
package com.melmefen.xkchrome.sdk.api.preload;

import com.melmefen.xkchrome.base.lifecycle.DefaultLifecycleProvider;
import com.melmefen.xkchrome.sdk.api.ApiHelperImpl;
import com.melmefen.xkchrome.sdk.api.back.DataConversionApiCallback;
import com.melmefen.xkchrome.sdk.model.bean.CategoryBean;
import com.melmefen.xkchrome.sdk.model.bean.ProductBean;
import com.melmefen.xkchrome.sdk.repository.StoreRepository;

import java.util.List;

/**
 * Start-up task that fills StoreRepository before the store is opened: the category tree, then
 * the first page of each category. Following the screens' cache rule, a product list is cached
 * only when that page is the last one, so every cached list is complete.
 */
public class StorePreload implements Runnable {

    @Override
    public void run() {
        ApiHelperImpl.getInstance().getCategoriesTree(new DataConversionApiCallback<List<CategoryBean>>(new DefaultLifecycleProvider()) {
            @Override
            protected void success(List<CategoryBean> data) {
                // A missing or empty tree ends the preload, and no product requests are made.
                if (data == null || data.isEmpty()) {
                    return;
                }
                List<CategoryBean> cached = StoreRepository.getInstance().getCategoryBeans();
                // A tree already cached is kept, but products are still preloaded for every
                // category that came back.
                if (cached == null || cached.isEmpty()) {
                    StoreRepository.getInstance().putCategoryBeans(data);
                }
                for (CategoryBean categoryBean : data) {
                    preloadProducts(categoryBean.getCategoryId());
                }
            }
        });
    }

    private void preloadProducts(int categoryId) {
        // A category that already has a cached list needs no request.
        if (StoreRepository.getInstance().getProductDataList(categoryId) != null) {
            return;
        }
        ApiHelperImpl.getInstance().getProducts(categoryId, ApiHelperImpl.PAGE_NO_START, "", new DataConversionApiCallback<List<ProductBean>>(new DefaultLifecycleProvider()) {
            @Override
            protected void success(List<ProductBean> data) {
                if (data == null) {
                    return;
                }
                // A page shorter than PAGE_SIZE is the whole list. A full page may be followed by
                // more, so it is not cached. The repository is checked again because another
                // request may have filled this category while this one was in flight.
                if (data.size() < ApiHelperImpl.PAGE_SIZE && StoreRepository.getInstance().getProductDataList(categoryId) == null) {
                    StoreRepository.getInstance().putProductDataList(categoryId, data);
                }
                // Full pages that are not cached still feed the search set.
                StoreRepository.getInstance().putSearchProductDataSet(data);
            }
        });
    }
}
