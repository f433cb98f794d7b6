/*
 * Pairs a BigDecimal amount with a name, both set once in the constructor with no setters and no
 * null checks.
 */
package com.ralvonia.core.pay;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 一笔支付：金额与支付对象的名称
 */
public class PayInfo implements Serializable {

    private BigDecimal amount;
    private String name;

    public PayInfo(BigDecimal amount, String name) {
        this.amount = amount;
        this.name = name;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }
}
