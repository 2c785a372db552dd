/*
 * Stand-in for the operator's game server: the order and payment paths (pchannel/ orders and channel-pay
 * notices, pout/ point pay, uchannel/get-channel-param) and the cash-out/KYC paths (pcash/) of both SDKs.
 * A Play purchase notice is checked as far as this machine can: the order exists, signed_data parses, is
 * purchased, names the order's goods and its token pays no other order; google_signature can't be checked
 * (Google's key for the app isn't here). The Play licence key (data.key) is answered empty, which the client
 * ignores. Delivery to the game server (notify_cp_url) is recorded, not sent.
 * Settings read per request: operator.server.countries ("US,JP"), operator.server.paytypes ("PH:GCASH,BANK;ID:OVO"),
 * operator.server.params (the SG SDK's online settings, "key=value;...", default "thirdpay=yes": players may pay
 * with SG points), operator.server.prices (goods prices beside setGoodsPrice, "gem_1=1.99,gem_2=4.99").
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.OperatorServer.*;

final class PayRoutes {
    private PayRoutes() {}

    private static long orderSeq;

    static void register(OperatorServer s) {
        Map<String, Handler> rt = s.routes;
        s.dataEnvelope.add("uchannel/get-channel-param/");
        s.dataEnvelope.add("pcash/");
        s.refusedAsHttpError.add("pchannel/order/channel_pay/");
        Map<String, String> usedTokens = new LinkedHashMap<>(); // purchase token -> order id

        rt.put("uchannel/get-channel-param/", r -> {
            List<String> countries = new ArrayList<>();
            for (String c : System.getProperty("operator.server.countries", "").split(",")) if (!c.isBlank()) countries.add(c.trim());
            return map("countryCode", countries, "key", "");
        });
        rt.put("pchannel/order/create", r -> {
            Account a = s.checkToken(r.need("access_token"), r.get("uid"));
            if (!r.get("cp_uid").isEmpty() && !r.get("cp_uid").equals(String.valueOf(a.cpUid))) {
                throw new Fail(BAD_PARAM, "cp_uid does not match the account");
            }
            r.need("goods_id");
            String tradeNo = String.format("%d%04d", System.currentTimeMillis(), ++orderSeq % 10000);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("tradeNo", tradeNo);
            o.put("uid", a.uid);
            o.put("cpUid", a.cpUid);
            for (String k : new String[] {"goods_id", "role_id", "server_id", "cp_order_id", "notify_cp_url", "order_type",
                    "pay_description", "channel_ext_info"}) {
                o.put(k, r.get(k));
            }
            o.put("createTime", System.currentTimeMillis());
            o.put("paid", false);
            o.put("delivered", false);
            s.orders.put(tradeNo, o);
            Map<String, Object> info = map("code", "0", "msg", "success", "channelUid", String.valueOf(a.uid), "tradeNo", tradeNo);
            if (!r.get("channel_ext_info").isEmpty()) info.put("extInfo", r.get("channel_ext_info"));
            return map("orderInfo", info);
        });
        rt.put("pchannel/order/channel_pay/", r -> {
            Map<?, ?> purchase = new LinkedHashMap<>();
            if (!r.get("signed_data").isEmpty()) {
                Object p;
                try { p = Json.parse(r.get("signed_data")); } catch (RuntimeException e) { p = null; }
                if (!(p instanceof Map)) throw new Fail(BAD_PURCHASE, "signed_data is not a purchase");
                purchase = (Map<?, ?>) p;
            }
            Map<String, Object> o = null;
            for (Object id : new Object[] {r.get("order_id"), purchase.get("obfuscatedProfileId"), purchase.get("obfuscatedAccountId")}) {
                if (o == null && id != null) o = s.orders.get(id.toString());
            }
            if (o == null) throw new Fail(NO_ORDER, "unknown order");
            String token = r.any("purchase_token");
            if (token.isEmpty() && purchase.get("purchaseToken") != null) token = purchase.get("purchaseToken").toString();
            if (token.isEmpty()) throw new Fail(BAD_PURCHASE, "no purchase token");
            if (purchase.get("purchaseState") != null && !"0".equals(purchase.get("purchaseState").toString())) {
                throw new Fail(BAD_PURCHASE, "purchase not completed");
            }
            if (purchase.get("productId") != null && !purchase.get("productId").toString().equals(o.get("goods_id"))) {
                throw new Fail(BAD_PURCHASE, "purchase is for other goods");
            }
            String used = usedTokens.get(token);
            if (used != null && !used.equals(o.get("tradeNo"))) throw new Fail(BAD_PURCHASE, "purchase already used");
            usedTokens.put(token, (String) o.get("tradeNo"));
            o.put("purchaseToken", token);
            paid(o, r.get("signed_data").isEmpty() ? "bazaar" : "google");
            return map("orderId", o.get("tradeNo"));
        });
        rt.put("pchannel/all_powerful/", r -> {
            Map<String, Object> o = s.orders.get(r.any("orderId", "order_id"));
            if (o == null) throw new Fail(NO_ORDER, "unknown order");
            o.put("channelOrderId", r.any("channelOrderId", "channel_order_id"));
            o.put("extInfo", r.get("extInfo"));
            return map("orderId", o.get("tradeNo"));
        });
        rt.put("pout/info/param/confirm", r -> {
            List<Object> params = new ArrayList<>();
            for (String kv : System.getProperty("operator.server.params", "thirdpay=yes").split(";")) {
                String[] p = kv.split("=", 2);
                if (p.length == 2 && !p[0].isBlank()) params.add(map("paramKey", p[0].trim(), "paramValue", p[1].trim()));
            }
            return map("paramInfoList", params);
        });
        rt.put("pout/info/good/price", r -> map("price", price(s, r.need("good_id"))));
        rt.put("pout/info/sg_pay/pre_data", r -> {
            Account a = s.checkToken(r.need("access_token"), r.get("uid"));
            Map<String, Object> m = map("sgPoint", String.valueOf(a.points));
            if (!r.get("good_id").isEmpty()) m.put("price", price(s, r.get("good_id")));
            return m;
        });
        rt.put("pout/p_order/purchase_order/sg_pay", r -> {
            Account a = s.checkToken(r.need("access_token"), r.get("uid"));
            Map<String, Object> o = s.orders.get(r.need("order_id"));
            if (o == null || !o.get("uid").equals(a.uid)) throw new Fail(NO_ORDER, "unknown order");
            if (!Boolean.TRUE.equals(o.get("paid"))) {
                long cost = Math.round(Double.parseDouble(price(s, (String) o.get("goods_id"))) * 100);
                if (a.points < cost) throw new Fail(NO_POINTS, "not enough points");
                a.points -= cost;
                paid(o, "sgpoint");
            }
            return map("orderId", o.get("tradeNo"));
        });

        rt.put("pcash/cash/client/kyc/query", r -> {
            Map<String, Object> k = s.kyc.get(s.checkToken(r.need("accessToken"), r.get("uid")).uid);
            if (k == null) throw new Fail(NO_KYC, "no KYC record");
            return new LinkedHashMap<>(k);
        });
        rt.put("pcash/cash/client/kyc/send/code", r -> {
            s.checkToken(r.need("accessToken"), r.get("uid"));
            r.need("nationCode");
            s.issueCode(r.need("phone"));
            return null;
        });
        rt.put("pcash/cash/client/kyc/create", r -> {
            Account a = s.checkToken(r.need("accessToken"), r.get("uid"));
            if (s.kyc.containsKey(a.uid)) throw new Fail(KYC_EXISTS, "KYC record exists");
            Map<String, Object> k = map("appId", r.get("appId"), "uid", String.valueOf(a.uid), "cardId", r.need("cardId"),
                    "cardFront", r.need("cardFront"), "cardBack", r.need("cardBack"), "cardName", r.need("cardName"),
                    "birthday", r.get("birthday"), "sex", r.get("sex"), "phone", r.need("phone"), "region", r.get("region"),
                    "countryCode", r.get("countryCode"), "nationCode", r.get("nationCode"), "status", 0,
                    "createTime", System.currentTimeMillis());
            s.useCode(r.get("phone"), r.get("code"));
            s.kyc.put(a.uid, k);
            return null;
        });
        rt.put("pcash/cash/client/kyc/update", r -> {
            Map<String, Object> k = s.kyc.get(s.checkToken(r.need("accessToken"), r.get("uid")).uid);
            if (k == null) throw new Fail(NO_KYC, "no KYC record");
            for (String f : new String[] {"cardId", "cardName", "cardFront", "cardBack"}) if (!r.get(f).isEmpty()) k.put(f, r.get(f));
            k.put("status", 0); // back to waiting for the audit
            k.put("updateTime", System.currentTimeMillis());
            return null;
        });
        rt.put("pcash/cash/client/applyPayment", r -> {
            Account a = s.checkToken(r.need("accessToken"), r.get("uid"));
            if (!s.kyc.containsKey(a.uid)) throw new Fail(NO_KYC, "no KYC record");
            String tradeNo = r.need("tradeNo");
            if (s.cashOrders.containsKey(tradeNo)) throw new Fail(DUPLICATE, "tradeNo already applied");
            if (!r.need("amount").matches("\\d+(\\.\\d+)?") || Double.parseDouble(r.get("amount")) <= 0) {
                throw new Fail(BAD_PARAM, "amount invalid");
            }
            r.need("payType");
            r.need("countryCode");
            Map<String, Object> c = new LinkedHashMap<>(r.p);
            c.remove("accessToken");
            c.put("status", "applied");
            s.cashOrders.put(tradeNo, c);
            return map("tradeNo", tradeNo);
        });
        rt.put("pcash/cash/client/getPayData", r -> {
            String country = r.need("countryCode");
            for (String entry : System.getProperty("operator.server.paytypes", "").split(";")) {
                String[] kv = entry.split(":");
                if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(country)) {
                    List<Object> types = new ArrayList<>();
                    for (String t : kv[1].split(",")) types.add(map("countryCode", kv[0].trim(), "payType", t.trim()));
                    return map("payTypeList", types);
                }
            }
            throw new Fail(BAD_PARAM, "no cash-out for country " + country);
        });
    }

    private static String price(OperatorServer s, String goodsId) throws Fail {
        String p = s.prices.get(goodsId);
        for (String kv : System.getProperty("operator.server.prices", "").split(",")) {
            String[] g = kv.split("=", 2);
            if (p == null && g.length == 2 && g[0].trim().equals(goodsId)) p = g[1].trim();
        }
        if (p == null) throw new Fail(NO_GOODS, "goods not sold here: " + goodsId);
        return p;
    }

    private static void paid(Map<String, Object> o, String way) {
        o.put("paid", true);
        o.put("payWay", way);
        o.put("paidTime", System.currentTimeMillis());
        o.put("delivered", true); // the stand-in has no game server to call at notify_cp_url
    }
}
