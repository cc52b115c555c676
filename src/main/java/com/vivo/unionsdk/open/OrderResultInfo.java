/*
 * Holds one order's transaction number, game order number, price and result code. The values are
 * set through Builder or copied from a VivoPayInfo, and callers read them only through getters.
 */
package com.vivo.unionsdk.open;

/** The result of one order, as the service or server reports it. */
public class OrderResultInfo {
    private String transNo;
    private String cpOrderNumber;
    private String productPrice;
    private int resultCode;

    public static class Builder {
        /**
         * Each Builder fills a single instance and build returns that same object, so setter calls
         * made after build change the result already handed out.
         */
        private final OrderResultInfo info = new OrderResultInfo();

        public Builder transNo(String value) {
            info.transNo = value;
            return this;
        }

        public Builder cpOrderNumber(String value) {
            info.cpOrderNumber = value;
            return this;
        }

        public Builder productPrice(String value) {
            info.productPrice = value;
            return this;
        }

        public Builder resultCode(int value) {
            info.resultCode = value;
            return this;
        }

        public OrderResultInfo build() {
            return info;
        }
    }

    /**
     * Copies the transaction number, order number and amount from the pay info; with null input,
     * every string field stays null.
     */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        Builder builder = new Builder();
        if (payInfo != null) {
            // The result code is not set on this path, so it stays 0.
            builder.transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo()).productPrice(payInfo.getOrderAmount());
        }
        return builder.build();
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        // Used for logging; null fields show as the word null.
        return "OrderResultInfo{transNo=" + transNo + ", cpOrderNumber=" + cpOrderNumber + ", productPrice=" + productPrice + ", resultCode=" + resultCode + "}";
    }
}
