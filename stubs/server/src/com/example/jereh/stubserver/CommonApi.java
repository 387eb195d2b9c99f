// 替身（厂家后台）的接口：投诉、故障代码、上传、品牌、地区、基础代码、附近地点。
package com.example.jereh.stubserver;

import static com.example.jereh.stubserver.Store.L;
import static com.example.jereh.stubserver.Store.S;
import static com.example.jereh.stubserver.Store.arr;
import static com.example.jereh.stubserver.Store.data;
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
		m.put("common/poiNearList", (s, r) -> near(s.where("pois", p -> true), r));
		m.put("common/nearMaintLocList", CommonApi::maintLocs);
	}

	/** 本网点（roleTypeId）某处理状态的投诉，新的在前 */
	static JsonObject complaints(Store s, Req r) {
		List<JsonObject> l = s.where("complaints", c -> L(c, "roleTypeId") == r.l("roleTypeId") && L(c, "dealStatus") == r.l("dealStatus"));
		l.sort(Comparator.comparingLong(c -> -L(c, "complaintId")));
		return Store.rows(l);
	}

	/** 网点处理投诉：记下处理说明，状态为已处理 1000289 */
	static JsonObject submitComplaint(Store s, Req r) {
		JsonObject en = r.bean("en"), c = s.must("complaints", "complaintId", L(en, "complaintId"), "投诉不存在");
		c.addProperty("dealExplain", S(en, "dealExplain"));
		c.addProperty("dealStatus", 1000289);
		c.addProperty("dealTime", Store.now());
		c.addProperty("dealUserId", L(en, "dealUserId"));
		return msg("提交成功");
	}

	static JsonObject complaint(Store s, Req r) {
		JsonObject c = s.must("complaints", "complaintId", r.l("keyId"), "投诉不存在"), out = new JsonObject(), d = data(out);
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
		l.sort(Comparator.comparingLong(b -> L(b, "orderNum")));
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

	/** 由近到远（小范围内按平面距离） */
	static JsonObject near(List<JsonObject> l, Req r) {
		double lat = r.d("lat"), lng = r.d("lng"), k = Math.cos(Math.toRadians(lat));
		l.sort(Comparator.comparingDouble(p -> Math.hypot(p.get("latitude").getAsDouble() - lat, (p.get("longitude").getAsDouble() - lng) * k)));
		return Store.rows(l);
	}

	/** 附近营业中的网点（同品牌，brandId 为 0 时不限） */
	static JsonObject maintLocs(Store s, Req r) {
		return near(s.where("networks", n -> L(n, "networkStatusId") == 1000276 && n.has("latitude")
				&& (r.l("brandId") == 0 || L(n, "brandId") == r.l("brandId"))), r);
	}
}
