package com.calvedor.ui.model;

/**
 * 搜索结果中的药品: id is the product code; price and marketPrice in yuan, as text; rx marks a
 * prescription medicine.
 */
public class Medicine {
    private String id;
    private String name;
    private String pic;
    private String price;
    private String marketPrice;
    private String effect;
    private boolean rx;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getEffect() {
        return effect;
    }

    public boolean isRx() {
        return rx;
    }
}
