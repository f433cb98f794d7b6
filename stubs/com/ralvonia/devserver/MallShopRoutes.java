/*
 * Stand-in (part of the replacement backend server, see DevServer): the medicine shop's endpoints
 * (com.draralix.api ApiSearchMedicine, ApiShoppingCart, ApiQuickBuyMedicine, the order lists, the
 * order submit of RequestUrlManager) and the prescription setting of PrescriptionAddToCartPresenter.
 */
package com.ralvonia.devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.ralvonia.devserver.DevServer.Answer;
import com.ralvonia.devserver.DevServer.Request;
import com.ralvonia.devserver.DevServer.Store;

/**
 * Collections: mallProducts {productCode, productName, productSize, manufacturer, ourPrice (fen),
 * marketPrice, OTCLevel (1 = prescription), eMark, iShopCart, productLeft, businessId, effect, pic,
 * sales, keywords}, mallBusinesses {businessId, businessName, postCost (fen), freeFrom (fen)},
 * mallCategories (quick-buy categories), mallSettings {isPrescriptionAdd, wxAppId, wxMchId (the app's
 * WeChat account)}, mallLogistics {orderId, logisticsCompany, expressNumber, infos [{time, action}]};
 * written here: mallCartItems {owner, productCode, number}, mallSettlements {owner, goods, addressId},
 * mallOrders {orderId, owner, state, paymentType (1 货到付款, 2 在线支付), originType (default 4), time,
 * pic, sum, transport, count, details [{productID, productName, procuctNum, productTotalPrice}],
 * consignee, consigneePhone, deliveryAddress, invoice (title, "" for none), remark, remindedAt},
 * invoiceEmails; the cart's 收藏 goes to FavoriteRoutes' favorites.
 * <p>
 * A cart belongs to the loginName when one is sent, else to the device (uniquedid). Answers use
 * the legacy envelope (the search service {code, msg, data}); amounts are fen. The mall module's
 * order actions (/mall/order/*) answer in the {"msg", "data"} envelope; its order detail is the
 * bare detail of the "Bearer" user.
 */
class MallShopRoutes {

    /** 订单状态: 1 待付款, 4 已发货, 6 订单关闭 */
    static final String STATE_WAIT_PAY = "1";
    static final String STATE_SENT = "4";
    static final String[] STATE_TEXTS = {"", "待付款", "待建货", "待发货", "已发货", "完成交易", "订单关闭"};
    /** 订单详情页的状态码 (mallOrderType) of each state: 0 待付款, 1 处理中, 2 待签收, 4 已完成, 8 已取消 */
    static final String[] ORDER_TYPES = {"", "0", "1", "1", "2", "4", "8"};
    static final String STATE_DONE = "5";
    static final String STATE_CLOSED = "6";

    static void register(DevServer server) {
        server.route("/HomePage/getProductDetials", MallShopRoutes::productDetails);
        server.route("/HomePage/searchByWord", MallShopRoutes::search);
        server.route("/HomePage/searchByWordTips", MallShopRoutes::tips);
        server.route("/HomePage/Instructions", MallShopRoutes::instructions);
        server.route("/doctor-server/category/list", (request, store) -> {
            JsonObject info = new JsonObject();
            info.add("data", array(store.all("mallCategories")));
            return Answer.legacy(info);
        });
        // 快速购药 (MallMedicineService): every category with its entries, in the legacy envelope
        server.route("/doctor-server/category/medicines", (request, store) -> Answer.legacy(array(store.all("mallCategories"))));
        server.route("/core/api/prescription/setting", (request, store) -> {
            List<JsonObject> settings = store.all("mallSettings");
            JsonObject setting = new JsonObject();
            setting.addProperty("isPrescriptionAdd", !settings.isEmpty() && settings.get(0).get("isPrescriptionAdd").getAsBoolean());
            return Answer.mi(setting);
        });
        server.route("/ShoppingCar/addShoppingCar", MallShopRoutes::addToCart);
        server.route("/ShoppingCar/newGetAllGoods", MallShopRoutes::cart);
        server.route("/ShoppingCar/changeGoodsProductNum", MallShopRoutes::changeNumber);
        server.route("/ShoppingCar/deleteSelectedGoods", MallShopRoutes::delete);
        server.route("/ShoppingCar/getShoppingCarCount", (request, store) -> {
            int count = 0;
            for (JsonObject item : store.where("mallCartItems", "owner", owner(request))) {
                count += item.get("number").getAsInt();
            }
            JsonObject info = new JsonObject();
            info.addProperty("shoppingCarCount", String.valueOf(count));
            return Answer.legacy(info);
        });
        server.route("/PersonalCenter/addMyCollection", MallShopRoutes::collect);
        server.route("/ShoppingCar/newJieSuan2", MallShopRoutes::settle);
        server.route("/ShoppingCar/SubmitOrder", MallShopRoutes::submit);
        server.route("/PersonalCenter/getAllOrders", (request, store) -> orders(request, store, null));
        server.route("/PersonalCenter/getAllOrderWaitForPay", (request, store) -> orders(request, store, STATE_WAIT_PAY));
        server.route("/PersonalCenter/getAllOrderWaitForReceiver", (request, store) -> orders(request, store, STATE_SENT));
        server.route("/PersonalCenter/orderWaitForPayPayRightNow", MallShopRoutes::payRightNow);
        server.route("/mall/order/detail", MallShopRoutes::orderDetail);
        server.route("/mall/order/remindSendGoods", MallShopRoutes::remindSendGoods);
        server.route("/mall/order/cancel", MallShopRoutes::cancelOrder);
        server.route("/mall/order/receive", MallShopRoutes::receiveOrder);
        server.route("/mall/order/rebuy", MallShopRoutes::rebuy);
        server.route("/mall/pay/alipay", MallShopRoutes::alipayOrder);
        server.route("/mbm/doctor/api/Wechat/mallPay", MallShopRoutes::wechatOrder);
        server.route("/Pay/AlipayOrders", MallShopRoutes::alipayOrder);
        server.route("/PersonalCenter/getOrderStateAndLogistics", MallShopRoutes::logistics);
        server.route("/mall/invoice/url", MallShopRoutes::invoiceUrl);
        server.route("/mall/invoice/pdf", MallShopRoutes::invoiceFile);
        server.route("/mall/invoice/sendEmail", MallShopRoutes::invoiceEmail);
        FavoriteRoutes.register(server);
    }

    /** The cart's owner: the login name, else the device. */
    static String owner(Request request) {
        String loginName = request.param("loginName");
        return loginName.isEmpty() ? "device:" + request.param("uniquedid") : loginName;
    }

    static JsonObject product(Store store, String code) {
        return code == null || code.isEmpty() ? null : store.first("mallProducts", "productCode", code);
    }

    static Answer productDetails(Request request, Store store) {
        JsonObject product = product(store, request.param("priductCode"));
        if (product == null) {
            return Answer.legacyError(1, "商品不存在");
        }
        JsonObject business = store.first("mallBusinesses", "businessId", product.get("businessId").getAsString());
        JsonObject info = new JsonObject();
        for (String key : new String[]{"productCode", "productName", "OTCLevel", "eMark", "iShopCart", "productLeft"}) {
            info.add(key, product.get(key));
        }
        // the product page shows these as yuan
        info.addProperty("ourPrice", yuan(product.get("ourPrice").getAsLong()));
        info.addProperty("marketPrice", yuan(product.get("marketPrice").getAsLong()));
        info.add("packing", product.get("productSize"));
        info.add("Manufacturer", product.get("manufacturer"));
        info.add("productEffect", product.get("effect"));
        info.addProperty("isRX", String.valueOf("1".equals(product.get("OTCLevel").getAsString())));
        info.addProperty("freight", business == null ? "" : "满" + yuan(business.get("freeFrom").getAsLong()) + "元包邮");
        JsonArray packings = new JsonArray();
        JsonObject packing = new JsonObject();
        packing.add("productCode", product.get("productCode"));
        packing.add("packing", product.get("productSize"));
        packings.add(packing);
        info.add("packings", packings);
        JsonArray images = new JsonArray();
        if (product.has("pic")) {
            JsonObject image = new JsonObject();
            image.add("head_img", product.get("pic"));
            images.add(image);
        }
        JsonObject answer = new JsonObject();
        answer.add("productInfo", info);
        answer.add("imgList", images);
        return Answer.legacy(answer);
    }

    /** 说明书: the product's stored facts as text. */
    static Answer instructions(Request request, Store store) {
        JsonObject product = product(store, request.param("productCode"));
        if (product == null) {
            return Answer.status(404, "商品不存在");
        }
        return Answer.text(product.get("productName").getAsString() + "说明书\n规格：" + product.get("productSize").getAsString()
                + "\n生产企业：" + product.get("manufacturer").getAsString() + "\n功能主治：" + product.get("effect").getAsString());
    }

    /**
     * The products whose name or keywords hold the word; searchType 0 as stored, 1 by sales, 2 price
     * up, 3 price down. The search service answers {code, msg, data}; an empty word is refused.
     */
    static Answer search(Request request, Store store) {
        String word = request.param("searchWord");
        JsonObject answer = new JsonObject();
        if (word.isEmpty()) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "请输入搜索关键字");
            return Answer.json(answer);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : store.all("mallProducts")) {
            if (product.get("productName").getAsString().contains(word) || product.get("keywords").getAsString().contains(word)) {
                found.add(product);
            }
        }
        String sort = request.param("searchType");
        if ("1".equals(sort)) {
            found.sort((a, b) -> b.get("sales").getAsInt() - a.get("sales").getAsInt());
        } else if ("2".equals(sort)) {
            found.sort((a, b) -> Long.compare(a.get("ourPrice").getAsLong(), b.get("ourPrice").getAsLong()));
        } else if ("3".equals(sort)) {
            found.sort((a, b) -> Long.compare(b.get("ourPrice").getAsLong(), a.get("ourPrice").getAsLong()));
        }
        int rows = Math.max(1, request.intParam("pagerows", 10));
        JsonArray results = new JsonArray();
        for (JsonObject product : Store.page(found, request.intParam("currentPage", 1), rows)) {
            JsonObject out = new JsonObject();
            out.add("productCode", product.get("productCode"));
            out.add("productName", product.get("productName"));
            out.add("productSize", product.get("productSize"));
            out.add("manufacturer", product.get("manufacturer"));
            out.add("ourPrice", product.get("ourPrice"));
            out.add("productMarketPrice", product.get("marketPrice"));
            out.add("emark", product.get("eMark"));
            out.addProperty("productPic", product.has("pic") ? product.get("pic").getAsString() : "");
            out.addProperty("prescriptionType", product.get("OTCLevel").getAsInt());
            results.add(out);
        }
        JsonObject info = new JsonObject();
        info.addProperty("totalcount", String.valueOf(found.size()));
        info.addProperty("totalpager", String.valueOf((found.size() + rows - 1) / rows));
        info.add("productResults", results);
        answer.addProperty("code", 0);
        answer.addProperty("msg", "");
        answer.add("data", info);
        return Answer.json(answer);
    }

    static Answer tips(Request request, Store store) {
        String word = request.param("searchWord");
        JsonArray tips = new JsonArray();
        for (JsonObject product : store.all("mallProducts")) {
            if (!word.isEmpty() && product.get("productName").getAsString().contains(word)) {
                JsonObject tip = new JsonObject();
                tip.add("searchResult", product.get("productName"));
                tips.add(tip);
            }
        }
        return Answer.legacy(tips);
    }

    static Answer addToCart(Request request, Store store) {
        JsonObject product = product(store, request.param("productId"));
        int number = request.intParam("number", 0);
        if (product == null) {
            return Answer.legacyError(1, "商品不存在");
        }
        if (number <= 0) {
            return Answer.legacyError(1, "请选择购买数量");
        }
        JsonObject item = cartItem(request, store, product.get("productCode").getAsString());
        int total = (item == null ? 0 : item.get("number").getAsInt()) + number;
        if (total > product.get("productLeft").getAsInt()) {
            return Answer.legacyError(1, "库存不足");
        }
        if (item == null) {
            item = new JsonObject();
            item.addProperty("owner", owner(request));
            item.add("productCode", product.get("productCode"));
            store.add("mallCartItems", item);
        }
        item.addProperty("number", total);
        return Answer.legacy(null);
    }

    static JsonObject cartItem(Request request, Store store, String productCode) {
        for (JsonObject item : store.where("mallCartItems", "owner", owner(request))) {
            if (item.get("productCode").getAsString().equals(productCode)) {
                return item;
            }
        }
        return null;
    }

    /** The cart grouped by shop, in the order the goods were added. */
    static Answer cart(Request request, Store store) {
        JsonArray groups = new JsonArray();
        for (JsonObject business : store.all("mallBusinesses")) {
            JsonArray goods = new JsonArray();
            long total = 0;
            int count = 0;
            for (JsonObject item : store.where("mallCartItems", "owner", owner(request))) {
                JsonObject product = product(store, item.get("productCode").getAsString());
                if (product == null || !product.get("businessId").equals(business.get("businessId"))) {
                    continue;
                }
                int number = item.get("number").getAsInt();
                goods.add(good(product, number));
                total += number * product.get("ourPrice").getAsLong();
                count += number;
            }
            if (goods.size() == 0) {
                continue;
            }
            JsonObject group = new JsonObject();
            group.add("businessId", business.get("businessId"));
            group.add("businessName", business.get("businessName"));
            group.addProperty("businessTotalPrice", String.valueOf(total));
            group.addProperty("businessProductCount", String.valueOf(count));
            group.addProperty("businessPostCost", String.valueOf(postCost(business, total)));
            group.add("businessGoodsList", goods);
            groups.add(group);
        }
        JsonObject info = new JsonObject();
        info.add("allGoodsLists", groups);
        List<JsonObject> businesses = store.all("mallBusinesses");
        if (!businesses.isEmpty()) {
            info.addProperty("sendTips", "全场满" + yuan(businesses.get(0).get("freeFrom").getAsLong()) + "元包邮");
        }
        return Answer.legacy(info);
    }

    /** A line of the cart or the settlement: the product and its number (the cart's picture is productImageUrl, the settlement's productPic). */
    static JsonObject good(JsonObject product, int number) {
        JsonObject good = new JsonObject();
        good.add("productId", product.get("productCode"));
        good.add("productCode", product.get("productCode"));
        good.add("productName", product.get("productName"));
        good.addProperty("productNum", String.valueOf(number));
        good.addProperty("productPrice", product.get("ourPrice").getAsString());
        good.addProperty("ourPrice", product.get("ourPrice").getAsString());
        good.addProperty("marketPrice", product.get("marketPrice").getAsString());
        good.add("productSize", product.get("productSize"));
        good.add("packing", product.get("productSize"));
        good.add("productLeft", product.get("productLeft"));
        good.addProperty("productImageUrl", product.has("pic") ? product.get("pic").getAsString() : "");
        good.addProperty("productPic", product.has("pic") ? product.get("pic").getAsString() : "");
        good.add("eMark", product.get("eMark"));
        good.add("iShopCart", product.get("iShopCart"));
        return good;
    }

    /** Sets the number of a cart line; answers the unit price. */
    static Answer changeNumber(Request request, Store store) {
        JsonObject product = product(store, request.param("ProductID"));
        int number = request.intParam("productNum", 0);
        JsonObject item = product == null ? null : cartItem(request, store, product.get("productCode").getAsString());
        if (item == null) {
            return Answer.legacyError(1, "购物车中没有该商品");
        }
        if (number <= 0) {
            return Answer.legacyError(1, "数量不能小于1");
        }
        if (number > product.get("productLeft").getAsInt()) {
            return Answer.legacyError(1, "库存不足");
        }
        item.addProperty("number", number);
        JsonObject info = new JsonObject();
        info.addProperty("productPrice", product.get("ourPrice").getAsString());
        return Answer.legacy(info);
    }

    /** selectedProducts: [{eMark, iShopCart, ProductCode}] */
    static Answer delete(Request request, Store store) {
        JsonArray selected;
        try {
            selected = JsonParser.parseString(request.param("selectedProducts")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Answer.legacyError(1, "请选择要删除的商品");
        }
        for (JsonElement e : selected) {
            JsonObject item = cartItem(request, store, e.getAsJsonObject().get("ProductCode").getAsString());
            if (item != null) {
                store.remove("mallCartItems", item);
            }
        }
        return Answer.legacy(null);
    }

    static Answer collect(Request request, Store store) {
        if (request.param("loginName").isEmpty()) {
            return Answer.legacyError(401, "请先登录");
        }
        JsonObject user = store.first("users", "phone", request.param("loginName"));
        for (String id : request.param("productId").split(",")) {
            if (user != null && product(store, id) != null) {
                FavoriteRoutes.keep(store, user.get("id").getAsString(), 1, id, "");
            }
        }
        return Answer.legacy(null);
    }

    /**
     * body: {"carGoodsIds": [{pCode, mark, Number, ShopCartType}], "addressOrderId": id}; the
     * goods grouped by shop with their totals and post cost, and the delivery address (the one
     * named, else the user's default one). Kept as the owner's settlement for the submit.
     */
    static Answer settle(Request request, Store store) {
        JsonObject body;
        try {
            body = JsonParser.parseString(request.param("body")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Answer.legacyError(1, "结算信息有误");
        }
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("carGoodsIds")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = product(store, line.get("pCode").getAsString());
            int number;
            try {
                number = Integer.parseInt(line.get("Number").getAsString());
            } catch (NumberFormatException ex) {
                number = 0;
            }
            if (product == null || number <= 0) {
                return Answer.legacyError(1, "结算商品有误");
            }
            if (number > product.get("productLeft").getAsInt()) {
                return Answer.legacyError(1, product.get("productName").getAsString() + "库存不足");
            }
            JsonObject kept = new JsonObject();
            kept.add("productCode", product.get("productCode"));
            kept.addProperty("number", number);
            lines.add(kept);
        }
        if (lines.isEmpty()) {
            return Answer.legacyError(1, "请选择需要购买的商品");
        }
        JsonObject address = address(request, store, body.has("addressOrderId") ? body.get("addressOrderId").getAsString() : "");
        JsonObject settlement = store.first("mallSettlements", "owner", owner(request));
        if (settlement == null) {
            settlement = new JsonObject();
            settlement.addProperty("owner", owner(request));
            store.add("mallSettlements", settlement);
        }
        settlement.add("goods", array(lines));
        settlement.addProperty("addressId", address == null ? "" : address.get("id").getAsString());

        JsonArray products = new JsonArray();
        long payValue = 0;
        int totalCount = 0;
        for (JsonObject business : store.all("mallBusinesses")) {
            JsonArray goods = new JsonArray();
            long total = 0;
            int count = 0;
            for (JsonObject line : lines) {
                JsonObject product = product(store, line.get("productCode").getAsString());
                if (!product.get("businessId").equals(business.get("businessId"))) {
                    continue;
                }
                int number = line.get("number").getAsInt();
                goods.add(good(product, number));
                total += number * product.get("ourPrice").getAsLong();
                count += number;
            }
            if (goods.size() == 0) {
                continue;
            }
            long post = postCost(business, total);
            JsonObject group = new JsonObject();
            group.add("businessId", business.get("businessId"));
            group.add("businessName", business.get("businessName"));
            group.addProperty("businessTotalPrice", total + post);
            group.addProperty("businessPostCost", post);
            group.addProperty("businessProductCount", count);
            group.addProperty("businessSelectProductCount", count);
            group.add("businessGoodsList", goods);
            products.add(group);
            payValue += total + post;
            totalCount += count;
        }
        JsonObject info = new JsonObject();
        info.add("priductLists", products);
        info.addProperty("carGoodsIds", body.getAsJsonArray("carGoodsIds").toString());
        info.addProperty("totalCount", String.valueOf(totalCount));
        info.addProperty("payValue", String.valueOf(payValue));
        // "yes": online payment only, as for prescription drugs
        boolean rx = lines.stream().anyMatch(l -> "1".equals(product(store, l.get("productCode").getAsString()).get("OTCLevel").getAsString()));
        info.addProperty("isOnlinePay", rx ? "yes" : "no");
        info.add("couponActive", usableCoupons(request, store, payValue));
        if (address != null) {
            info.add("addressOrderId", address.get("id"));
            info.add("receiverName", address.get("consignee"));
            info.add("receiverPhone", address.get("consigneePhone2"));
            info.add("receiverAddress", MallRoutes.view(address, store).get("deliveryAddress"));
            info.add("isDefault", address.get("isDefault"));
        }
        return Answer.legacy(info);
    }

    /** The user's unused shop coupons, in date, whose minimum the amount (fen) reaches. */
    static JsonArray usableCoupons(Request request, Store store, long amount) {
        JsonArray coupons = new JsonArray();
        JsonObject user = store.first("users", "phone", request.param("loginName"));
        long now = System.currentTimeMillis();
        for (JsonObject coupon : user == null ? new ArrayList<JsonObject>() : store.where("shopCoupons", "userId", user.get("id").getAsString())) {
            if (coupon.get("useTime").getAsLong() == 0 && coupon.get("couponStartTime").getAsLong() <= now
                    && now <= coupon.get("couponEndTime").getAsLong() && coupon.get("couponMoneyMin").getAsLong() <= amount) {
                JsonObject out = new JsonObject();
                out.add("couponId", coupon.get("couponSn"));
                out.add("coupon", coupon.get("couponValue"));
                out.add("minConsum", coupon.get("couponMoneyMin"));
                out.add("couponType", coupon.get("couponType"));
                out.addProperty("couponRangeType", 1);
                out.add("useRange", coupon.get("applicationCodeView"));
                out.addProperty("usefulTime", FavoriteRoutes.date(coupon.get("couponEndTime").getAsLong()));
                coupons.add(out);
            }
        }
        return coupons;
    }

    /**
     * The submit's body: JSON, or (from SettlementActivity) that JSON DES-sealed with the key and IV
     * the app gives; null when it reads as neither.
     */
    static JsonObject submitBody(Request request) {
        String text = request.param("body");
        try {
            if (!text.startsWith("{")) {
                javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(javax.crypto.Cipher.DECRYPT_MODE, javax.crypto.SecretKeyFactory.getInstance("DES")
                                .generateSecret(new javax.crypto.spec.DESKeySpec("YOUR_DES_KEY".getBytes("UTF-8"))),
                        new javax.crypto.spec.IvParameterSpec("12345678".getBytes("UTF-8")));
                text = new String(cipher.doFinal(java.util.Base64.getDecoder().decode(text)), "UTF-8");
            }
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** The user's address of the id, else the default one; null for a device cart or none. */
    static JsonObject address(Request request, Store store, String id) {
        JsonObject user = store.first("users", "phone", request.param("loginName"));
        if (user == null) {
            return null;
        }
        JsonObject fallback = null;
        for (JsonObject address : store.where("mallAddresses", "userId", user.get("id").getAsString())) {
            if (address.get("id").getAsString().equals(id)) {
                return address;
            }
            if (address.get("isDefault").getAsBoolean()) {
                fallback = address;
            }
        }
        return fallback;
    }

    /**
     * 提交订单: the goods of the owner's last settlement, to the body's addressOrderId (else the
     * settlement's), paid as its isOnlinePay says; one order per shop, waiting for payment, with the
     * shop's invoice_/remark_ fields (or the body's customerRemark), less the chosen coupons. The
     * ordered goods leave the cart.
     */
    static Answer submit(Request request, Store store) {
        if (request.param("loginName").isEmpty()) {
            return Answer.legacyError(401, "请先登录");
        }
        JsonObject settlement = store.first("mallSettlements", "owner", owner(request));
        if (settlement == null || settlement.getAsJsonArray("goods").size() == 0) {
            return Answer.legacyError(1, "请选择需要购买的商品");
        }
        JsonObject body = submitBody(request);
        if (body == null) {
            return Answer.legacyError(1, "订单信息有误");
        }
        JsonObject address = address(request, store, body.has("addressOrderId") ? body.get("addressOrderId").getAsString()
                : settlement.get("addressId").getAsString());
        String online = body.has("isOnlinePay") ? body.get("isOnlinePay").getAsString() : request.param("isOnlinePay");
        if (address == null) {
            return Answer.legacyError(1, "请选择收货地址");
        }
        // The chosen shop coupons (couponType: [{"Id": couponSn, "Source": …}]) come off the first
        // order, and are used up.
        long discount = 0;
        String chosen = body.has("couponType") ? body.get("couponType").getAsString() : "";
        for (JsonElement e : chosen.startsWith("[") ? JsonParser.parseString(chosen).getAsJsonArray() : new JsonArray()) {
            for (JsonElement usable : usableCoupons(request, store, Long.MAX_VALUE)) {
                if (usable.getAsJsonObject().get("couponId").equals(e.getAsJsonObject().get("Id"))) {
                    JsonObject coupon = store.first("shopCoupons", "couponSn", e.getAsJsonObject().get("Id").getAsString());
                    coupon.addProperty("useTime", System.currentTimeMillis());
                    discount += coupon.get("couponValue").getAsLong();
                }
            }
        }
        JsonArray orders = new JsonArray();
        long totalPay = 0;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        for (JsonObject business : store.all("mallBusinesses")) {
            JsonArray details = new JsonArray();
            long sum = 0;
            int count = 0;
            String pic = "";
            for (JsonElement e : settlement.getAsJsonArray("goods")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject product = product(store, line.get("productCode").getAsString());
                if (product == null || !product.get("businessId").equals(business.get("businessId"))) {
                    continue;
                }
                int number = line.get("number").getAsInt();
                JsonObject detail = new JsonObject();
                detail.add("productID", product.get("productCode"));
                detail.add("productName", product.get("productName"));
                detail.addProperty("procuctNum", String.valueOf(number));
                detail.addProperty("productTotalPrice", String.valueOf(number * product.get("ourPrice").getAsLong()));
                details.add(detail);
                sum += number * product.get("ourPrice").getAsLong();
                count += number;
                if (pic.isEmpty() && product.has("pic")) {
                    pic = product.get("pic").getAsString();
                }
                JsonObject item = cartItem(request, store, product.get("productCode").getAsString());
                if (item != null) {
                    store.remove("mallCartItems", item);
                }
            }
            if (details.size() == 0) {
                continue;
            }
            long post = postCost(business, sum);
            sum -= discount;
            discount = 0;
            JsonObject order = new JsonObject();
            order.addProperty("orderId", "M" + (100000 + Integer.parseInt(store.newId())));
            order.addProperty("owner", owner(request));
            order.addProperty("state", STATE_WAIT_PAY);
            order.addProperty("paymentType", "false".equals(online) ? "1" : "2");
            String businessId = business.get("businessId").getAsString();
            order.addProperty("invoice", request.param("invoice_" + businessId));
            order.addProperty("remark", body.has("customerRemark") ? body.get("customerRemark").getAsString()
                    : request.param("remark_" + businessId));
            order.addProperty("time", time);
            order.addProperty("pic", pic);
            order.addProperty("sum", sum + post);
            order.addProperty("transport", post);
            order.addProperty("count", count);
            order.add("details", details);
            shipTo(order, address, store);
            store.add("mallOrders", order);
            totalPay += sum + post;

            JsonObject out = new JsonObject();
            out.add("orderId", order.get("orderId"));
            out.addProperty("Sum", String.valueOf(sum + post));
            out.addProperty("TotalCount", String.valueOf(count));
            out.addProperty("TransportCosts", String.valueOf(post));
            out.add("orderDetails", details);
            orders.add(out);
        }
        store.remove("mallSettlements", settlement);
        JsonObject info = new JsonObject();
        info.addProperty("totalPay", String.valueOf(totalPay));
        info.add("orderLists", orders);
        return Answer.legacy(info);
    }

    /** The order's consignee, phone and delivery address: those of the address. */
    static void shipTo(JsonObject order, JsonObject address, Store store) {
        order.add("consignee", address.get("consignee"));
        order.add("consigneePhone", address.get("consigneePhone2"));
        order.add("deliveryAddress", MallRoutes.view(address, store).get("deliveryAddress"));
    }

    /** The owner's orders, newest first, of one state or all; paged by currentpage / pagerows. */
    static Answer orders(Request request, Store store, String state) {
        if (request.param("loginName").isEmpty()) {
            return Answer.legacyError(401, "请先登录");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : ordersOf(store, owner(request))) {
            if (state == null || state.equals(order.get("state").getAsString())) {
                mine.add(0, order);
            }
        }
        int rows = Math.max(1, request.intParam("pagerows", 10));
        int page = Math.max(1, request.intParam("currentpage", 1));
        JsonArray list = new JsonArray();
        for (JsonObject order : Store.page(mine, page, rows)) {
            JsonObject out = new JsonObject();
            out.add("orderId", order.get("orderId"));
            out.addProperty("orderType", ORDER_TYPES[Integer.parseInt(order.get("state").getAsString())]);
            out.add("productPic", order.get("pic"));
            // the app shows the state as it comes; an unpaid online order offers 立即付款 by its text
            String stateText = STATE_TEXTS[Integer.parseInt(order.get("state").getAsString())];
            if (STATE_WAIT_PAY.equals(order.get("state").getAsString()) && "2".equals(order.get("paymentType").getAsString())) {
                stateText += "(在线支付)";
            } else if (STATE_WAIT_PAY.equals(order.get("state").getAsString())) {
                stateText += "(货到付款)";
            }
            out.addProperty("orderState", stateText);
            out.addProperty("orderPrice", order.get("sum").getAsString());
            out.addProperty("totalNumber", order.get("count").getAsString());
            out.add("orderTime", order.get("time"));
            out.add("paymentType", order.get("paymentType"));
            out.addProperty("discountType", "0");
            out.addProperty("trackingNum", "");
            out.addProperty("originType", order.has("originType") ? order.get("originType").getAsInt() : 4);
            list.add(out);
        }
        JsonObject info = new JsonObject();
        info.addProperty("currentpage", String.valueOf(page));
        info.addProperty("pagerows", String.valueOf(rows));
        info.addProperty("totalcount", String.valueOf(mine.size()));
        info.addProperty("totalpager", String.valueOf((mine.size() + rows - 1) / rows));
        info.add("orderLists", list);
        return Answer.legacy(info);
    }

    /** The owner's orders, oldest first: the shop's and those of prescriptions (miOrders, see MisOrderRoutes). */
    static List<JsonObject> ordersOf(Store store, String owner) {
        List<JsonObject> orders = store.where("mallOrders", "owner", owner);
        orders.addAll(store.where("miOrders", "owner", owner));
        orders.sort(java.util.Comparator.comparing((JsonObject order) -> order.get("time").getAsString()));
        return orders;
    }

    /** The owner's order of the id, or null. */
    static JsonObject order(Store store, String owner, String orderId) {
        for (JsonObject order : ordersOf(store, owner)) {
            if (order.get("orderId").getAsString().equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /**
     * 立即付款: the unpaid online orders of the ids (comma separated, or PaymentFragment's JSON array
     * of {orderId}), as a submit answers them.
     */
    static Answer payRightNow(Request request, Store store) {
        if (request.param("loginName").isEmpty()) {
            return Answer.legacyError(401, "请先登录");
        }
        JsonArray orders = new JsonArray();
        long totalPay = 0;
        List<String> ids = new ArrayList<>();
        if (request.param("orderIds").startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(request.param("orderIds")).getAsJsonArray()) {
                ids.add(e.getAsJsonObject().get("orderId").getAsString());
            }
        } else {
            ids.addAll(java.util.Arrays.asList(request.param("orderIds").split(",")));
        }
        for (String orderId : ids) {
            JsonObject order = order(store, owner(request), orderId.trim());
            if (order == null) {
                return Answer.legacyError(1, "订单不存在");
            }
            if (!STATE_WAIT_PAY.equals(order.get("state").getAsString()) || !"2".equals(order.get("paymentType").getAsString())) {
                return Answer.legacyError(1, "订单" + orderId.trim() + "不是待付款订单");
            }
            JsonObject out = new JsonObject();
            out.add("orderId", order.get("orderId"));
            out.addProperty("Sum", order.get("sum").getAsString());
            out.addProperty("TotalCount", order.get("count").getAsString());
            out.addProperty("TransportCosts", order.get("transport").getAsString());
            out.add("orderDetails", order.get("details"));
            orders.add(out);
            totalPay += order.get("sum").getAsLong();
        }
        JsonObject info = new JsonObject();
        info.addProperty("totalPay", String.valueOf(totalPay));
        info.add("orderLists", orders);
        return Answer.legacy(info);
    }

    /** 订单详情 of the "Bearer" user's order: consignee, amounts (fen), time (ms) and the products. */
    static Answer orderDetail(Request request, Store store) {
        JsonObject user = UserRoutes.userOf(request, store);
        if (user == null) {
            return Answer.unauthorized();
        }
        JsonObject order = order(store, user.get("phone").getAsString(), request.param("orderId"));
        if (order == null) {
            return Answer.status(404, "订单不存在");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("type", "0");
        detail.addProperty("originType", order.has("originType") ? order.get("originType").getAsString() : "4");
        long time;
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(order.get("time").getAsString()).getTime();
        } catch (java.text.ParseException e) {
            time = 0;
        }
        detail.addProperty("orderTime", String.valueOf(time));
        detail.add("paymentType", order.get("paymentType"));
        detail.add("consignee", order.get("consignee"));
        detail.add("consigneePhone", order.get("consigneePhone"));
        // the invoice's 1 个人 / 2 企业 and 1 电子 / 2 纸质, as a prescription's order keeps them; a
        // shop order's invoice is a personal e-invoice
        detail.addProperty("consigneeType", order.has("consigneeType") ? order.get("consigneeType").getAsString() : "1");
        detail.add("deliveryAddress", order.get("deliveryAddress"));
        detail.addProperty("sum", order.get("sum").getAsString());
        detail.addProperty("transportCosts", order.get("transport").getAsString());
        detail.addProperty("couponValue", "0");
        detail.addProperty("invoice", order.has("invoice") ? order.get("invoice").getAsString() : "");
        detail.addProperty("invoiceType", order.has("invoiceType") ? order.get("invoiceType").getAsString()
                : order.has("invoice") && !order.get("invoice").getAsString().isEmpty() ? "1" : "");
        JsonArray products = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("details")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = product(store, line.get("productID").getAsString());
            JsonObject out = new JsonObject();
            out.add("productCode", line.get("productID"));
            out.add("productName", line.get("productName"));
            out.addProperty("productImageUrl", product != null && product.has("pic") ? product.get("pic").getAsString() : "");
            out.addProperty("packing", line.has("packing") ? line.get("packing").getAsString() : product == null ? "" : product.get("productSize").getAsString());
            out.add("amount", line.get("procuctNum"));
            out.addProperty("actualPrice", String.valueOf(line.get("productTotalPrice").getAsLong() / line.get("procuctNum").getAsLong()));
            products.add(out);
        }
        detail.add("orderProducts", products);
        return Answer.json(detail);
    }

    /** 提醒发货: an order not yet shipped (cash on delivery, or paid and being prepared). */
    static Answer remindSendGoods(Request request, Store store) {
        JsonObject order = order(store, owner(request), request.param("orderId"));
        if (order == null) {
            return Answer.miError(1, "订单不存在");
        }
        String state = order.get("state").getAsString();
        boolean cashUnsent = STATE_WAIT_PAY.equals(state) && "1".equals(order.get("paymentType").getAsString());
        if (!cashUnsent && !"2".equals(state) && !"3".equals(state)) {
            return Answer.miError(1, "该订单不能提醒发货");
        }
        order.addProperty("remindedAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return Answer.miError(0, "已提醒商家尽快发货");
    }

    /** 取消订单: only an order waiting for payment; it is closed. */
    static Answer cancelOrder(Request request, Store store) {
        return move(request, store, STATE_WAIT_PAY, "该订单不能取消", STATE_CLOSED, Answer.miError(0, "订单已取消"));
    }

    /** 确认收货: only a shipped order; it is done. */
    static Answer receiveOrder(Request request, Store store) {
        return move(request, store, STATE_SENT, "该订单还未发货", STATE_DONE, Answer.mi(new com.google.gson.JsonPrimitive(request.param("orderId"))));
    }

    /** The owner's order (orderId) in state from goes to state to and the answer is done; else the refusal. */
    private static Answer move(Request request, Store store, String from, String refusal, String to, Answer done) {
        JsonObject order = order(store, owner(request), request.param("orderId"));
        if (order == null) {
            return Answer.miError(1, "订单不存在");
        }
        if (!from.equals(order.get("state").getAsString())) {
            return Answer.miError(1, refusal);
        }
        order.addProperty("state", to);
        return done;
    }

    /** 再次购买: the order's products go into the owner's cart again, as many as were ordered. */
    static Answer rebuy(Request request, Store store) {
        JsonObject order = order(store, owner(request), request.param("orderId"));
        if (order == null) {
            return Answer.miError(1, "订单不存在");
        }
        for (JsonElement e : order.getAsJsonArray("details")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = product(store, line.get("productID").getAsString());
            if (product == null) {
                continue;
            }
            int number = Integer.parseInt(line.get("procuctNum").getAsString());
            JsonObject item = cartItem(request, store, product.get("productCode").getAsString());
            if (item == null) {
                item = new JsonObject();
                item.addProperty("owner", owner(request));
                item.add("productCode", product.get("productCode"));
                item.addProperty("number", 0);
                store.add("mallCartItems", item);
            }
            item.addProperty("number", Math.min(item.get("number").getAsInt() + number, product.get("productLeft").getAsInt()));
        }
        return Answer.mi(new com.google.gson.JsonPrimitive(order.get("orderId").getAsString()));
    }

    /**
     * The total (fen) of the owner's unpaid online orders of the ids; -1 when there are none or one
     * of them is not such an order.
     */
    static long unpaidTotal(Store store, String owner, List<String> orderIds) {
        long total = 0;
        for (String orderId : orderIds) {
            JsonObject order = order(store, owner, orderId);
            if (order == null || !STATE_WAIT_PAY.equals(order.get("state").getAsString())
                    || !"2".equals(order.get("paymentType").getAsString())) {
                return -1;
            }
            total += order.get("sum").getAsLong();
        }
        return orderIds.isEmpty() ? -1 : total;
    }

    /**
     * 支付宝下单 of the mall's pay confirmation (mall/pay/alipay, in the mall envelope) and of
     * SCPayConfirmActivity (/Pay/AlipayOrders, legacy envelope): the order string for the payment
     * SDK; the orders stay unpaid (nothing here marks them paid).
     */
    static Answer alipayOrder(Request request, Store store) {
        boolean legacy = request.path.toLowerCase().startsWith("/pay/");
        List<String> ids = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(request.param("orderIds")).getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            return legacy ? Answer.legacyError(1, "订单有误") : Answer.miError(1, "订单有误");
        }
        long total = unpaidTotal(store, owner(request), ids);
        if (total < 0) {
            return legacy ? Answer.legacyError(1, "订单不是待付款订单") : Answer.miError(1, "订单不是待付款订单");
        }
        JsonObject parames = new JsonObject();
        // The Alipay app-payment order string is a signed list of fields that includes the app id,
        // the method and the biz content. The string here holds only out_trade_no, subject and
        // total_amount, joined with no sign. For example, orders M100001 and M100002 totalling
        // 12345 fen give "out_trade_no=M100001_M100002&subject=商城订单&total_amount=123.45".
        parames.addProperty("params", "out_trade_no=" + String.join("_", ids) + "&subject=商城订单&total_amount=" + yuan(total));
        JsonObject data = new JsonObject();
        data.add("parames", parames);
        return legacy ? Answer.legacy(data) : Answer.mi(data);
    }

    /**
     * 微信下单 (body: accesstoken, loginName, timestamp, orderId comma separated): the prepay fields
     * for the payment SDK; the orders stay unpaid.
     */
    static Answer wechatOrder(Request request, Store store) throws Exception {
        JsonObject body;
        try {
            body = JsonParser.parseString(request.param("body")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Answer.legacyError(1, "订单有误");
        }
        String owner = body.has("loginName") ? body.get("loginName").getAsString() : "";
        List<String> ids = new ArrayList<>();
        for (String id : (body.has("orderId") ? body.get("orderId").getAsString() : "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        if (owner.isEmpty() || unpaidTotal(store, owner, ids) < 0) {
            return Answer.legacyError(1, "订单不是待付款订单");
        }
        // the app's WeChat account (mallSettings wxAppId, wxMchId); the prepay id names the orders and
        // their total, and the sign is WeChat's MD5 over the sorted fields
        List<JsonObject> settings = store.all("mallSettings");
        JsonObject setting = settings.isEmpty() ? new JsonObject() : settings.get(0);
        String appId = setting.has("wxAppId") ? setting.get("wxAppId").getAsString() : "";
        String mchId = setting.has("wxMchId") ? setting.get("wxMchId").getAsString() : "";
        // WeChat Pay issues a prepay_id from its unified-order call. This stub builds one locally
        // from the ids and their total instead, so WeChat has no record of it. For example, orders
        // M100001 and M100002 totalling 5000 fen give "wxM100001_M100002_5000".
        String prepayId = "wx" + String.join("_", ids) + "_" + unpaidTotal(store, owner, ids);
        return Answer.legacy(wechatFields(appId, mchId, prepayId, store));
    }

    /** The WeChat pay fields of the account (app id, merchant id) for the prepay id, signed. */
    static JsonObject wechatFields(String appId, String mchId, String prepayId, Store store) throws Exception {
        String nonce = store.newId();
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject info = new JsonObject();
        info.addProperty("appid", appId);
        info.addProperty("mch_id", mchId);
        info.addProperty("prepay_id", prepayId);
        info.addProperty("nonce_str", nonce);
        info.addProperty("timeStamp", timeStamp);
        info.addProperty("packages", "Sign=WXPay");
        // WeChat Pay's MD5 sign is taken over the sorted fields followed by "&key=" and the
        // merchant's API key. This stub hashes the sorted fields alone, with no key appended. The
        // result is upper-cased as WeChat's is.
        info.addProperty("sign", AccountRoutes.md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + mchId + "&prepayid=" + prepayId + "&timestamp=" + timeStamp).toUpperCase(Locale.US));
        return info;
    }

    /** 订单跟踪 (mall envelope): the stored mallLogistics of the owner's order. */
    static Answer logistics(Request request, Store store) {
        JsonObject order = order(store, owner(request), request.param("orderId"));
        JsonObject logistics = order == null ? null : store.first("mallLogistics", "orderId", order.get("orderId").getAsString());
        if (logistics == null) {
            return Answer.miError(1, order == null ? "订单不存在" : "该订单还没有物流信息");
        }
        JsonObject data = new JsonObject();
        data.add("logisticsCompany", logistics.get("logisticsCompany"));
        data.add("expressNumber", logistics.get("expressNumber"));
        data.add("infos", logistics.get("infos"));
        return Answer.mi(data);
    }

    /** The order of the id that carries an invoice, else null. */
    static JsonObject invoiced(Store store, String orderId) {
        JsonObject order = store.first("mallOrders", "orderId", orderId);
        return order != null && order.has("invoice") && !order.get("invoice").getAsString().isEmpty() ? order : null;
    }

    /** 查看发票: where the order's e-invoice is read (bj envelope). */
    static Answer invoiceUrl(Request request, Store store) {
        JsonObject order = invoiced(store, request.param("orderId"));
        if (order == null) {
            return Answer.miError(1, "该订单没有开具发票");
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", "http://" + request.headers.get("host") + "/mall/invoice/pdf?orderId=" + order.get("orderId").getAsString());
        return Answer.mi(data);
    }

    /** The e-invoice itself: title, order and amount. */
    static Answer invoiceFile(Request request, Store store) {
        JsonObject order = invoiced(store, request.param("orderId"));
        return order == null ? Answer.status(404, "没有发票") : Answer.text("电子发票\n抬头：" + order.get("invoice").getAsString()
                + "\n订单号：" + order.get("orderId").getAsString() + "\n金额：" + yuan(order.get("sum").getAsLong()) + "元");
    }

    /**
     * 发送到邮箱 ("Bearer" user, orderId, email): {result, info}; kept in invoiceEmails. A refused one
     * answers result "false" with the reason.
     */
    static Answer invoiceEmail(Request request, Store store) {
        JsonObject user = UserRoutes.userOf(request, store);
        JsonObject order = user == null ? null : order(store, user.get("phone").getAsString(), request.param("orderId"));
        String email = request.param("email");
        String refused = order == null || invoiced(store, order.get("orderId").getAsString()) == null ? "该订单没有开具发票"
                : email.indexOf('@') > 0 && email.indexOf('@') < email.length() - 1 ? null : "邮箱格式不正确";
        JsonObject answer = new JsonObject();
        answer.addProperty("result", String.valueOf(refused == null));
        answer.addProperty("info", refused == null ? "发票已发送到" + email : refused);
        if (refused == null) {
            JsonObject mail = new JsonObject();
            mail.add("ordersCode", order.get("orderId"));
            mail.addProperty("email", email);
            mail.addProperty("invoiceUrl", "/mall/invoice/pdf?orderId=" + order.get("orderId").getAsString());
            store.add("invoiceEmails", mail);
        }
        return Answer.json(answer);
    }

    /** 邮费: free from the shop's threshold on */
    static long postCost(JsonObject business, long total) {
        return total >= business.get("freeFrom").getAsLong() ? 0 : business.get("postCost").getAsLong();
    }

    static String yuan(long fen) {
        return fen % 100 == 0 ? String.valueOf(fen / 100) : String.format(Locale.US, "%.2f", fen / 100.0);
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }
}
