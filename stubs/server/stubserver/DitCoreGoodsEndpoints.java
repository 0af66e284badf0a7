/*
 * Stand-in for the host app's gateway (com.valdavel.dit), the goods that the home recommends: a
 * product's detail (its pictures, skus, the product, the user's default address), its couriers,
 * the buyers' messages, and an order of it that joins the user's orders (unpaid), from the stub
 * server's state (data/dit_core.json: "hostProducts", "addresses"). The shop's products
 * ("shopProducts", data/dit_services.json) are the same goods: the app opens both on this page, so a
 * shop product is answered here too, shipped by the host's couriers ("hostExpress").
 * DitCoreEndpoints registers them.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class DitCoreGoodsEndpoints {
    private DitCoreGoodsEndpoints() {
    }

    interface Handler {
        Reply handle(JSONObject user, JSONObject product);
    }

    static void register() {
        StubServer.route("/1.2/product/detail", r -> withProduct(r, (u, p) -> detail(u, p)));
        StubServer.route("/1.2/product/getExpressListByProduct", r -> withProduct(r, (u, p) -> Reply.ok(p.getJSONArray("express"))));
        StubServer.route("/1.2/product/comment/list", r -> withProduct(r, (u, p) -> Reply.ok(p.getJSONArray("comments"))));
        StubServer.route("/1.2/product/createOrder", r -> withProduct(r, (u, p) -> createOrder(r, u, p)));
    }

    /** The logged-in user and the product "pid" (code 1001, which the goods page shows as gone, when there is none). */
    private static Reply withProduct(Request r, Handler handler) {
        JSONObject user = StubServer.user(r);
        if (user == null) {
            return Reply.loggedOut();
        }
        JSONObject product = StubServer.find("hostProducts", "id", r.param("pid"));
        if (product == null && StubServer.find("shopProducts", "id", r.param("pid")) != null) {
            product = fromShop(StubServer.find("shopProducts", "id", r.param("pid")));
        }
        return product == null ? Reply.fail("1001", "商品不存在或已下架") : handler.handle(user, product);
    }

    /** A shop product as the goods page reads a product (prices in cents, a sku's attributes). */
    private static JSONObject fromShop(JSONObject shop) {
        JSONArray skus = new JSONArray();
        for (Object o : shop.getJSONArray("skus")) {
            JSONObject s = (JSONObject) o;
            JSONObject sku = new JSONObject(true);
            sku.put("id", s.getString("id"));
            sku.put("pid", shop.getString("id"));
            sku.put("price", cents(s.getBigDecimal("price")));
            sku.put("refPrice", cents(s.getBigDecimal("refPrice")));
            sku.put("stock", s.getIntValue("stock"));
            sku.put("productSkuAttrVoList", s.getJSONArray("attrs"));
            skus.add(sku);
        }
        JSONObject first = skus.getJSONObject(0);
        JSONObject product = new JSONObject(true);
        product.put("id", shop.getIntValue("id"));
        product.put("title", shop.getString("title"));
        product.put("img", shop.getString("img"));
        product.put("price", first.getIntValue("price"));
        product.put("refPrice", first.getIntValue("refPrice"));
        product.put("limited", first.getIntValue("stock"));
        product.put("profile", shop.getString("buyerName"));
        JSONObject picture = new JSONObject(true);
        picture.put("img", shop.getString("img"));
        picture.put("type", 0);
        JSONObject goods = new JSONObject(true);
        goods.put("id", shop.getString("id"));
        goods.put("product", product);
        goods.put("pictures", new JSONArray(java.util.Collections.singletonList(picture)));
        goods.put("skus", skus);
        goods.put("express", StubServer.list("hostExpress"));
        goods.put("comments", new JSONArray());
        return goods;
    }

    private static int cents(BigDecimal yuan) {
        return yuan.movePointRight(2).intValue();
    }

    private static JSONObject defaultAddress(JSONObject user) {
        for (Object o : StubServer.list("addresses")) {
            JSONObject a = (JSONObject) o;
            if (user.getString("id").equals(a.getString("userId")) && a.getBooleanValue("addrDefault")) {
                return a;
            }
        }
        return null;
    }

    private static Reply detail(JSONObject user, JSONObject p) {
        JSONObject vo = new JSONObject(true);
        vo.put("productDetailImgList", p.getJSONArray("pictures"));
        vo.put("productSkuList", p.getJSONArray("skus"));
        vo.put("productVo12", p.getJSONObject("product"));
        JSONObject data = new JSONObject(true);
        data.put("addressVo", defaultAddress(user));
        data.put("productDetailVo12", vo);
        return Reply.ok(data);
    }

    /** Up to the product's limit of a sku, sent by a courier to one of the user's addresses. */
    private static Reply createOrder(Request r, JSONObject user, JSONObject p) {
        Reply missing = r.require("sid", "address", "totalNum", "eid");
        if (missing != null) {
            return missing;
        }
        JSONObject sku = find(p.getJSONArray("skus"), "id", r.param("sid"));
        JSONObject express = find(p.getJSONArray("express"), "eid", r.param("eid"));
        JSONObject address = StubServer.find("addresses", "id", r.param("address"));
        if (sku == null || express == null) {
            return Reply.inputError(sku == null ? "sid" : "eid", "请重新选择");
        }
        if (address == null || !user.getString("id").equals(address.getString("userId"))) {
            return Reply.fail("1001", "地址不存在");
        }
        int num = Integer.parseInt(r.param("totalNum"));
        if (num < 1 || num > p.getJSONObject("product").getIntValue("limited")) {
            return Reply.inputError("totalNum", "超出限购数量");
        }
        BigDecimal cents = sku.getBigDecimal("price").multiply(BigDecimal.valueOf(num)).add(express.getBigDecimal("price"));
        JSONObject order = new JSONObject(true);
        order.put("id", "G" + UUID.randomUUID().toString().substring(0, 8).toUpperCase());
        order.put("userId", user.get("id"));
        order.put("num", order.getString("id"));
        order.put("type", "goods");
        order.put("typeName", "精品购物");
        order.put("status", "0");
        order.put("price", cents.movePointLeft(2));
        order.put("payType", "");
        order.put("phone", address.getString("phone"));
        order.put("goodsName", p.getJSONObject("product").getString("title"));
        order.put("comment", r.param("comment"));
        order.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        StubServer.list("hostOrders").add(order);
        JSONObject data = new JSONObject(true);
        data.put("id", order.getString("id"));
        return Reply.ok(data);
    }

    private static JSONObject find(JSONArray list, String field, String value) {
        for (Object o : list) {
            if (value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }
}
