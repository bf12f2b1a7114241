// Stand-in of the app's server, for tests and local runs: the satisfaction survey, property-fee bills, orders and payments.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Seed keys: "survey" (categories {code, name, items [{code, name}]}), "propertyFee" (floorcode → "1"
 * when the community takes the property fee online), "bills" ({cbillitemid, custId, feeltype,
 * itemname, starttime, endtime, actualAmount, paid}) and "payments" (CUSTCHARGEFEE rows with custId).
 */
public final class SurveyBills {
	private SurveyBills() {
	}

	/** A submitted survey: the customer, the user who sent it, when, and the 30 answers in order. */
	public static class Answers {
		public String custCode, userCode, time;
		public List<String> find = new ArrayList<>();
	}

	/** A payment order for a bill (PAYORDERDETAIL); status "WAIT_BUYER_PAY" until a payment is notified. */
	public static class Order {
		public String orderNo, billCode, custCode, ownerCode, floorcode, amount, subject, time, status = "WAIT_BUYER_PAY";
	}

	private static class State {
		final List<Answers> answers = new ArrayList<>();
		final List<Order> orders = new ArrayList<>();
	}

	private static final Map<Store, State> STATES = new WeakHashMap<>();

	static void install(AppServer s) {
		s.on("48", SurveyBills::types);
		s.on("49", SurveyBills::items);
		s.on("26", SurveyBills::commit);
		s.on("102", SurveyBills::ifWyf);
		s.on("015", SurveyBills::bills);
		s.on("101", SurveyBills::order);
		s.on("017", SurveyBills::payments);
	}

	private static State state(Store st) {
		synchronized (STATES) {
			return STATES.computeIfAbsent(st, k -> new State());
		}
	}

	/** The surveys submitted to this store, oldest first. */
	public static List<Answers> answers(Store st) {
		synchronized (st) {
			return new ArrayList<>(state(st).answers);
		}
	}

	/** The payment orders made in this store, oldest first. */
	public static List<Order> orders(Store st) {
		synchronized (st) {
			return new ArrayList<>(state(st).orders);
		}
	}

	private static List<JsonObject> seeded(Store st, String key) {
		List<JsonObject> l = new ArrayList<>();
		if (st.seed.has(key)) for (JsonElement e : st.seed.getAsJsonArray(key)) l.add(e.getAsJsonObject());
		return l;
	}

	private static JsonObject list(JsonArray rows) {
		JsonObject b = new JsonObject();
		b.add("list", rows);
		return b;
	}

	/** SATISFACTIONTYPE 48 {custcode}: the survey's categories {code, name}, in order. */
	static Object types(Request r) {
		JsonArray rows = new JsonArray();
		for (JsonObject c : seeded(r.store, "survey")) {
			JsonObject o = new JsonObject();
			o.add("code", c.get("code"));
			o.add("name", c.get("name"));
			rows.add(o);
		}
		return list(rows);
	}

	/** SATISFACTION 49 {custcode, typecode}: the category's items {code, name}. */
	static Object items(Request r) {
		String type = r.text("typecode");
		for (JsonObject c : seeded(r.store, "survey")) {
			if (type.equals(Store.str(c, "code", ""))) return list(c.getAsJsonArray("items").deepCopy());
		}
		throw new Failure("问卷分类不存在");
	}

	/** SATISFACTIONCOMMIT 26 {custCode, find[0]..find[29]}: stores the answers; every one must be sent. */
	static Object commit(Request r) {
		Store.User u = r.needUser();
		Answers a = new Answers();
		a.custCode = r.text("custCode");
		if (a.custCode.isEmpty()) throw new Failure("缺少客户编号");
		for (int i = 0; i < 30; i++) {
			String v = r.get("find[" + i + "]");
			if (v == null) throw new Failure("请完成所有选项");
			a.find.add(v);
		}
		a.userCode = u.phone;
		a.time = Store.now();
		synchronized (r.store) {
			state(r.store).answers.add(a);
		}
		return null;
	}

	/** IFWYF 102 {floorcode}: result "1" when the community takes the property fee online, else "0". */
	static Object ifWyf(Request r) {
		JsonObject open = r.store.seed.has("propertyFee") ? r.store.seed.getAsJsonObject("propertyFee") : new JsonObject();
		JsonObject b = new JsonObject();
		b.addProperty("result", "1".equals(Store.str(open, r.text("floorcode"), "0")) ? "1" : "0");
		return b;
	}

	/** CHARGEBILL 015 {custId, feeltype}: the customer's unpaid bills of that fee type. */
	static Object bills(Request r) {
		r.needUser();
		String cust = r.text("custId"), type = r.text("feeltype");
		JsonArray rows = new JsonArray();
		for (JsonObject bill : seeded(r.store, "bills")) {
			if (cust.equals(Store.str(bill, "custId", "")) && type.equals(Store.str(bill, "feeltype", ""))
					&& !(bill.has("paid") && bill.get("paid").getAsBoolean())) rows.add(bill.deepCopy());
		}
		return list(rows);
	}

	/**
	 * PAYORDERDETAIL 101 {floorcode, cust, money, itemnames, msg, ownerCode, list [{code (the bill), ...}]}:
	 * records an order for the customer's unpaid bill when money is its amount, and answers orderInfo,
	 * the order string to hand to Alipay (order number, bill, subject and amount).
	 */
	static Object order(Request r) {
		r.needUser();
		JsonElement l = r.json("list");
		if (l == null || !l.isJsonArray() || l.getAsJsonArray().size() == 0 || !l.getAsJsonArray().get(0).isJsonObject())
			throw new Failure("缺少缴费项目");
		String code = Store.str(l.getAsJsonArray().get(0).getAsJsonObject(), "code", "");
		JsonObject bill = null;
		for (JsonObject b : seeded(r.store, "bills")) if (code.equals(Store.str(b, "cbillitemid", ""))) bill = b;
		if (bill == null || !r.text("cust").equals(Store.str(bill, "custId", ""))) throw new Failure("账单不存在");
		if (bill.has("paid") && bill.get("paid").getAsBoolean()) throw new Failure("该账单已缴清");
		String amount = Store.str(bill, "actualAmount", "0");
		try {
			if (new BigDecimal(r.text("money")).compareTo(new BigDecimal(amount)) != 0) throw new Failure("缴费金额与账单不符");
		} catch (NumberFormatException e) {
			throw new Failure("缴费金额与账单不符");
		}
		Order o = new Order();
		o.orderNo = r.store.newCode("PO");
		o.billCode = code;
		o.custCode = r.text("cust");
		o.ownerCode = r.text("ownerCode");
		o.floorcode = r.text("floorcode");
		o.amount = amount;
		o.subject = Store.str(bill, "itemname", "") + " " + Store.str(bill, "starttime", "") + " 至 " + Store.str(bill, "endtime", "");
		o.time = Store.now();
		synchronized (r.store) {
			state(r.store).orders.add(o);
		}
		JsonObject b = new JsonObject();
		b.addProperty("orderInfo", "out_trade_no=" + o.orderNo + "&bill=" + o.billCode + "&subject=" + o.subject + "&total_amount=" + o.amount);
		return b;
	}

	/** CUSTCHARGEFEE 017 {custId}: the customer's payments {chargeMListNo, chargeTime, itemName, payerName, actualPayMoney}, oldest first. */
	static Object payments(Request r) {
		r.needUser();
		String cust = r.text("custId");
		JsonArray rows = new JsonArray();
		for (JsonObject p : seeded(r.store, "payments")) if (cust.equals(Store.str(p, "custId", ""))) rows.add(p.deepCopy());
		return list(rows);
	}
}
