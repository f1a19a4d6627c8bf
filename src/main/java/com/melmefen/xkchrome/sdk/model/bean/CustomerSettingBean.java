/*
 * Carries two string settings, a banner url and a product detail page destination, through plain
 * getters and setters that store and return the values unchanged and default to null.
 */
package com.melmefen.xkchrome.sdk.model.bean;

public class CustomerSettingBean {

    private String bannerUrl;
    private String productDetailPageDestination;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getProductDetailPageDestination() {
        return productDetailPageDestination;
    }

    public void setProductDetailPageDestination(String productDetailPageDestination) {
        this.productDetailPageDestination = productDetailPageDestination;
    }
}
