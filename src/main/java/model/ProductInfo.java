package model;

/**
 * Price of one product for sale, as the store reported it. BillingManager creates one per
 * queried id and fills it when the product details arrive.
 */
public class ProductInfo {
    public String formattedPrice;
    public String currencyCode;
    // price in thousandths of the currency unit (the store's micros divided by 1000)
    public long priceMillis;

    public ProductInfo() {
    }
}
