// 替身（厂家后台）的接口：首页、公告、促销、结算列表、调查问卷。
package com.example.jereh.stubserver;

import static com.example.jereh.stubserver.Store.L;
import static com.example.jereh.stubserver.Store.S;
import static com.example.jereh.stubserver.Store.arr;
import static com.example.jereh.stubserver.Store.copy;
import static com.example.jereh.stubserver.Store.data;
import static com.example.jereh.stubserver.Store.empty;
import static com.example.jereh.stubserver.Store.msg;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 首页、公告、促销活动、服务费 / 代金券 / 联保卡提成、调查问卷 */
class InfoApi {
	static void register(Map<String, StubServer.Api> m) {
		m.put("gzlt/comm/instPicListPhone", InfoApi::home);
		m.put("gzlt/comm/esNoticeListJson", InfoApi::topNotices);
		m.put("gzlt/comm/esNoticeListAppJson", InfoApi::notices);
		m.put("gzlt/comm/esNoticeJsonApp", InfoApi::notice);
		m.put("gzlt/activity/esPromotionActivityListJson", InfoApi::promotions);
		m.put("gzlt/activity/esPromotionActivityJson", InfoApi::promotion);
		m.put("gzlt/activity/esPromotionActPhoneSubmit", InfoApi::savePromotion);
		m.put("gzlt/approval/esEitConfirmListJson", (s, r) -> fees(s, r, "serviceFees"));
		m.put("gzlt/approval/esCouponCashConfirmListJson", (s, r) -> fees(s, r, "coupons"));
		m.put("gzlt/approval/esEitCollectListJson", (s, r) -> fees(s, r, "eitCollects"));
		m.put("gzlt/comm/esQuestionListJsonApp", InfoApi::questions);
		m.put("gzlt/comm/esQuestionJsonApp", InfoApi::question);
		m.put("gzlt/comm/esQuesOptionSelectedSubmit", InfoApi::answer);
	}

	/** 首页：轮播图（upload/ 下的相对路径）与三个网页的地址 */
	static JsonObject home(Store s, Req r) {
		JsonObject out = new JsonObject(), d = data(out);
		d.add("adList", arr(s.t("ads")));
		s.config.getAsJsonObject("homePage").entrySet().forEach(e -> d.addProperty(e.getKey(), s.root + e.getValue().getAsString()));
		return out;
	}

	/** 网点能看的公告：公共的（networkId 0）与本店的，新的在前 */
	static List<JsonObject> visible(Store s, long networkId, String kw) {
		List<JsonObject> l = s.where("notices", n -> (L(n, "networkId") == 0 || L(n, "networkId") == networkId)
				&& Store.has(n, kw, "title", "summary", "content"));
		l.sort(Comparator.comparingLong(n -> -L(n, "noticeId")));
		return l;
	}

	/** 首页滚动的公告：最新 5 条 */
	static JsonObject topNotices(Store s, Req r) {
		List<JsonObject> l = visible(s, r.l("networkId"), null);
		return Store.rows(l.subList(0, Math.min(5, l.size())));
	}

	static JsonObject notices(Store s, Req r) {
		return Store.page(visible(s, r.l("networkId"), r.s("filter.keyWord")), r);
	}

	static JsonObject notice(Store s, Req r) {
		JsonObject out = new JsonObject();
		data(out).add("obj", s.must("notices", "noticeId", r.l("keyId"), "公告不存在"));
		return out;
	}

	static JsonObject promotions(Store s, Req r) {
		List<JsonObject> l = s.where("promotions", p -> L(p, "networkId") == r.l("networkId") && Store.has(p, r.s("keyWord"), "activityName", "activityNo"));
		l.sort(Comparator.comparingLong(p -> -L(p, "activityId")));
		return Store.page(l, r);
	}

	static JsonObject promotion(Store s, Req r) {
		JsonObject p = s.must("promotions", "activityId", r.l("keyId"), "活动不存在"), out = new JsonObject(), d = data(out);
		d.add("obj", p);
		d.add("imgUrl", s.attachList(L(p, "imgId")));
		return out;
	}

	/** 新增（activityId 0）或修改；新图片组接替旧组，removeAttachIds 中的图片删去 */
	static JsonObject savePromotion(Store s, Req r) {
		JsonObject en = r.bean("en");
		if (empty(S(en, "activityName")))
			throw new Fail("请输入活动名称");
		if (!(S(en, "activityBeginDate") + S(en, "activityEndDate")).matches("(\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d){2}"))
			throw new Fail("活动时间格式不正确");
		if (S(en, "activityEndDate").compareTo(S(en, "activityBeginDate")) < 0)
			throw new Fail("结束时间不能早于开始时间");
		long nid = L(en, "networkId");
		s.network(nid);
		Set<Long> drop = new HashSet<>();
		for (String id : String.valueOf(r.s("removeAttachIds")).split(","))
			if (id.trim().matches("\\d+"))
				drop.add(Long.parseLong(id.trim()));
		s.t("attachments").removeIf(a -> drop.contains(L(a, "attachmentDetailId")));
		JsonObject p = L(en, "activityId") == 0 ? null : s.must("promotions", "activityId", L(en, "activityId"), "活动不存在");
		if (p == null) {
			long id = s.next("promotions", "activityId");
			p = new JsonObject();
			p.addProperty("activityId", id);
			p.addProperty("activityNo", Store.no("CX", id));
			s.t("promotions").add(p);
		} else if (L(p, "networkId") != nid)
			throw new Fail("不能修改其他网点的活动");
		long oldImg = L(p, "imgId"), img = L(en, "imgId");
		if (img == 0)
			en.remove("imgId");
		else if (oldImg != 0 && oldImg != img)
			for (JsonObject a : s.where("attachments", a -> L(a, "attachmentId") == oldImg))
				a.addProperty("attachmentId", img);
		en.remove("activityId");
		en.remove("activityNo");
		for (Map.Entry<String, JsonElement> e : en.entrySet())
			p.add(e.getKey(), e.getValue());
		return msg("保存成功");
	}

	/** 三张结算表：按网点、审核状态；关键字 "yyyy.MM" 按创建月份，否则按单号 */
	static JsonObject fees(Store s, Req r, String table) {
		String kw = r.s("filter.keyWord"), month = Store.month(kw);
		List<JsonObject> l = s.where(table, f -> L(f, "networkId") == r.l("networkId") && L(f, "auditStatus") == r.l("auditStatus")
				&& (month != null ? S(f, "createDate").startsWith(month) : Store.has(f, kw, "recordNo", "couponNo", "sailNo")));
		l.sort(Comparator.comparing((JsonObject f) -> S(f, "createDate")).reversed());
		return Store.rows(l);
	}

	static boolean answered(Store s, long headId, long networkId) {
		return s.t("answers").stream().anyMatch(a -> L(a, "headId") == headId && L(a, "networkId") == networkId);
	}

	static boolean ended(JsonObject q) {
		String now = Store.now();
		return S(q, "endTime").compareTo(now) < 0 || S(q, "startTime").compareTo(now) > 0;
	}

	/** 问卷列表；status 对本网点：1 可参与，0 已结束，2 已参与 */
	static JsonObject questions(Store s, Req r) {
		long nid = r.l("networkId");
		return Store.rows(s.t("questions").stream().map(q -> {
			JsonObject o = copy(q, "items");
			o.addProperty("status", answered(s, L(q, "headId"), nid) ? 2 : ended(q) ? 0 : 1);
			return o;
		}).toList());
	}

	static JsonObject head(Store s, long headId) {
		return s.must("questions", "headId", headId, "问卷不存在");
	}

	/** 题目列表（data.obj 为数组），每题带选项 list */
	static JsonObject question(Store s, Req r) {
		JsonObject out = new JsonObject();
		data(out).add("obj", head(s, r.l("headId")).getAsJsonArray("items"));
		return out;
	}

	/** 交卷：记下每个选项，问卷对本网点变为已参与，送积分（points.points） */
	static JsonObject answer(Store s, Req r) {
		JsonObject q = head(s, r.l("headId"));
		List<JsonObject> sel = r.list("selectedInfos");
		sel.removeIf(a -> L(a, "optionId") == 0);
		if (sel.isEmpty())
			throw new Fail("请选择答案");
		long nid = L(sel.get(0), "roleTypeId");
		s.network(nid);
		if (answered(s, L(q, "headId"), nid))
			throw new Fail("您已参与过该问卷");
		if (ended(q))
			throw new Fail("该问卷已结束");
		for (JsonObject a : sel) {
			boolean ok = false;
			for (JsonElement i : q.getAsJsonArray("items"))
				if (L(i.getAsJsonObject(), "itemId") == L(a, "itemId"))
					for (JsonElement o : i.getAsJsonObject().getAsJsonArray("list"))
						ok |= L(o.getAsJsonObject(), "optionId") == L(a, "optionId");
			if (!ok)
				throw new Fail("答案选项不存在");
		}
		for (JsonObject a : sel) {
			JsonObject x = new JsonObject();
			x.addProperty("headId", L(q, "headId"));
			x.addProperty("networkId", nid);
			x.addProperty("itemId", L(a, "itemId"));
			x.addProperty("optionId", L(a, "optionId"));
			s.t("answers").add(x);
		}
		s.award(nid, L(q, "points"));
		JsonObject p = new JsonObject(), out = msg("提交成功");
		p.addProperty("points", L(q, "points"));
		out.add("points", p);
		return out;
	}
}
