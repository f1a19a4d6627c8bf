package com.melmefen.xkchrome.sdk.model.bean;

import java.util.List;
import java.util.Objects;

/**
 * A store product, parsed by Gson; the field names are the JSON keys. Prices are in cents,
 * productImageUrls is a comma-separated list and productDesc is HTML. A product from a list is
 * loaded (isLoad) only once copy has filled it from the product details. isSelect marks a
 * selected product.
 */
public class ProductBean {

    private int productId;

    private String productName;

    private String productSku;

    private String productDesc;

    private String defaultImageUrl;

    private String productImageUrls;

    private int defaultPrice;

    private int minPrice;

    private int maxPrice;

    private String displayStatus;

    private String websiteLink;

    private List<VariantBean> variants;

    private List<FeaturedPostBean> featuredPosts;

    private boolean load;

    public boolean isSelect;

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSku() {
        return productSku;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getDefaultImageUrl() {
        return defaultImageUrl;
    }

    public String getProductImageUrls() {
        return productImageUrls;
    }

    public int getDefaultPrice() {
        return defaultPrice;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public String getWebsiteLink() {
        return websiteLink;
    }

    public List<VariantBean> getVariants() {
        return variants;
    }

    public void setFeaturedPosts(List<FeaturedPostBean> featuredPosts) {
        this.featuredPosts = featuredPosts;
    }

    public boolean isLoad() {
        return load;
    }

    /**
     * Fills this product from the product details and marks it loaded. isSelect is kept.
     */
    public void copy(ProductBean details) {
        this.productId = details.productId;
        this.productName = details.productName;
        this.productSku = details.productSku;
        this.productDesc = details.productDesc;
        this.defaultImageUrl = details.defaultImageUrl;
        this.productImageUrls = details.productImageUrls;
        this.defaultPrice = details.defaultPrice;
        this.minPrice = details.minPrice;
        this.maxPrice = details.maxPrice;
        this.displayStatus = details.displayStatus;
        this.websiteLink = details.websiteLink;
        this.variants = details.variants;
        this.featuredPosts = details.featuredPosts;
        this.load = true;
    }

    /**
     * Products are equal when their productIds match, so a set holds each product once.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProductBean that = (ProductBean) o;
        return productId == that.productId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(productId);
    }
}
