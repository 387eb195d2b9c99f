// 替身（厂家后台）的接口：轮胎销售、保险卡、全国联保。
package com.example.jereh.stubserver;

import static com.example.jereh.stubserver.Store.L;
import static com.example.jereh.stubserver.Store.S;
import static com.example.jereh.stubserver.Store.copy;
import static com.example.jereh.stubserver.Store.data;
import static com.example.jereh.stubserver.Store.empty;
import static com.example.jereh.stubserver.Store.msg;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** 轮胎销售（含客户确认）、保险卡、全国联保 */
class SaleApi {
	static final long WAIT = 1000311, DONE = 1000312;

	static void register(Map<String, StubServer.Api> m) {
		m.put("gzlt/comm/esSailTireInfoApp", SaleApi::tireInfo);
		m.put("gzlt/comm/esSailTireMbrInfoApp", SaleApi::customerInfo);
		m.put("gzlt/comm/esSailSubmitApp", SaleApi::submit);
		m.put("gzlt/comm/esSailDsJsonApp", SaleApi::confirmInfo);
		m.put("stub/confirmSale", SaleApi::confirm);
		m.put("gzlt/comm/esSailListJson", SaleApi::list);
		m.put("gzlt/comm/deleteEsSail", SaleApi::cancel);
		m.put("gzlt/comm/esSailJsonApp", SaleApi::info);
		m.put("gzlt/insurance/esInsuranceCardSubmit", SaleApi::insuranceCard);
		m.put("gzlt/eit/esEitTireMatchJson", SaleApi::match);
		m.put("gzlt/eit/esEitRecordSubmitAndroid", SaleApi::eitSubmit);
	}

	/** 入库超过 n 个月 */
	static boolean older(JsonObject t, int months) {
		return LocalDate.parse(S(t, "inDate")).plusMonths(months).isBefore(LocalDate.now());
	}

	/** 轮胎信息：isTrans 他店调货，isNine / isThree 入库超 9 / 3 个月 */
	static JsonObject tireView(JsonObject t, long networkId) {
		JsonObject o = copy(t, "inputType", "inDate", "guaranteed", "networkId");
		o.addProperty("isTrans", L(t, "networkId") != networkId ? 1 : 0);
		o.addProperty("isNine", older(t, 9) ? 1 : 0);
		o.addProperty("isThree", older(t, 3) ? 1 : 0);
		return o;
	}

	/** status 1 可销售，0 已销售，-1 无此胎 */
	static JsonObject tireInfo(Store s, Req r) {
		JsonObject t = s.find("tires", "tireNo", r.s("TireNo")), out = new JsonObject(), d = data(out);
		if (t == null) {
			d.addProperty("status", -1);
			return out;
		}
		t.addProperty("inputType", r.l("inputType"));	// 扫码 1 / 手输 2，提交时按它算积分
		d.addProperty("status", L(t, "sailId") > 0 ? 0 : 1);
		d.add("obj", tireView(t, r.l("networkId")));
		return out;
	}

	/** 客户审核状态（0 未审核，1 通过，2 不通过）；isPoint 1 = 客户即本店账号，不产生积分 */
	static JsonObject customerInfo(Store s, Req r) {
		JsonObject c = s.must("customers", "mbrId", r.l("mbrId"), "客户不存在");
		if (r.s("mbrMobile") != null && !r.s("mbrMobile").equals(S(c, "mbrMobile")))
			throw new Fail("客户信息不符");
		JsonObject out = new JsonObject(), d = data(out);
		d.addProperty("status", L(c, "auditStatus"));
		d.addProperty("isPoint", S(c, "mbrMobile").equals(r.s("acctNo")) ? 1 : 0);
		return out;
	}

	static JsonObject submit(Store s, Req r) {
		JsonObject en = r.bean("en");
		List<JsonObject> goods = r.list("orderGoods");
		JsonObject c = s.must("customers", "mbrId", L(en, "roleTypeId"), "客户不存在");
		if (L(c, "auditStatus") != 1)
			throw new Fail(L(c, "auditStatus") == 0 ? "车主信息未审核" : "车主信息审核未通过");
		JsonObject n = s.network(L(en, "networkId"));
		if (goods.isEmpty())
			throw new Fail("请添加轮胎");
		boolean same = S(c, "mbrMobile").equals(S(s.get("accounts", "acctId", r.l("userId")), "networkAcct"));
		List<JsonObject> tires = new ArrayList<>();
		for (JsonObject g : goods) {
			JsonObject t = s.find("tires", "tireNo", S(g, "tireNo"));
			if (t == null)
				throw new Fail("不存在此胎：" + S(g, "tireNo"));
			if (L(t, "sailId") > 0 || tires.contains(t))
				throw new Fail("轮胎已销售：" + S(g, "tireNo"));
			tires.add(t);
		}
		long id = s.next("sales", "sailId"), points = 0, coupon = 0;
		JsonArray lines = new JsonArray();
		for (JsonObject t : tires) {
			JsonObject l = tireView(t, L(n, "networkId"));
			long in = L(t, "inputType");
			boolean none = same || L(l, "isTrans") == 1 || in == 1 && older(t, 9) || in == 2 && older(t, 3);
			l.addProperty("points", none ? 0 : L(t, "points"));
			l.addProperty("sailId", id);
			l.remove("isNine");
			l.remove("isThree");
			points += L(l, "points");
			coupon += L(l, "couponAmount");
			t.addProperty("sailId", id);
			lines.add(l);
		}
		JsonObject sale = new JsonObject();
		sale.addProperty("sailId", id);
		sale.addProperty("sailNo", Store.no("XS", id));
		sale.addProperty("sailTime", Store.now());
		sale.addProperty("sailStatus", WAIT);
		sale.addProperty("sailStatusName", "待确认");
		sale.addProperty("networkId", L(n, "networkId"));
		sale.addProperty("mbrMobile", S(c, "mbrMobile"));
		sale.addProperty("sailNum", tires.size());
		sale.addProperty("amount", String.valueOf(coupon));
		sale.addProperty("totalPoints", String.valueOf(points));
		sale.add("lines", lines);
		s.t("sales").add(sale);
		JsonObject out = new JsonObject();
		out.add("en", sale);
		return out;
	}

	static JsonObject sale(Store s, long id) {
		return s.must("sales", "sailId", id, "订单不存在");
	}

	/** 客户是否已确认（sailStatus）：已确认时 currentPoint 为本单积分，totalPoint 为网点累计积分 */
	static JsonObject confirmInfo(Store s, Req r) {
		JsonObject x = sale(s, r.l("sailId")), out = new JsonObject(), d = data(out);
		d.addProperty("sailStatus", L(x, "sailStatus"));
		d.addProperty("currentPoint", L(x, "sailStatus") == DONE ? L(x, "totalPoints") : 0);
		d.addProperty("totalPoint", L(s.network(L(x, "networkId")), "totalPoint"));
		return out;
	}

	/** 客户在自己的 App 里确认销售：订单完成，网点得积分，有代金券的生成一条代金券记录 */
	static JsonObject confirm(Store s, Req r) {
		JsonObject x = sale(s, r.l("sailId"));
		if (L(x, "sailStatus") != WAIT)
			throw new Fail("订单已确认");
		x.addProperty("sailStatus", DONE);
		x.addProperty("sailStatusName", "已完成");
		s.award(L(x, "networkId"), L(x, "totalPoints"));
		if (L(x, "amount") > 0) {
			JsonObject q = new JsonObject();
			long id = s.next("coupons", "recordId");
			q.addProperty("recordId", id);
			q.addProperty("networkId", L(x, "networkId"));
			q.addProperty("couponNo", Store.no("QJ", id));
			q.addProperty("sailNo", S(x, "sailNo"));
			q.addProperty("totalAmount", L(x, "amount"));
			q.addProperty("auditStatus", 0);
			q.addProperty("createDate", Store.now());
			s.t("coupons").add(q);
		}
		return msg("客户已确认");
	}

	/** 按状态、网点；关键字为 "yyyy.MM" 时按销售月份，否则按单号或胎号 */
	static JsonObject list(Store s, Req r) {
		String kw = r.s("filter.keyWord"), month = Store.month(kw);
		List<JsonObject> l = s.where("sales", x -> L(x, "sailStatus") == r.l("sailStatus") && L(x, "networkId") == r.l("networkId")
				&& (month != null ? S(x, "sailTime").startsWith(month) : Store.has(x, kw, "sailNo") || hasTire(x, kw)));
		l.sort(Comparator.comparing((JsonObject x) -> S(x, "sailTime")).reversed());
		return Store.rows(l);
	}

	static boolean hasTire(JsonObject x, String kw) {
		for (JsonElement e : x.getAsJsonArray("lines"))
			if (S(e.getAsJsonObject(), "tireNo").contains(kw.trim()))
				return true;
		return false;
	}

	/** 取消待确认的订单，轮胎回到库存 */
	static JsonObject cancel(Store s, Req r) {
		JsonObject x = sale(s, r.l("keyId"));
		if (L(x, "sailStatus") != WAIT)
			throw new Fail("订单已完成，不能取消");
		for (JsonElement e : x.getAsJsonArray("lines")) {
			JsonObject t = s.find("tires", "tireNo", S(e.getAsJsonObject(), "tireNo"));
			if (t != null)
				t.remove("sailId");
		}
		s.t("sales").remove(x);
		return msg("取消成功");
	}

	static JsonObject info(Store s, Req r) {
		JsonObject x = sale(s, r.l("sailId")), out = new JsonObject(), d = data(out);
		d.add("obj", x);
		d.add("slist1", x.get("lines"));
		return out;
	}

	/** 保险卡：车头与轮胎照片都要有，轮胎须有销售记录且可投保；已有卡则返回原卡 */
	static JsonObject insuranceCard(Store s, Req r) {
		JsonObject en = r.bean("en"), head = r.bean("headPlatePic"), pic = r.bean("tirePic");
		if (empty(S(head, "fileName")) || empty(S(pic, "fileName")))
			throw new Fail("请上传车头照片和轮胎照片");
		String no = S(en, "tireNo");
		long sid = L(en, "sailId");
		JsonObject line = null;
		for (JsonObject x : s.t("sales"))
			if (sid == 0 || L(x, "sailId") == sid)
				for (JsonElement e : x.getAsJsonArray("lines"))
					if (S(e.getAsJsonObject(), "tireNo").equals(no))
						line = e.getAsJsonObject();
		if (line == null)
			throw new Fail("该轮胎没有销售记录");
		if (L(line, "canInsurance") != 1 || L(line, "areaOk") == 0 || L(line, "timeOk") == 0)
			throw new Fail("该轮胎不可生成保险卡");
		JsonObject card = s.find("insuranceCards", "tireNo", no), out = new JsonObject();
		if (card == null) {
			long id = s.next("insuranceCards", "insuranceId");
			card = en.deepCopy();
			card.addProperty("insuranceId", id);
			card.addProperty("insuranceQrCode", "insuranceNo:" + Store.no("BX", id) + ",tireNo:" + no);
			card.addProperty("headPlatePic", S(head, "pathName") + S(head, "fileName"));
			card.addProperty("tirePic", S(pic, "pathName") + S(pic, "fileName"));
			s.t("insuranceCards").add(card);
			line.addProperty("insuranceQrCode", S(card, "insuranceQrCode"));
		}
		out.add("en", card);
		return out;
	}

	static final String[] MATCH = {"胎号不存在", "该轮胎已做过联保", "该联保已使用", "该联保已过期", "", "该联保卡不存在", "该联保卡无法使用"};

	/** 联保卡与轮胎核对：5 无卡，6 卡不可用，2 已用，3 过期，0 无胎，1 胎已联保，4 可用 */
	static int matchStatus(Store s, String tireNo, long eitId) {
		JsonObject card = s.get("eitCards", "eitId", eitId), t = s.find("tires", "tireNo", tireNo);
		return card == null ? 5 : L(card, "usable") != 1 ? 6 : L(card, "used") == 1 ? 2
				: LocalDate.parse(S(card, "expireDate")).isBefore(LocalDate.now()) ? 3
				: t == null ? 0 : L(t, "guaranteed") == 1 ? 1 : 4;
	}

	static JsonObject match(Store s, Req r) {
		String no = r.s("tireNo");
		int st = matchStatus(s, no, r.l("eitId"));
		JsonObject out = new JsonObject(), d = data(out);
		d.addProperty("matchStatus", st);
		if (st == 4) {
			JsonObject card = s.get("eitCards", "eitId", r.l("eitId")), m = new JsonObject();
			JsonObject old = s.find("tires", "tireNo", S(card, "tireNo"));
			d.add("oldTireInfo", tireView(old, L(old, "networkId")));
			m.addProperty("mbrId", L(card, "mbrId"));
			m.addProperty("isMatch", S(card, "tireNo").equals(no) ? 1 : 0);	// 0：卡上登记的是另一条胎
			d.add("matchInfo", m);
		}
		return out;
	}

	/** 联保检查单：卡作废、胎记为已联保，网点得积分 */
	static JsonObject eitSubmit(Store s, Req r) {
		JsonObject en = r.bean("en");
		String no = S(en, "eitTireNo");
		int st = matchStatus(s, no, L(en, "eitId"));
		if (st != 4)
			throw new Fail(MATCH[st]);
		JsonObject card = s.get("eitCards", "eitId", L(en, "eitId"));
		if (!S(card, "tireNo").equals(no))
			throw new Fail("轮胎与联保卡不匹配");
		long nid = r.l("networkId"), id = s.next("eitRecords", "recordId");
		s.network(nid);
		en.addProperty("recordId", id);
		en.addProperty("networkId", nid);
		s.t("eitRecords").add(en);
		card.addProperty("used", 1);
		s.find("tires", "tireNo", no).addProperty("guaranteed", 1);
		JsonObject out = msg("提交成功");
		out.add("pointInfo", s.award(nid, L(card, "points")));
		return out;
	}
}
