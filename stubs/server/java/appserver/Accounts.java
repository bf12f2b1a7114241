// Stand-in of the app's server, for tests and local runs: accounts (SMS codes, register, login, logout, avatar, password).
package appserver;

import com.google.gson.JsonObject;

final class Accounts {
	private Accounts() {
	}

	static void install(AppServer s) {
		s.on("20", Accounts::sms);
		s.on("02", Accounts::register);
		s.on("01", Accounts::login);
		s.on("05", Accounts::logout);
		s.on("04", Accounts::photoEdit);
		s.on("03", Accounts::forget);
	}

	/** SMS 20 {tel}: a new code for the phone, printed since there is no SMS gateway. */
	static Object sms(Request r) {
		String tel = r.text("tel");
		if (tel.isEmpty()) throw new Failure("请输入手机号");
		String code = r.store.issueSmsCode(tel);
		System.out.println("SMS to " + tel + ": " + code);
		return null;
	}

	/** REGISTER 02 {phone, yzm, pwd}: creates the user with the phone's unused SMS code and logs in. */
	static Object register(Request r) {
		String phone = r.text("phone"), yzm = r.text("yzm"), pwd = r.get("pwd", "");
		if (phone.isEmpty()) throw new Failure("请输入手机号");
		if (pwd.isEmpty()) throw new Failure("请输入密码");
		Store st = r.store;
		synchronized (st) {
			if (st.user(phone) != null) throw new Failure("该手机号已注册");
			if (!st.useSmsCode(phone, yzm)) throw new Failure("验证码错误");
			Store.User u = st.addUser(phone, pwd);
			return session(r, u, st.newToken(u));
		}
	}

	/** LOGIN 01 {name (the phone), pwd}: a new token. */
	static Object login(Request r) {
		Store st = r.store;
		synchronized (st) {
			Store.User u = st.user(r.text("name"));
			if (u == null || !u.pwd.equals(r.get("pwd"))) throw new Failure("用户名或密码错误");
			return session(r, u, st.newToken(u));
		}
	}

	/** LOGOUT 05: drops the request's token. */
	static Object logout(Request r) {
		r.store.dropToken(r.token);
		return null;
	}

	/** PHOTO_EDIT 04 {name} + file: stores the image under /app/upload/head/, makes it the user's img and answers {img}. */
	static Object photoEdit(Request r) {
		Store.User u = r.needUser();
		String path = r.saveUpload("head");
		synchronized (r.store) {
			u.img = path;
		}
		JsonObject b = new JsonObject();
		b.addProperty("img", r.url(path));
		return b;
	}

	/** FORGET 03 {phone, yzm, pwd}: a new password for a registered phone with its unused SMS code. */
	static Object forget(Request r) {
		String phone = r.text("phone"), yzm = r.text("yzm"), pwd = r.get("pwd", "");
		if (phone.isEmpty()) throw new Failure("请输入手机号");
		if (pwd.isEmpty()) throw new Failure("请输入密码");
		Store st = r.store;
		synchronized (st) {
			Store.User u = st.user(phone);
			if (u == null) throw new Failure("该手机号未注册");
			if (!st.useSmsCode(phone, yzm)) throw new Failure("验证码错误");
			u.pwd = pwd;
			return null;
		}
	}

	/** {token, name, img}: what the app stores after LOGIN and REGISTER. */
	static JsonObject session(Request r, Store.User u, String token) {
		JsonObject b = new JsonObject();
		b.addProperty("token", token);
		b.addProperty("name", u.name);
		b.addProperty("img", r.url(u.img));
		return b;
	}
}
