package com.melmefen.xkchrome.sdk.model.bean;

/**
 * A product tag on a post image or video, parsed by Gson. abscissaValue and ordinateValue are the
 * tag position as fractions of the media; prices are in cents.
 */
public class ProductTagBean {

    private int productId;

    private String productName;

    private String productSku;

    private String defaultImageUrl;

    private int defaultPrice;

    private int minPrice;

    private int maxPrice;

    private double abscissaValue;

    private double ordinateValue;

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSku() {
        return productSku;
    }

    public String getDefaultImageUrl() {
        return defaultImageUrl;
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

    public double getAbscissaValue() {
        return abscissaValue;
    }

    public double getOrdinateValue() {
        return ordinateValue;
    }
}
