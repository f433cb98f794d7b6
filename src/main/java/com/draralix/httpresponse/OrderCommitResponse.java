/*
 * Result of submitting an order, nested three levels deep: the response holds the total and a list
 * of Order, and each Order holds a list of OrderDetails. Every value is a string, counts and sums
 * included. Each level implements Serializable and declares its own serialVersionUID, so the whole
 * tree can be Java-serialized in one piece.
 */
package com.draralix.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 提交订单结果: one Order per shop, totalPay in fen
 */
public class OrderCommitResponse extends BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public String totalPay;
    public ArrayList<Order> orderLists;

    public static class Order implements Serializable {
        private static final long serialVersionUID = 1L;

        public String orderId;
        public String Sum;
        public String TotalCount;
        public String TransportCosts;
        public ArrayList<OrderDetails> orderDetails;

        public static class OrderDetails implements Serializable {
            private static final long serialVersionUID = 1L;

            public String productID;
            public String productName;
            public String procuctNum;
            public String productTotalPrice;
        }
    }
}
