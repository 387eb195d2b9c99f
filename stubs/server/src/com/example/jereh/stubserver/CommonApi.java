// 替身（厂家后台）的接口：投诉、故障代码、上传、品牌、地区、基础代码、附近地点。
package com.example.jereh.stubserver;

import static com.example.jereh.stubserver.Store.L;
import static com.example.jereh.stubserver.Store.S;
import static com.example.jereh.stubserver.Store.arr;
import static com.example.jereh.stubserver.Store.copy;
import static com.example.jereh.stubserver.Store.data;
import static com.example.jereh.stubserver.Store.empty;
import static com.example.jereh.stubserver.Store.msg;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** 投诉、故障代码、附件上传、品牌、地区、基础代码、附近地点 */
class CommonApi {
	static void register(Map<String, StubServer.Api> m) {
		m.put("gzlt/comm/esComplaintListJson", CommonApi::complaints);
		m.put("gzlt/comm/complainInfoSubmit", CommonApi::submitComplaint);
		m.put("gzlt/comm/esComplainInfoJson", CommonApi::complaint);
		m.put("gzlt/comm/faultCodeList4Phone1", (s, r) -> faults(s, r, 1, "faultData1"));
		m.put("gzlt/comm/faultCodeList4Phone2", (s, r) -> faults(s, r, 2, "faultData2"));
		m.put("common/fileUpload4Android", (s, r) -> upload(s, r, false));
		m.put("common/fileSingleUpload4Android", (s, r) -> upload(s, r, true));
		m.put("sxls/comm/popCommBrandList", CommonApi::brands);
		m.put("zfbbase/brandsJson", CommonApi::brands);
		m.put("gzlt/comm/pAreaList", CommonApi::areas);
		m.put("common/baseCodeList", CommonApi::baseCodes);
		m.put("common/poiNearList", (s, r) -> near(s.t("pois"), r));
		m.put("common/nearMaintLocList", CommonApi::maintLocs);
	}

	/** 本网点（roleTypeId）某处理状态的投诉，新的在前 */
	static JsonObject complaints(Store s, Req r) {
		List<JsonObject> l = s.where("complaints", c -> L(c, "roleTypeId") == r.l("roleTypeId") && L(c, "dealStatus") == r.l("dealStatus"));
		l.sort(Comparator.comparingLong(c -> -L(c, "complaintId")));
		JsonObject out = new JsonObject();
		out.add("rows", arr(l));
		return out;
	}

	/** 有 complaintId：网点处理该投诉（已处理 1000289）；否则新投诉，状态未处理 1000290 */
	static JsonObject submitComplaint(Store s, Req r) {
		JsonObject en = r.bean("en");
		if (L(en, "complaintId") > 0) {
			JsonObject c = s.get("complaints", "complaintId", L(en, "complaintId"));
			if (c == null)
				throw new Fail("投诉不存在");
			c.addProperty("dealExplain", S(en, "dealExplain"));
			c.addProperty("dealStatus", 1000289);
			c.addProperty("dealTime", Store.now());
			c.addProperty("dealUserId", L(en, "dealUserId"));
			return msg("提交成功");
		}
		if (empty(S(en, "complaintExplain")))
			throw new Fail("请填写投诉说明");
		if (L(en, "roleTypeId") == 0) {
			JsonObject a = s.get("accounts", "acctId", L(en, "createUserId"));
			en.addProperty("roleTypeId", a == null ? 0 : L(a, "networkId"));
		}
		s.network(L(en, "roleTypeId"));
		long id = s.next("complaints", "complaintId");
		en.addProperty("complaintId", id);
		en.addProperty("complaintNo", Store.no("TS", id));
		en.addProperty("roleType", 1000287);
		en.addProperty("dealStatus", 1000290);
		en.addProperty("createDate", Store.now());
		if (empty(S(en, "complainantDate")))
			en.addProperty("complainantDate", Store.now());
		if (empty(S(en, "complaintTypeShow")))
			en.addProperty("complaintTypeShow", S(en, "complaintTypeName"));
		s.t("complaints").add(en);
		return msg("提交成功");
	}

	static JsonObject complaint(Store s, Req r) {
		JsonObject c = s.get("complaints", "complaintId", r.l("keyId")), out = new JsonObject(), d = data(out);
		if (c == null)
			throw new Fail("投诉不存在");
		d.add("obj", c);
		d.add("urlList", s.attachList(L(c, "picUrl")));
		return out;
	}

	/** 部位（1 级）与其下的病象（2 级，按 parentId） */
	static JsonObject faults(Store s, Req r, int level, String key) {
		List<JsonObject> l = s.where("faults", f -> L(f, "faultLevel") == level && (level == 1 || L(f, "parentId") == r.l("parentId"))
				&& Store.has(f, r.s("filter.keyWord"), "faultName", "faultCode"));
		JsonObject p = Store.page(l, r), out = new JsonObject();
		data(out).add(key, p.get("rows"));
		out.add("total", p.get("total"));
		return out;
	}

	/** 上传：每次一个新附件组；文件存于内存，经 upload/pathName+fileName 取回 */
	static JsonObject upload(Store s, Req r, boolean single) {
		if (r.files.isEmpty())
			throw new Fail("没有收到文件");
		long group = s.next("attachments", "attachmentId");
		JsonArray list = new JsonArray();
		String path = "att/" + LocalDate.now().toString().substring(0, 7).replace("-", "") + "/";
		for (int i = 0; i < r.files.size(); i++) {
			String orig = r.s("fileInfos[" + i + "].originalName"), type = r.s("fileInfos[" + i + "].fileType");
			String ext = orig != null && orig.contains(".") ? orig.substring(orig.lastIndexOf('.') + 1) : type != null ? type : "jpg";
			long id = s.next("attachments", "attachmentDetailId");
			JsonObject a = new JsonObject();
			a.addProperty("attachmentDetailId", id);
			a.addProperty("attachmentId", group);
			a.addProperty("pathName", path);
			a.addProperty("fileName", id + "_" + System.currentTimeMillis() + "." + ext.toLowerCase());
			a.addProperty("fileType", "." + ext.toLowerCase());
			a.addProperty("originalName", orig == null ? S(a, "fileName") : orig);
			a.addProperty("fileSize", r.files.get(i).length);
			s.files.put(path + S(a, "fileName"), r.files.get(i));
			s.t("attachments").add(a);
			list.add(a);
		}
		JsonObject out = msg("上传成功"), d = data(out);
		d.addProperty("attachId", group);
		if (single) {
			d.add("attachmentInfo", list.get(0));
			d.add("dList", list);
		}
		return out;
	}

	/** 品牌：按关键字、首字母（index），按 orderNum 排序分页 */
	static JsonObject brands(Store s, Req r) {
		List<JsonObject> l = s.where("brands", b -> Store.has(b, r.s("filter.keyWord"), "brandName")
				&& (r.s("index") == null || r.s("index").equalsIgnoreCase(S(b, "initial"))));
		boolean desc = "desc".equals(r.s("order"));
		l.sort(Comparator.comparingLong(b -> desc ? -L(b, "orderNum") : L(b, "orderNum")));
		return Store.page(l, r);
	}

	static JsonObject areas(Store s, Req r) {
		JsonObject out = new JsonObject();
		data(out).add("obj", arr(s.where("areas", a -> L(a, "parentAreaId") == r.l("pId"))));
		return out;
	}

	static JsonObject baseCodes(Store s, Req r) {
		JsonElement l = s.config.getAsJsonObject("baseCodes").get(String.valueOf(r.s("codeId")));
		if (l == null)
			throw new Fail("没有该基础代码");
		JsonObject out = new JsonObject();
		out.add("rows", l);
		return out;
	}

	/** 两点距离（米） */
	static double meters(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(a));
	}

	/** 由近到远，附 distance（米） */
	static JsonObject near(List<JsonObject> l, Req r) {
		double lat = r.d("lat"), lng = r.d("lng");
		JsonObject out = new JsonObject();
		out.add("rows", arr(l.stream().map(p -> {
			JsonObject o = copy(p);
			o.addProperty("distance", Math.round(meters(lat, lng, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble())));
			return o;
		}).sorted(Comparator.comparingLong(o -> L(o, "distance"))).toList()));
		return out;
	}

	/** 附近营业中的网点（同品牌，brandId 为 0 时不限） */
	static JsonObject maintLocs(Store s, Req r) {
		List<JsonObject> l = s.where("networks", n -> L(n, "networkStatusId") == 1000276 && n.has("latitude")
				&& (r.l("brandId") == 0 || L(n, "brandId") == r.l("brandId"))).stream().map(n -> {
					JsonObject o = new JsonObject();
					o.addProperty("networkId", L(n, "networkId"));
					o.addProperty("name", S(n, "networkName"));
					o.addProperty("address", (S(n, "address") == null ? "" : S(n, "address")) + (S(n, "fullAddress") == null ? "" : S(n, "fullAddress")));
					o.add("latitude", n.get("latitude"));
					o.add("longitude", n.get("longitude"));
					return o;
				}).toList();
		return near(l, r);
	}
}
