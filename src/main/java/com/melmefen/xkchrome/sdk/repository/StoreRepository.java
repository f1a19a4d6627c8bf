/*
 * Holds in-memory caches for the store: categories, product lists keyed by category id, and
 * products found by search. Each container is created lazily on its first put, so every getter
 * returns null until something has been stored. preload schedules a StorePreload task through
 * DelayInitDispatcher.
 */
package com.melmefen.xkchrome.sdk.repository;

import androidx.collection.ArraySet;

import com.melmefen.xkchrome.sdk.api.preload.StorePreload;
import com.melmefen.xkchrome.sdk.base.task.DelayInitDispatcher;
import com.melmefen.xkchrome.sdk.model.bean.CategoryBean;
import com.melmefen.xkchrome.sdk.model.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class StoreRepository {
    private static volatile StoreRepository mInstance;
    // 店铺分类
    private ArrayBlockingQueue<CategoryBean> mQueue;
    // 按分类缓存的商品列表
    private ConcurrentHashMap<Integer, List<ProductBean>> mMap;
    // 搜索到的商品
    private Set<ProductBean> searchProductDataSet;

    public static StoreRepository getInstance() {
        if (mInstance == null) {
            synchronized (StoreRepository.class) {
                if (mInstance == null) {
                    mInstance = new StoreRepository();
                }
            }
        }
        return mInstance;
    }

    private StoreRepository() {
    }

    public void preload() {
        new DelayInitDispatcher().addTask(new StorePreload()).start();
    }

    /**
     * The queue's capacity is fixed by the first list's size, and offer returns false when the
     * queue is full, so later calls add nothing past that capacity. An empty first list asks
     * ArrayBlockingQueue for capacity 0, which throws IllegalArgumentException.
     */
    public void putCategoryBeans(List<CategoryBean> list) {
        if (mQueue == null) {
            mQueue = new ArrayBlockingQueue<>(list.size());
        }
        if (!list.isEmpty()) {
            for (CategoryBean bean : list) {
                mQueue.offer(bean);
            }
        }
    }

    /**
     * Returns a copy in insertion order.
     */
    public List<CategoryBean> getCategoryBeans() {
        if (mQueue != null) {
            return new ArrayList<>(mQueue);
        }
        return null;
    }

    /**
     * Calls for the same category append: two pages of 20 give a list of 40. The first call stores
     * a copy of the given list.
     */
    public void putProductDataList(int categoryId, List<ProductBean> productDataList) {
        if (mMap == null) {
            mMap = new ConcurrentHashMap<>();
        }
        List<ProductBean> productDataList1 = mMap.get(categoryId);
        if (productDataList1 == null) {
            productDataList1 = new ArrayList<>(productDataList);
        } else {
            productDataList1.addAll(productDataList);
        }
        mMap.put(categoryId, productDataList1);
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect the cache.
     */
    public List<ProductBean> getProductDataList(int categoryId) {
        if (mMap != null) {
            return mMap.get(categoryId);
        }
        return null;
    }

    /**
     * Linear scan over every category; the first match in the map's iteration order wins.
     */
    public ProductBean getProductData(int productId) {
        if (mMap != null) {
            for (Map.Entry<Integer, List<ProductBean>> entry : mMap.entrySet()) {
                for (ProductBean productData : entry.getValue()) {
                    if (productData.getProductId() == productId) {
                        return productData;
                    }
                }
            }
        }
        return null;
    }

    /**
     * ArraySet skips entries equal to ones already stored, so repeated searches do not pile up
     * duplicates.
     */
    public void putSearchProductDataSet(List<ProductBean> productDataList) {
        if (searchProductDataSet == null) {
            searchProductDataSet = new ArraySet<>();
        }
        searchProductDataSet.addAll(productDataList);
    }

    /**
     * Linear scan by product id; returns null when nothing matches.
     */
    public ProductBean getSearchProductData(int productId) {
        if (searchProductDataSet == null) {
            return null;
        }
        for (ProductBean product : searchProductDataSet) {
            if (product.getProductId() == productId) {
                return product;
            }
        }
        return null;
    }

}
