package com.melmefen.xkchrome.sdk.model.bean;

/**
 * A variant of a product and its price in cents.
 */
public class VariantBean {

    private String variantName;

    private int variantPrice;

    public String getVariantName() {
        return variantName;
    }

    public int getVariantPrice() {
        return variantPrice;
    }

    public void setVariantPrice(int variantPrice) {
        this.variantPrice = variantPrice;
    }
}
