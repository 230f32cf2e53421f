// Stand-in for the goods backend: answers the module's Thor calls over HTTP from goods-data.json, keeping the buyer's state in memory.
package goodsserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class GoodsServer {
    private final JSONObject data;
    private final Map<String, Function<JSONObject, Object>> apis = new HashMap<>();
    private final Set<String> collectedItems = new HashSet<>();
    private final Set<String> followedShops = new HashSet<>();
    private final Set<String> noticeItems = new HashSet<>();
    private final Set<String> liveSubscriptions = new HashSet<>();
    private final Set<String> praised = new HashSet<>();
    private final Map<String, Integer> fetched = new HashMap<>();
    private final Map<String, Integer> stock = new HashMap<>();
    private boolean cashCouponIssued;
    private String recentAddressId;
    /** A region picked with no saved address (buyerUpdateRecentAddress without an id): the item's address until another pick. */
    private JSONObject recentRegion;
    private HttpServer http;

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String description) {
            super(description);
            this.code = code;
        }
    }

    public GoodsServer() {
        try (InputStream in = GoodsServer.class.getResourceAsStream("goods-data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Object o : data.getJSONArray("coupons")) {
            JSONObject c = (JSONObject) o;
            stock.put(c.getString("couponId"), c.getIntValue("stock"));
        }
        apis.put("getItemInfo", this::itemInfo);
        apis.put("getItemCommentCard", this::commentCard);
        apis.put("queryCommentList", this::commentList);
        apis.put("getItemBarrages", this::barrages);
        apis.put("getDetailDesc", this::detailDesc);
        apis.put("getRecommendItems", this::recommendItems);
        apis.put("recommend.leftSlipItems", this::leftSlipItems);
        apis.put("getPrimeItems", this::primeItems);
        apis.put("getSellOutSimItems", this::primeItems);
        apis.put("guessYouLikeNewest", this::guessYouLike);
        apis.put("buyerGetAddressList", this::addressList);
        apis.put("buyerUpdateRecentAddress", this::updateRecentAddress);
        apis.put("baseGetSubAddress", this::subAddress);
        apis.put("buyerShopCoupon.queryTheoreticallyAvailableCoupon", this::shopCoupons);
        apis.put("fetchShopCoupon", this::fetchShopCoupon);
        apis.put("buyer.batchFetchShopCoupon", this::batchFetchShopCoupon);
        apis.put("coupon.autoFetchCashCoupon", this::autoFetchCashCoupon);
        apis.put("itemnotice.subscribe", this::subscribeNotice);
        apis.put("live.subscription", this::subscribeLive);
        apis.put("live.fluoroscopyShopLives", this::shopLives);
        apis.put("launch.materialJson", this::bigSale);
        apis.put("search.itemDetailShadowWord", this::shadowWord);
        apis.put("route.precheck", r -> route(r, false));
        apis.put("route.autoroute", r -> route(r, true));
        apis.put("queryVideoPublicUrl", this::videoUrl);
        apis.put("getRegularCustomerSaying", this::customerSaying);
        apis.put("buyerExperience.praise", r -> praise(r, true));
        apis.put("buyerExperience.cancelPraise", r -> praise(r, false));
        apis.put("item.collect", r -> collect(r, true));
        apis.put("item.cancelCollect", r -> collect(r, false));
        apis.put("shop.follow", r -> follow(r, true));
        apis.put("shop.cancelFollow", r -> follow(r, false));
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("goods.server.port", 18989);
        GoodsServer server = new GoodsServer();
        server.start(port);
        System.out.println("goods server on http://" + System.getProperty("goods.server.host", "127.0.0.1") + ":" + server.port());
    }

    /** Binds to goods.server.host, default loopback (0 = a free port), and serves /scope/name/version. */
    public synchronized void start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(System.getProperty("goods.server.host", "127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "goods-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        String name = path.length >= 3 ? path[2] : "";
        JSONObject reply = new JSONObject();
        JSONObject status = new JSONObject();
        status.put("traceId", UUID.randomUUID().toString());
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JSONObject req = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
            Function<JSONObject, Object> api = apis.get(name);
            if (api == null) {
                throw new Fail(404, "未知接口 " + name);
            }
            Object result;
            synchronized (this) {
                result = api.apply(req == null ? new JSONObject() : req);
            }
            status.put("code", 0);
            status.put("description", "success");
            reply.put("result", result);
        } catch (Fail f) {
            status.put("code", f.code);
            status.put("description", f.getMessage());
        } catch (RuntimeException e) {
            status.put("code", 500);
            status.put("description", "服务异常: " + e);
        }
        reply.put("status", status);
        String host = ex.getRequestHeaders().getFirst("Host");
        String text = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
        byte[] out = text.replace("{host}", "http://" + (host != null ? host : "127.0.0.1:" + port())).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- data helpers

    private static JSONObject copy(JSONObject o) {
        return JSON.parseObject(o.toJSONString());
    }

    private JSONObject item(String itemId) {
        JSONObject it = itemId == null ? null : data.getJSONObject("items").getJSONObject(itemId);
        if (it == null) {
            throw new Fail(404, "商品不存在");
        }
        return it;
    }

    private JSONObject shop(String shopId) {
        JSONObject s = shopId == null ? null : data.getJSONObject("shops").getJSONObject(shopId);
        if (s == null) {
            throw new Fail(20002, "店铺不存在");
        }
        return s;
    }

    private static String str(JSONObject req, String... keys) {
        for (String k : keys) {
            String v = req.getString(k);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    private List<JSONObject> comments(String itemId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("itemId").equals(itemId)) {
                list.add(c);
            }
        }
        return list;
    }

    private long praiseCount(JSONObject c) {
        return c.getLongValue("praise") + (praised.contains(c.getString("id")) ? 1 : 0);
    }

    /**
     * Items other than the given one, as recommendation cards; sameShop: null = any. A shop's own list takes its
     * items on sale (allowBuy), the others the data's recommendable items.
     */
    private List<JSONObject> others(String itemId, String shopId, Boolean sameShop) {
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, Object> e : data.getJSONObject("items").entrySet()) {
            JSONObject it = (JSONObject) e.getValue();
            JSONObject info = it.getJSONObject("info").getJSONObject("defaultModel").getJSONObject("itemInfo");
            if (e.getKey().equals(itemId) || !(sameShop == Boolean.TRUE ? info.getBooleanValue("allowBuy") : it.getBooleanValue("recommendable"))) {
                continue;
            }
            String s = it.getString("shopId");
            if (sameShop != null && sameShop != s.equals(shopId)) {
                continue;
            }
            JSONObject card = new JSONObject();
            card.put("itemId", e.getKey());
            card.put("shopId", s);
            card.put("sellerId", s);
            card.put("itemName", info.getString("itemName"));
            card.put("itemMainPic", info.getString("itemHead"));
            card.put("itemImg", info.getString("itemHead"));
            card.put("itemPrice", Math.round(Double.parseDouble(info.getString("itemPrice")) * 100));
            String origin = info.getString("originPrice"); // none: the price is the original one
            card.put("itemOriginalPrice", Math.round(Double.parseDouble(origin != null ? origin : info.getString("itemPrice")) * 100));
            card.put("itemStock", String.valueOf(info.getLongValue("stock")));
            card.put("itemSoldout", info.getLongValue("stock") == 0 ? 1 : 0);
            card.put("spoor", "rec." + e.getKey());
            card.put("viewType", 10001);
            list.add(card);
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(page, 0) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---- item

    private Object itemInfo(JSONObject req) {
        String itemId = str(req, "itemId");
        JSONObject it = item(itemId);
        JSONObject resp = copy(it.getJSONObject("info"));
        JSONObject model = resp.getJSONObject("defaultModel");
        JSONObject info = model.getJSONObject("itemInfo");
        JSONObject shopInfo = model.getJSONObject("shopInfo");
        info.put("userItemCollected", collectedItems.contains(itemId));
        String shopId = shopInfo.getString("shopId");
        boolean followed = followedShops.contains(shopId);
        shopInfo.put("userShopCollected", followed);
        shopInfo.put("syveVanCount", String.valueOf(shopInfo.getLongValue("syveVanCount") + (followed ? 1 : 0)));
        JSONObject limit = info.getJSONObject("buyLimitInfo");
        if (limit != null) {
            limit.put("noticeSubScribed", noticeItems.contains(itemId));
        }
        JSONObject promotion = model.getJSONObject("promotionInfo");
        if (promotion == null) {
            model.put("promotionInfo", new JSONObject());
        } else if (promotion.getJSONArray("coupons") != null) {
            for (Object o : promotion.getJSONArray("coupons")) {
                JSONObject c = (JSONObject) o;
                c.put("alreadyFetchedCount", fetched.getOrDefault(c.getString("couponId"), 0));
            }
        }
        JSONObject delivery = model.getJSONObject("deliveryInfo");
        if (delivery == null) {
            model.put("deliveryInfo", Collections.singletonMap("blockSuccess", false));
        } else {
            JSONObject wanted = req.getJSONObject("buyerAddress");
            JSONObject chosen = new JSONObject();
            int province;
            if (wanted != null && wanted.getString("addressStr") != null) {
                chosen.put("id", wanted.getString("id"));
                chosen.put("addressStr", wanted.getString("addressStr"));
                province = wanted.getIntValue("province");
            } else {
                JSONObject a = recentRegion != null ? recentRegion : addresses().get(0);
                chosen.put("id", a.getString("id"));
                chosen.put("addressStr", a.getString("addressStr"));
                province = a.getJSONObject("address").getIntValue("province");
            }
            delivery.put("chosedAddress", chosen);
            // An item sold only in some provinces is limited for an address elsewhere.
            JSONArray saleProvinces = delivery.getJSONArray("saleProvinces");
            if (saleProvinces != null && !saleProvinces.contains(province)) {
                delivery.put("buyerAreaLimit", true);
                delivery.put("buyerAreaLimitText", delivery.getString("areaLimitText"));
            }
        }
        return resp;
    }

    private Object commentCard(JSONObject req) {
        String itemId = str(req, "itemId");
        item(itemId);
        List<JSONObject> all = comments(itemId);
        JSONObject r = new JSONObject();
        JSONArray list = new JSONArray();
        int good = 0;
        for (JSONObject c : all) {
            if (c.getIntValue("score") >= 4) {
                good++;
            }
            if (list.size() < 3) {
                JSONObject ic = new JSONObject();
                ic.put("commentId", c.getString("id"));
                ic.put("buyerName", c.getString("buyerName"));
                ic.put("buyerHeadImage", c.getString("avatar"));
                ic.put("buyerLevelIcon", c.getString("levelIcon"));
                ic.put("commentScore", c.getIntValue("score"));
                ic.put("commentText", c.getString("text"));
                ic.put("commentSkuTitle", c.getString("skuTitle"));
                ic.put("createTime", c.getString("time"));
                ic.put("itemCommentImgs", c.getJSONArray("imgs"));
                ic.put("videoId", c.getString("videoId"));
                ic.put("videoCoverImg", c.getString("videoCover"));
                ic.put("commentReply", c.getString("reply"));
                ic.put("praiseCount", praiseCount(c));
                ic.put("praised", praised.contains(c.getString("id")));
                if (c.getJSONObject("append") != null) {
                    JSONObject ap = new JSONObject();
                    ap.put("appendCommentText", c.getJSONObject("append").getString("text"));
                    ap.put("intervalDay", c.getJSONObject("append").getString("days"));
                    ic.put("appendComment", ap);
                }
                list.add(ic);
            }
        }
        JSONArray tags = new JSONArray();
        for (JSONObject t : tagCounts(itemId, all)) {
            JSONObject tag = new JSONObject();
            tag.put("tagId", t.getString("tagId"));
            tag.put("tagName", t.getString("tagName"));
            tag.put("tagNum", t.getLongValue("tagNum"));
            tags.add(tag);
        }
        r.put("itemCommentList", list);
        r.put("itemCommentTagList", tags);
        r.put("commentCount", all.size());
        r.put("positiveRate", all.isEmpty() ? "100%" : (good * 100 / all.size()) + "%");
        r.put("commentCardType", 0);
        return r;
    }

    private List<JSONObject> tagCounts(String itemId, List<JSONObject> all) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("commentTags")) {
            JSONObject t = copy((JSONObject) o);
            long n = 0;
            for (JSONObject c : all) {
                if (c.getJSONArray("tags") != null && c.getJSONArray("tags").contains(t.getIntValue("tagId"))) {
                    n++;
                }
            }
            if (n > 0) {
                t.put("tagNum", n);
                out.add(t);
            }
        }
        return out;
    }

    private static boolean matches(JSONObject c, int scoreType) {
        int s = c.getIntValue("score");
        switch (scoreType) {
            case 1: return s >= 4;
            case 2: return s == 3;
            case 3: return s <= 2;
            case 4: return c.getJSONArray("imgs") != null && !c.getJSONArray("imgs").isEmpty();
            case 5: return c.getJSONObject("append") != null;
            case 10: return c.getString("videoId") != null;
            default: return true;
        }
    }

    private Object commentList(JSONObject req) {
        String itemId = str(req, "vItemId", "itemId");
        item(itemId);
        int scoreType = req.getIntValue("scoreType");
        int tagId = req.getIntValue("tagId");
        String skuId = str(req, "skuId");
        String top = str(req, "topCommentId");
        JSONArray exclude = req.getJSONArray("excludeIdList");
        List<JSONObject> all = comments(itemId);
        List<JSONObject> hit = new ArrayList<>();
        JSONObject topComment = null;
        int[] stats = new int[8];
        for (JSONObject c : all) {
            for (int st = 1; st <= 5; st++) {
                if (matches(c, st)) {
                    stats[st]++;
                }
            }
            stats[6] += matches(c, 10) ? 1 : 0;
            stats[7] += c.getBooleanValue("defaultGood") ? 1 : 0;
            if (c.getString("id").equals(top)) {
                topComment = c;
            }
            if (!matches(c, scoreType) || (tagId != 0 && (c.getJSONArray("tags") == null || !c.getJSONArray("tags").contains(tagId)))
                    || (skuId != null && !skuId.equals(c.getString("skuId"))) || (exclude != null && exclude.contains(c.getString("id")))) {
                continue;
            }
            hit.add(c);
        }
        // default good comments (given by the system, no text of the buyer's own) are listed last
        hit.sort((x, y) -> Boolean.compare(x.getBooleanValue("defaultGood"), y.getBooleanValue("defaultGood")));
        int pageNum = req.getIntValue("pageNum");
        int size = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 20;
        List<JSONObject> pageList = page(hit, pageNum, size);
        if (pageNum == 0 && topComment != null) {
            pageList.add(0, topComment);
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : pageList) {
            JSONObject d = new JSONObject();
            JSONObject buyer = new JSONObject();
            buyer.put("buyerName", c.getString("buyerName"));
            buyer.put("buyerAvatar", c.getString("avatar"));
            buyer.put("buyerId", c.getString("buyerId"));
            buyer.put("buyerLevelIcon", c.getString("levelIcon"));
            d.put("buyerVO", buyer);
            d.put("score", c.getIntValue("score"));
            d.put("comment", c.getString("text"));
            JSONObject sku = new JSONObject();
            sku.put("skuTitle", c.getString("skuTitle"));
            d.put("skuList", new JSONArray(List.of(sku)));
            d.put("addTime", c.getString("time"));
            d.put("imageList", c.getJSONArray("imgs"));
            d.put("videoId", c.getString("videoId"));
            d.put("videoCoverImg", c.getString("videoCover"));
            d.put("sellerReplyContent", c.getString("reply"));
            if (c.getJSONObject("append") != null) {
                JSONObject ap = new JSONObject();
                ap.put("addTime", c.getJSONObject("append").getString("time"));
                ap.put("appendContent", c.getJSONObject("append").getString("text"));
                d.put("appendComment", ap);
            }
            list.add(d);
        }
        JSONObject st = new JSONObject();
        st.put("total", all.size());
        st.put("goodNum", stats[1]);
        st.put("mediumNum", stats[2]);
        st.put("badNum", stats[3]);
        st.put("imgNum", stats[4]);
        st.put("appendNum", stats[5]);
        st.put("videoNum", stats[6]);
        st.put("defaultGoodNum", stats[7]);
        JSONObject r = new JSONObject();
        r.put("time", System.currentTimeMillis());
        r.put("commentStats", st);
        r.put("commentList", list);
        r.put("tagList", tagCounts(itemId, all));
        return r;
    }

    private Object barrages(JSONObject req) {
        String itemId = str(req, "itemId");
        item(itemId);
        JSONArray list = new JSONArray();
        for (JSONObject c : comments(itemId)) {
            if (c.getIntValue("score") >= 4) {
                JSONObject b = new JSONObject();
                b.put("barrageId", c.getString("id"));
                b.put("barrageText", c.getString("buyerName") + ": " + c.getString("text"));
                b.put("buyerName", c.getString("buyerName"));
                b.put("buyerHeadImage", c.getString("avatar"));
                b.put("sourceType", 0);
                list.add(b);
            }
        }
        JSONObject r = new JSONObject();
        r.put("itemBarrageList", list);
        return r;
    }

    private Object detailDesc(JSONObject req) {
        JSONObject it = item(str(req, "itemId"));
        JSONObject detail = new JSONObject();
        JSONArray contents = new JSONArray();
        JSONArray desc = it.getJSONArray("desc");
        for (int i = 0; desc != null && i < desc.size(); i++) {
            JSONObject block = copy(desc.getJSONObject(i));
            JSONObject coupon = block.getJSONObject("coupon");
            if (coupon != null) {
                String id = coupon.getString("couponId");
                int n = fetched.getOrDefault(id, 0);
                coupon.put("fetchCount", n);
                coupon.put("statusType", couponState(id));
            }
            contents.add(block);
        }
        detail.put("itemContents", contents);
        detail.put("itemCates", it.getJSONArray("cates") == null ? new JSONArray() : it.getJSONArray("cates"));
        JSONObject r = new JSONObject();
        r.put("itemDetail", detail);
        return r;
    }

    // ---- recommendations

    private Object recommendItems(JSONObject req) {
        String itemId = str(req, "itemId");
        String shopId = str(req, "shopId");
        JSONObject r = new JSONObject();
        Integer type = shop(shopId).getInteger("recommendType");
        r.put("recommendType", type == null ? 1 : type);
        List<JSONObject> shopItems = others(itemId, shopId, true);
        r.put("recItemList", page(shopItems, 0, 9));
        r.put("primeItemList", page(shopItems, 0, 6));
        return r;
    }

    private Object leftSlipItems(JSONObject req) {
        String itemId = str(req, "itemId");
        String shopId = str(req, "sellerId");
        int page = firstPageIsOne(req);
        JSONObject r = new JSONObject();
        r.put("shopItems", page(others(itemId, shopId, true), page, 6));
        r.put("recItems", page(others(itemId, shopId, false), page, 6));
        return r;
    }

    private Object primeItems(JSONObject req) {
        String itemId = str(req, "itemId");
        int limit = req.getIntValue("limit") > 0 ? req.getIntValue("limit") : 10;
        List<JSONObject> all = others(itemId, str(req, "shopId"), null);
        int page = firstPageIsOne(req);
        JSONObject r = new JSONObject();
        r.put("itemListTitle", "相似好货");
        r.put("primeItemList", page(all, page, limit));
        r.put("lastPage", (page + 1) * limit >= all.size());
        return r;
    }

    /** Recommendation callers count pages from 1. */
    private static int firstPageIsOne(JSONObject req) {
        return Math.max(req.getIntValue("page"), 1) - 1;
    }

    private Object guessYouLike(JSONObject req) {
        JSONObject params = req.getJSONObject("params") == null ? new JSONObject() : req.getJSONObject("params");
        List<JSONObject> all = others(str(params, "itemId"), null, null);
        int page = firstPageIsOne(req);
        JSONObject r = new JSONObject();
        r.put("items", page(all, page, 6));
        r.put("lastPage", (page + 1) * 6 >= all.size());
        JSONObject style = new JSONObject();
        style.put("titleBackground", data.getString("guessTitleBackground"));
        r.put("styleInfo", style);
        return r;
    }

    // ---- addresses

    private List<JSONObject> addresses() {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("addresses")) {
            JSONObject a = copy((JSONObject) o);
            if (a.getString("id").equals(recentAddressId)) {
                list.add(0, a);
            } else {
                list.add(a);
            }
        }
        return list;
    }

    private Object addressList(JSONObject req) {
        String chosen = str(req, "buyerAddressId");
        List<JSONObject> list = addresses();
        String selected = chosen != null ? chosen : list.get(0).getString("id");
        for (JSONObject a : list) {
            a.put("isSelect", a.getString("id").equals(selected) ? 1 : 0);
        }
        return list;
    }

    private Object updateRecentAddress(JSONObject req) {
        String id = str(req, "buyer_address_id", "buyerAddressId");
        if (id == null) {
            recentRegion = region(req);
            return new JSONObject();
        }
        for (JSONObject a : addresses()) {
            if (a.getString("id").equals(id)) {
                recentAddressId = id;
                recentRegion = null;
                return new JSONObject();
            }
        }
        throw new Fail(30001, "地址不存在");
    }

    /** The request's region codes as an address, its text the regions' names joined as the picker joins them. */
    private JSONObject region(JSONObject req) {
        JSONObject codes = new JSONObject();
        StringBuilder text = new StringBuilder();
        String parent = "1";
        for (String level : new String[] {"province", "city", "area", "town"}) {
            int code = req.getIntValue(level);
            codes.put(level, code);
            JSONArray children = data.getJSONObject("regions").getJSONArray(parent);
            for (int i = 0; children != null && i < children.size(); i++) {
                if (children.getJSONObject(i).getIntValue("id") == code) {
                    text.append(children.getJSONObject(i).getString("value"));
                }
            }
            parent = String.valueOf(code);
        }
        JSONObject a = new JSONObject();
        a.put("addressStr", text.toString());
        a.put("address", codes);
        return a;
    }

    private Object subAddress(JSONObject req) {
        String parent = str(req, "addressId");
        JSONArray children = data.getJSONObject("regions").getJSONArray(parent == null ? "1" : parent);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; children != null && i < children.size(); i++) {
            JSONObject c = new JSONObject();
            c.put("id", children.getJSONObject(i).getIntValue("id"));
            c.put("value", children.getJSONObject(i).getString("value"));
            c.put("select", false);
            list.add(c);
        }
        return list;
    }

    // ---- coupons

    private JSONObject coupon(String couponId) {
        for (Object o : data.getJSONArray("coupons")) {
            if (((JSONObject) o).getString("couponId").equals(couponId)) {
                return (JSONObject) o;
            }
        }
        throw new Fail(40004, "优惠券不存在");
    }

    /** 0 can fetch, 1 fetched and more allowed, 2 fetched up to the limit, 3 none left. */
    private int couponState(String couponId) {
        JSONObject c = coupon(couponId);
        int n = fetched.getOrDefault(couponId, 0);
        if (n >= c.getIntValue("buyerLimit")) {
            return 2;
        }
        if (stock.get(couponId) <= 0) {
            return 3;
        }
        return n > 0 ? 1 : 0;
    }

    private int take(String couponId) {
        int state = couponState(couponId);
        if (state == 2) {
            throw new Fail(40001, "您已领取过该优惠券");
        }
        if (state == 3) {
            throw new Fail(40002, "优惠券已抢光");
        }
        stock.put(couponId, stock.get(couponId) - 1);
        fetched.merge(couponId, 1, Integer::sum);
        return couponState(couponId);
    }

    private Object shopCoupons(JSONObject req) {
        String shopId = str(req, "shop_id", "shopId");
        shop(shopId);
        JSONArray got = new JSONArray();
        JSONArray notGot = new JSONArray();
        for (Object o : data.getJSONArray("coupons")) {
            JSONObject c = (JSONObject) o;
            if (!c.getString("shopId").equals(shopId)) {
                continue;
            }
            JSONObject m = copy(c);
            int state = couponState(c.getString("couponId"));
            m.put("buyerFetchStatus", state);
            m.put("type", "shop");
            boolean held = fetched.containsKey(c.getString("couponId"));
            if (!held) {
                m.remove("jumpUrl"); // a use link only for a coupon the buyer holds
            }
            (held ? got : notGot).add(m);
        }
        JSONObject r = new JSONObject();
        r.put("alreadyFetchedBuyerCouponList", got);
        r.put("unFetchedBuyerCouponList", notGot);
        return r;
    }

    private Object fetchShopCoupon(JSONObject req) {
        String id = str(req, "couponId");
        int state = take(id);
        JSONObject r = new JSONObject();
        r.put("stock", stock.get(id));
        r.put("could_continue_fetch", state == 1);
        r.put("buyer_coupon_status", state);
        return r;
    }

    private Object batchFetchShopCoupon(JSONObject req) {
        JSONArray ok = new JSONArray();
        JSONArray failed = new JSONArray();
        JSONArray list = req.getJSONArray("couponQueryList");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject q = list.getJSONObject(i);
            String id = q.getString("couponId");
            try {
                take(id);
                JSONObject c = coupon(id);
                JSONObject sc = new JSONObject();
                sc.put("full", Math.round(c.getDoubleValue("full") * 100));
                sc.put("reduce", Math.round(c.getDoubleValue("reduce") * 100));
                sc.put("full_in_yuan", c.getFloatValue("full"));
                sc.put("reduce_in_yuan", c.getFloatValue("reduce"));
                JSONObject vo = new JSONObject();
                vo.put("shopCoupon", sc);
                ok.add(vo);
            } catch (Fail f) {
                JSONObject fc = new JSONObject();
                fc.put("code", f.code == 40001 ? 122 : 123);
                fc.put("couponId", id);
                fc.put("shopId", q.getString("shopId"));
                fc.put("retailId", q.getString("retailId"));
                fc.put("message", f.getMessage());
                failed.add(fc);
            }
        }
        JSONObject r = new JSONObject();
        r.put("resultVOList", ok);
        r.put("failedCouponList", failed);
        r.put("tip", ok.isEmpty() ? null : "已为您领取" + ok.size() + "张优惠券");
        return r;
    }

    private Object autoFetchCashCoupon(JSONObject req) {
        JSONObject r = new JSONObject();
        JSONArray list = new JSONArray();
        if (!cashCouponIssued) {
            cashCouponIssued = true;
            list.add(copy(data.getJSONObject("newBuyerCashCoupon")));
        }
        r.put("cashCouponFetchList", list);
        return r;
    }

    // ---- subscriptions, praise, collect, follow

    private Object subscribeNotice(JSONObject req) {
        String itemId = str(req, "itemId");
        JSONObject limit = item(itemId).getJSONObject("info").getJSONObject("defaultModel").getJSONObject("itemInfo").getJSONObject("buyLimitInfo");
        // Type 1 asks for a pre-sale item's sale start (limit status 6), type 3 for a sold-out item's arrival (status 2).
        int type = req.getIntValue("subscribeType");
        boolean preSale = type == 1;
        JSONObject r = new JSONObject();
        if (limit == null || limit.getIntValue("limitStatus") != (preSale ? 6 : type == 3 ? 2 : -1)) {
            r.put("success", false);
            r.put("toastMessage", "该商品暂不支持订阅");
            return r;
        }
        boolean fresh = noticeItems.add(itemId);
        r.put("success", true);
        if (preSale) {
            r.put("toastMessage", fresh ? "订阅成功，开售前将提醒您" : "您已订阅过开售提醒");
            r.put("buyButtonText", "已设置提醒");
        } else {
            r.put("toastMessage", fresh ? "订阅成功，到货后将通知您" : "您已订阅过到货提醒");
            r.put("buyButtonText", "已订阅");
        }
        return r;
    }

    private Object subscribeLive(JSONObject req) {
        String id = str(req, "id");
        for (Object o : data.getJSONArray("lives")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                liveSubscriptions.add(id);
                return Boolean.TRUE;
            }
        }
        throw new Fail(50001, "直播不存在");
    }

    private Object shopLives(JSONObject req) {
        String shopId = str(req, "shopId");
        shop(shopId);
        JSONArray list = new JSONArray();
        int living = 0;
        for (Object o : data.getJSONArray("lives")) {
            JSONObject l = (JSONObject) o;
            if (l.getString("shopId").equals(shopId)) {
                JSONObject c = copy(l);
                c.remove("shopId");
                c.put("subscribed", liveSubscriptions.contains(l.getString("id")) ? 1 : 0);
                living |= l.getBooleanValue("living") ? 1 : 0;
                list.add(c);
            }
        }
        JSONObject r = new JSONObject();
        // 1: a live is on; 2: only lives not yet started (subscribable); 0: none
        r.put("living", living == 0 && !list.isEmpty() ? 2 : living);
        r.put("liveList", list);
        return r;
    }

    private Object praise(JSONObject req, boolean on) {
        String id = str(req, "id");
        for (Object o : data.getJSONArray("comments")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                JSONObject r = new JSONObject();
                r.put("result", on ? praised.add(id) : praised.remove(id));
                return r;
            }
        }
        throw new Fail(60001, "评价不存在");
    }

    private Object collect(JSONObject req, boolean on) {
        JSONArray ids = req.getJSONArray("productIds");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            item(ids.getString(i));
            if (on) {
                collectedItems.add(ids.getString(i));
            } else {
                collectedItems.remove(ids.getString(i));
            }
        }
        JSONObject r = new JSONObject();
        r.put("collected", on);
        r.put("count", collectedItems.size());
        return r;
    }

    private Object follow(JSONObject req, boolean on) {
        String shopId = str(req, "shopId");
        shop(shopId);
        JSONObject r = new JSONObject();
        boolean changed = on ? followedShops.add(shopId) : followedShops.remove(shopId);
        r.put("success", on || changed);
        r.put("hasCollect", followedShops.contains(shopId));
        return r;
    }

    // ---- shop, material, search words, routes, videos

    private Object bigSale(JSONObject req) {
        JSONObject ext = req.getJSONObject("exhibitBehaviorParam");
        String itemId = ext == null || ext.getJSONObject("behaviorExtend") == null ? null : ext.getJSONObject("behaviorExtend").getString("itemId");
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("bigSale")) {
            JSONObject b = (JSONObject) o;
            JSONArray items = b.getJSONArray("itemIds");
            if (items == null || items.contains(itemId)) {
                JSONObject c = copy(b);
                c.remove("itemIds");
                list.add(c);
            }
        }
        JSONObject banner = new JSONObject();
        banner.put("dataList", list);
        JSONObject d = new JSONObject();
        d.put("item_detail_promotion_banner", banner);
        JSONObject r = new JSONObject();
        r.put("data", d);
        return r;
    }

    private Object shadowWord(JSONObject req) {
        JSONObject it = item(str(req, "itemId"));
        String word = it.getString("searchWord");
        JSONObject r = new JSONObject();
        r.put("keyword", word);
        r.put("showKeyword", word == null ? null : "搜索 " + word);
        r.put("showSearchBoxFlag", word == null ? 0 : 1);
        r.put("materialKey", "shadow." + it.getString("shopId"));
        r.put("materialId", 1);
        r.put("needShowKeywordInNext", word != null);
        return r;
    }

    private Object route(JSONObject req, boolean auto) {
        String master = str(req, "masterShopId");
        String itemId = str(req, "itemId");
        JSONObject chain = data.getJSONObject("chainStores").getJSONObject(master == null ? "" : master);
        JSONObject r = new JSONObject();
        if (chain == null) {
            r.put("recommendType", 2);
            r.put("recommendItemId", itemId);
            return r;
        }
        Double lat = req.getDouble("lat");
        Double lng = req.getDouble("lng");
        if (!auto || lat == null || lng == null) {
            r.put("recommendType", auto ? 3 : 4);
            r.put("targetUrl", chain.getString("listUrl"));
            return r;
        }
        JSONObject best = null;
        double bestD = Double.MAX_VALUE;
        for (Object o : chain.getJSONArray("branches")) {
            JSONObject b = (JSONObject) o;
            double d = Math.pow(b.getDoubleValue("lat") - lat, 2) + Math.pow(b.getDoubleValue("lng") - lng, 2);
            if (d < bestD) {
                bestD = d;
                best = b;
            }
        }
        r.put("recommendType", best.getString("itemId") != null ? 2 : 1);
        r.put("recommendItemId", best.getString("itemId"));
        r.put("targetUrl", best.getString("shopUrl"));
        return r;
    }

    private Object videoUrl(JSONObject req) {
        JSONObject v = data.getJSONObject("videos").getJSONObject(str(req, "id") == null ? "" : str(req, "id"));
        if (v == null) {
            throw new Fail(70001, "视频不存在");
        }
        JSONObject r = new JSONObject();
        r.put("videos", copy(v));
        return r;
    }

    private Object customerSaying(JSONObject req) {
        JSONObject s = shop(str(req, "shopId")).getJSONObject("saying");
        JSONObject r = new JSONObject();
        if (s != null) {
            r.put("saying", copy(s));
            r.put("sayingNum", s.getLongValue("visits"));
        }
        return r;
    }
}
