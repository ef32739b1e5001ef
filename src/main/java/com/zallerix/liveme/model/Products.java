/*
 * Holds one purchasable product as plain public fields with matching getters and setters, filled
 * either field by field or through the six-argument constructor; it has no JSON mapping
 * annotations, so any serializer must match these exact field names.
 */
package com.zallerix.liveme.model;

public class Products {

    /**
     * Price is kept as text rather than a number, and because the field name itself starts with
     * get, its accessors are getGetProductPrice and setGetProductPrice.
     */
    public String getProductPrice;
    public int id;
    public String imageUrl;
    public int productCoinCount;
    public String productId;
    public String productName;
    public int type;

    public String getGetProductPrice() {
        return this.getProductPrice;
    }

    public int getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getProductCoinCount() {
        return this.productCoinCount;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public int getType() {
        return this.type;
    }

    public void setGetProductPrice(String getProductPrice) {
        this.getProductPrice = getProductPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setProductCoinCount(int productCoinCount) {
        this.productCoinCount = productCoinCount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets every field except type, which stays 0 until setType is called.
     */
    public Products(int id, String productId, String productName, int productCoinCount, String getProductPrice, String imageUrl) {
        this.id = id;
        this.productId = productId;
        this.productName = productName;
        this.productCoinCount = productCoinCount;
        this.getProductPrice = getProductPrice;
        this.imageUrl = imageUrl;
    }

    /**
     * Leaves the ints at 0 and the strings null, for callers that fill the fields afterwards.
     */
    public Products() {
    }
}
