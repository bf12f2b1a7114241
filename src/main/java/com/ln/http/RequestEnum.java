/*
 * Maps each server operation to an enum constant that knows how to package caller arguments, send
 * them and store the reply. A caller first passes positional arguments to makeRequestParam, which
 * returns an Intent tagged by makeBasicRequest with the constant's ordinal and name and carrying
 * the arguments as string or byte extras. getData later reads those same extras back, copies them
 * into a JsonRequest built with the constant's getRequestType code and posts it to HOST. Once a
 * reply has been parsed into a JSONObject, the public saveData overload hands it to the constant's
 * own saveData. Only the login, registration and image-upload constants store anything, writing
 * session and user objects through SharedPreUtils; all others leave saveData empty.
 */
package com.ln.http;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.util.common.DateUtils;
import com.util.common.SharedPreUtils;
import com.util.common.StringUtils;
import com.util.http.DataHolder;
import com.util.http.SyncHttpClient;
import com.util.http.TokenManager;
import com.util.session.User;
import com.util.session.UserSession;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

public enum RequestEnum {

	/**
	 * Sends name and pwd, and its saveData is the only one here that builds a fresh UserSession
	 * and a fresh User from scratch. REGISTER calls this saveData directly, so any change to the
	 * keys it reads or the objects it stores changes registration too.
	 */
	LOGIN {

		@Override
		public Intent makeRequestParam(Object... param) {
			// param[0] and param[1] are converted with toString, so both must be non-null and the
			// array needs at least two entries; otherwise this throws NullPointerException or
			// ArrayIndexOutOfBoundsException before any request is built.
			Intent intent = makeBasicRequest();
			intent.putExtra("loginName", param[0].toString());
			intent.putExtra("loginPwd", param[1].toString());
			return intent;
		}

		@Override
		public HttpResponse getData(Intent intent) throws Exception {
			// Extras are read under the same keys makeRequestParam wrote. Intent.getStringExtra
			// returns null for a key that was never set, so a key renamed on only one side hands
			// null to addBusiness instead of failing at this point; the same pairing rule holds
			// for every constant below.
			JsonRequest json = new JsonRequest(getRequestType());
			json.addBusiness("name", intent.getStringExtra("loginName"));
			json.addBusiness("pwd", intent.getStringExtra("loginPwd"));
			// A new client is created on every call and post returns the HttpResponse itself
			// rather than through a callback, so the exchange has finished by the time getData
			// returns. Every constant follows this same pattern.
			SyncHttpClient client = new SyncHttpClient();
			return client.post(
					HOST, json.getRequestParams());

		}

		@Override
		String getRequestType() {
			// Each constant returns its own request code string for JsonRequest. The codes are
			// strings, so leading zeros are part of the value: "02" here for REGISTER and "020"
			// for REPAIRNUMBER, or "01" and "011", are different codes.
			return "01";
		}

		@Override
		void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
				DataHolder dataHolder) throws Exception {
			// The reply must contain a business object holding token, name and img; getJSONObject
			// and getString throw JSONException when a key is missing. Because the TOKEN entry is
			// written before name and img are read, a reply lacking either leaves the new token
			// stored next to the previously stored user.
			JSONObject bjo = jo.getJSONObject("business");
			UserSession userSession = new UserSession();
			userSession.setToken(bjo.getString("token"));
			// Expiry is an absolute millisecond time: 30*60*1000 = 1,800,000 ms, so a login at
			// time T gets an expiry of T plus thirty minutes. The product is computed in int but
			// is far below the int limit, and adding it to the long from getTime gives a long.
			userSession.setExpirse(DateUtils.getCurrentTimestamp(null).getTime()+30*60*1000);
			SharedPreUtils.getInstance().put("TOKEN", userSession);
			
			User user = new User();
			user.setNickName(bjo.getString("name"));
			user.setImg(bjo.getString("img"));
			// Login name and password come from the request intent, not from the reply, which is
			// why saveData receives the original request. REGISTER relies on this by copying its
			// phone and pwd into these two keys before delegating here.
			user.setLoginName(request.getStringExtra("loginName"));
			user.setLoginPwd(request.getStringExtra("loginPwd"));
			SharedPreUtils.getInstance().put("USER", user);
		}
	},VERSION
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Sends a single app value taken from param[0]; saveData is empty, so whoever issued the
		// request reads what it needs from the reply itself.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("app", param[0].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("app", intent.getStringExtra("app")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "028";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},GETVIP
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Sends userCode only. param[0] is converted with toString, so it must be non-null and
		// present.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("userCode", param[0].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("userCode", intent.getStringExtra("userCode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "108";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},GETSQCODELIST
	{ @Override
	public Intent makeRequestParam(Object... param) {
		Intent intent = makeBasicRequest(); 
		// StringUtils.nullStr is applied to param[0] instead of a direct toString call, so a null
		// argument does not fail at this line the way it would in most other constants.
		intent.putExtra("userCode", StringUtils.nullStr(param[0])); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("userCode", intent.getStringExtra("userCode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "107";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},GETSQCODE
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Three positional arguments in the fixed order ownerCode, isOwner, phone, each passed
		// through StringUtils.nullStr; getData forwards them under the same three names.
		// GETSQSUBMIT uses the same last two positions for isOwner and phone.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("ownerCode", StringUtils.nullStr(param[0]));
		intent.putExtra("isOwner", StringUtils.nullStr(param[1])); 
		intent.putExtra("phone", StringUtils.nullStr(param[2])); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("ownerCode", intent.getStringExtra("ownerCode")); 
		json.addBusiness("isOwner", intent.getStringExtra("isOwner")); 
		json.addBusiness("phone", intent.getStringExtra("phone")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "103";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},DELETESQ
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Expects phone then code; nothing checks which value is which, so swapping the arguments
		// silently swaps the fields sent.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("phone", StringUtils.nullStr(param[0])); 
		intent.putExtra("code", StringUtils.nullStr(param[1])); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("phone", intent.getStringExtra("phone")); 
		json.addBusiness("code", intent.getStringExtra("code")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "106";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},SATISFACTIONCOMMIT
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// param[0] is custCode and param[1] through param[30] fill find[0] through find[29], so
		// the array must hold at least 31 entries; at i = 29 the loop reads param[30]. With fewer
		// arguments it throws ArrayIndexOutOfBoundsException partway, after some extras are
		// already set.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("custCode", param[0].toString()); 
		for (int i=0;i<30;i++) 
		intent.putExtra("find["+i+"]", param[i+1].toString());  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("custCode", intent.getStringExtra("custCode")); 
		// Reads back exactly the thirty find keys written above. The bracketed names are plain
		// strings, so the key for i = 3 is the literal text find[3], not an array element, and
		// both loops must keep the same bound of 30.
		for (int i=0;i<30;i++) 
			json.addBusiness("find["+i+"]", intent.getStringExtra("find["+i+"]"));
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "26";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},GETSQSUBMIT
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Three arguments in the order message, isOwner, phone, each through StringUtils.nullStr
		// so null arguments do not throw here.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("message", StringUtils.nullStr(param[0])); 
		intent.putExtra("isOwner", StringUtils.nullStr(param[1])); 
		intent.putExtra("phone", StringUtils.nullStr(param[2])); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("message", intent.getStringExtra("message")); 
		json.addBusiness("isOwner", intent.getStringExtra("isOwner")); 
		json.addBusiness("phone", intent.getStringExtra("phone")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "104";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},PHOTORAPEIR_EDIT {
		@Override
		public Intent makeRequestParam(Object... param) {
			// param[0] is cast to byte[], so passing anything else throws ClassCastException; the
			// raw image bytes travel in the intent next to name and custCode until getData turns
			// them into a stream.
			Intent intent = makeBasicRequest();
			intent.putExtra("image", (byte[]) param[0]);
			intent.putExtra("name", StringUtils.nullStr(param[1]));
			intent.putExtra("custCode", param[2].toString());
			return intent;
		}

		@Override
		public HttpResponse getData(Intent intent) throws Exception {
			JsonRequest json = new JsonRequest(getRequestType());
			json.addBusiness("name", intent.getStringExtra("name"));
			json.addBusiness("custCode", intent.getStringExtra("custCode"));
			// The text fields are added through JsonRequest first, then the image is put into the
			// same RequestParams under file as a ByteArrayInputStream over the bytes, so one post
			// carries both the JSON fields and the file part. getByteArrayExtra returns null if no
			// image extra was set.
			RequestParams requestParams = json.getRequestParams();
			requestParams.put("file", new ByteArrayInputStream(intent
					.getByteArrayExtra("image")));
			SyncHttpClient client = new SyncHttpClient();
			return client.post(HOST, requestParams);
		}

		@Override
		String getRequestType() {
			return "025";
		}

		@Override
		void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
				DataHolder dataHolder) throws Exception {
			// Only img is read from the reply's business object. The current user from
			// TokenManager is updated and stored again under USER, so later reads of the stored
			// user see the new image; PHOTO_EDIT and IMG_UPLOAD repeat these same three steps.
			JSONObject bjo = jo.getJSONObject("business");
			User user = TokenManager.getSessionUser();
			user.setImg(bjo.getString("img"));
			SharedPreUtils.getInstance().put("USER", user);
		}

	},REPAIRRECALL
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Sends repairCode and context from the first two arguments, both converted with toString.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("repairCode", param[0].toString()); 
		intent.putExtra("context", param[1].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("repairCode", intent.getStringExtra("repairCode")); 
		json.addBusiness("context", intent.getStringExtra("context")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "022";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},REPAIREVALUATEIS
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Sends only repairCode under code 021. REPAIREVALUATE builds an identical body under code
		// 019, so the request code alone tells the two apart.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("repairCode", param[0].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("repairCode", intent.getStringExtra("repairCode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "021";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},REPAIREVALUATE
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Same single-field body as REPAIREVALUATEIS; only getRequestType differs.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("repairCode", param[0].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("repairCode", intent.getStringExtra("repairCode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "019";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},REPAIRNUMBER
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// managerCode from param[0]. The key is spelled with a capital C here and in MANAGERIMG
		// and ADDPINGJIA; the same spelling must be used in both methods of a constant.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("managerCode", param[0].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("managerCode", intent.getStringExtra("managerCode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "020";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},REPAIREVALUATECOMMIT
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Eleven positional arguments, param[0] to param[10], mapped in this fixed order from
		// custCode to repairCode. All must be present and non-null since each goes through
		// toString.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("custCode", param[0].toString()); 
		intent.putExtra("userName", param[1].toString()); 
		intent.putExtra("evalMatter", param[2].toString()); 
		intent.putExtra("evalStar", param[3].toString()); 
		intent.putExtra("evalStarJsx", param[4].toString()); 
		intent.putExtra("evalStarJs", param[5].toString()); 
		intent.putExtra("evalStarTd", param[6].toString()); 
		intent.putExtra("managerName", param[7].toString()); 
		intent.putExtra("evalManagerCode", param[8].toString()); 
		intent.putExtra("companyCode", param[9].toString()); 
		intent.putExtra("repairCode", param[10].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		// getData lists the same eleven keys in the same order; adding a field means adding it in
		// both methods, or getStringExtra returns null for it.
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("custCode", intent.getStringExtra("custCode")); 
		json.addBusiness("userName", intent.getStringExtra("userName")); 
		json.addBusiness("evalMatter", intent.getStringExtra("evalMatter")); 
		json.addBusiness("evalStar", intent.getStringExtra("evalStar")); 
		json.addBusiness("evalStarJsx", intent.getStringExtra("evalStarJsx")); 
		json.addBusiness("evalStarJs", intent.getStringExtra("evalStarJs")); 
		json.addBusiness("evalStarTd", intent.getStringExtra("evalStarTd")); 
		json.addBusiness("managerName", intent.getStringExtra("managerName")); 
		json.addBusiness("evalManagerCode", intent.getStringExtra("evalManagerCode")); 
		json.addBusiness("companyCode", intent.getStringExtra("companyCode")); 
		json.addBusiness("repairCode", intent.getStringExtra("repairCode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "018";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},INDEX
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// regioncode and regionname, both in lowercase, unlike the regionCode key of
		// FLOOR_INTRODUCTION; key case matters for Intent extras.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("regioncode", param[0].toString()); 
		intent.putExtra("regionname", param[1].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("regioncode", intent.getStringExtra("regioncode")); 
		json.addBusiness("regionname", intent.getStringExtra("regionname")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "10";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},CITY
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Takes no arguments: the intent carries only the code and name from makeBasicRequest, and
		// getData sends a JsonRequest with no business fields. COMPLAINTSTYPE, REPAIRTYPE, CITYD,
		// FLOORFCCS, FINDPLAT and HOTCHAPMAN follow the same shape.
		Intent intent = makeBasicRequest();  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
  
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "30";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},HISTORY
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Sends one type value. HISTORY_CLEAR builds the same body, so the request code is what
		// distinguishes the two.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("type", param[0].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("type", intent.getStringExtra("type")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "39";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},HISTORY_CLEAR
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Identical body to HISTORY; only the request code differs.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("type", param[0].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("type", intent.getStringExtra("type")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "40";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},FLOOR
	{ @Override
	public Intent makeRequestParam(Object... param) {
		Intent intent = makeBasicRequest(); 
		// Two call shapes: exactly one argument sets only regioncode, while any other length is
		// read as eleven arguments with regioncode at param[5]. A call with two to ten arguments
		// throws ArrayIndexOutOfBoundsException, and zero arguments also takes the else branch and
		// fails at param[0].
		if (param.length==1) {
			intent.putExtra("regioncode", param[0].toString()); 
		}else{
			intent.putExtra("searchtime", param[0].toString());
			intent.putExtra("pageno", param[1].toString());
			intent.putExtra("pagesize", param[2].toString());
			intent.putExtra("pricestart", param[3].toString());
			intent.putExtra("priceend", param[4].toString());
			intent.putExtra("regioncode", param[5].toString());
			intent.putExtra("size", param[6].toString());
			intent.putExtra("descbuilding", param[7].toString());
			intent.putExtra("areastart", param[8].toString());
			intent.putExtra("areaend", param[9].toString());
			intent.putExtra("key", param[10].toString());
		}
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		// All eleven keys are read whichever shape was used; after a one-argument call the ten
		// unset keys come back null from getStringExtra and are passed to addBusiness as null.
		json.addBusiness("searchtime", intent.getStringExtra("searchtime")); 
		json.addBusiness("regioncode", intent.getStringExtra("regioncode")); 
		json.addBusiness("pageno", intent.getStringExtra("pageno")); 
		json.addBusiness("pagesize", intent.getStringExtra("pagesize")); 
		json.addBusiness("pricestart", intent.getStringExtra("pricestart")); 
		json.addBusiness("priceend", intent.getStringExtra("priceend")); 
		json.addBusiness("size", intent.getStringExtra("size")); 
		json.addBusiness("descbuilding", intent.getStringExtra("descbuilding")); 
		json.addBusiness("areastart", intent.getStringExtra("areastart")); 
		json.addBusiness("areaend", intent.getStringExtra("areaend")); 
		json.addBusiness("key", intent.getStringExtra("key")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "31";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},FLOOR_DETAIL
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// floorcode only. FLOORMENU and IFWYF send the same single lowercase field under other
		// request codes.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("floorcode", param[0].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("floorcode", intent.getStringExtra("floorcode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "38";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},FLOORMENU
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Same single floorcode field as FLOOR_DETAIL, distinguished only by request code.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("floorcode", param[0].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("floorcode", intent.getStringExtra("floorcode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "11";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},BUILDING
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// custcode from param[0], all lowercase, unlike the custCode key used by
		// REPAIREVALUATECOMMIT and the image constants.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("custcode", param[0].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("custcode", intent.getStringExtra("custcode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "36";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},UNIT
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// estateid from param[0]; PLACARD sends the same single field.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("estateid", param[0].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("estateid", intent.getStringExtra("estateid")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "34";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},ROOM
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// unitcode from param[0].
		Intent intent = makeBasicRequest(); 
		intent.putExtra("unitcode", param[0].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("unitcode", intent.getStringExtra("unitcode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "35";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},FLOOR_INFO
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// floorcode and fintype, in that order.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("floorcode", param[0].toString()); 
		intent.putExtra("fintype", param[1].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("floorcode", intent.getStringExtra("floorcode")); 
		json.addBusiness("fintype", intent.getStringExtra("fintype")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "32";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},FLOOR_INTRODUCTION
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// regionCode with a capital C, unlike the regioncode of INDEX and FLOOR.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("regionCode", param[0].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("regionCode", intent.getStringExtra("regionCode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "37";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},LORE_INFO
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Sends one loretype value from param[0].
		Intent intent = makeBasicRequest(); 
		intent.putExtra("loretype", param[0].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("loretype", intent.getStringExtra("loretype")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "33";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},SMS
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Sends one tel value from param[0].
		Intent intent = makeBasicRequest(); 
		intent.putExtra("tel", param[0].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("tel", intent.getStringExtra("tel")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "20";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},REGISTER
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// phone, yzm and pwd in that order. FORGET takes the identical three arguments and sends
		// the identical body, differing only in request code and in having an empty saveData.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("phone", param[0].toString()); 
		intent.putExtra("yzm", param[1].toString()); 
		intent.putExtra("pwd", param[2].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("phone", intent.getStringExtra("phone")); 
		json.addBusiness("yzm", intent.getStringExtra("yzm")); 
		json.addBusiness("pwd", intent.getStringExtra("pwd")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "02";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		// Copies phone and pwd into the loginName and loginPwd keys that LOGIN.saveData reads,
		// then delegates. This changes the caller's request intent, and it requires the reply's
		// business object to carry token, name and img just as a login reply does.
		request.putExtra("loginName", request.getStringExtra("phone"));
		request.putExtra("loginPwd", request.getStringExtra("pwd"));
		LOGIN.saveData(db, request, jo, dataHolder);
	}},FORGET
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Same arguments and body as REGISTER; the reply is not stored, so no session is created
		// by this request.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("phone", param[0].toString()); 
		intent.putExtra("yzm", param[1].toString()); 
		intent.putExtra("pwd", param[2].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("phone", intent.getStringExtra("phone")); 
		json.addBusiness("yzm", intent.getStringExtra("yzm")); 
		json.addBusiness("pwd", intent.getStringExtra("pwd")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "03";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},OWNERCHECK
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Nine arguments in the order floorcode, unitcode, unitname, roomcode, roomname, phone,
		// yzm, buildingcode, buildingname; getData forwards the same nine keys.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("floorcode", param[0].toString()); 
		intent.putExtra("unitcode", param[1].toString()); 
		intent.putExtra("unitname", param[2].toString()); 
		intent.putExtra("roomcode", param[3].toString()); 
		intent.putExtra("roomname", param[4].toString()); 
		intent.putExtra("phone", param[5].toString()); 
		intent.putExtra("yzm", param[6].toString()); 
		intent.putExtra("buildingcode", param[7].toString());
		intent.putExtra("buildingname", param[8].toString());		
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("floorcode", intent.getStringExtra("floorcode")); 
		json.addBusiness("unitcode", intent.getStringExtra("unitcode")); 
		json.addBusiness("unitname", intent.getStringExtra("unitname")); 
		json.addBusiness("roomcode", intent.getStringExtra("roomcode")); 
		json.addBusiness("roomname", intent.getStringExtra("roomname")); 
		json.addBusiness("phone", intent.getStringExtra("phone")); 
		json.addBusiness("yzm", intent.getStringExtra("yzm")); 
		json.addBusiness("buildingcode", intent.getStringExtra("buildingcode"));
		json.addBusiness("buildingname", intent.getStringExtra("buildingname"));		
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "51";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},OWNER
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// floorcode passed through StringUtils.nullStr, so a null argument does not throw here.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("floorcode", StringUtils.nullStr(param[0])); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("floorcode", intent.getStringExtra("floorcode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "52";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},OWNERDEF
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// owncode from param[0]; note the key is owncode, not ownerCode.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("owncode", param[0].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("owncode", intent.getStringExtra("owncode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "53";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},COMPLAINTSTYPE
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// No arguments; the body holds no business fields.
		Intent intent = makeBasicRequest();  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType()); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "41";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},COMPLAINTSSUBMIT
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Eight arguments: roomcode, title, name, phone, type, context, custid, estateid.
		// REPAIRSUBMIT takes the same eight in the same positions and adds two more.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("roomcode", param[0].toString()); 
		intent.putExtra("title", param[1].toString()); 
		intent.putExtra("name", param[2].toString()); 
		intent.putExtra("phone", param[3].toString()); 
		intent.putExtra("type", param[4].toString()); 
		intent.putExtra("context", param[5].toString()); 
		intent.putExtra("custid", param[6].toString()); 
		intent.putExtra("estateid", param[7].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("roomcode", intent.getStringExtra("roomcode")); 
		json.addBusiness("title", intent.getStringExtra("title")); 
		json.addBusiness("name", intent.getStringExtra("name")); 
		json.addBusiness("phone", intent.getStringExtra("phone")); 
		json.addBusiness("type", intent.getStringExtra("type")); 
		json.addBusiness("context", intent.getStringExtra("context")); 
		json.addBusiness("custid", intent.getStringExtra("custid")); 
		json.addBusiness("estateid", intent.getStringExtra("estateid")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "42";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},COMPLAINTSLIST
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// custcode then estateid; REPAIRLIST takes the same two and adds type.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("custcode", param[0].toString()); 
		intent.putExtra("estateid", param[1].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("custcode", intent.getStringExtra("custcode")); 
		json.addBusiness("estateid", intent.getStringExtra("estateid")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "43";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},REPAIRTYPE
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// No arguments; the body holds no business fields.
		Intent intent = makeBasicRequest();  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType()); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "44";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},REPAIRSUBMIT
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Ten arguments: the eight of COMPLAINTSSUBMIT followed by areatype at param[8] and
		// pretime at param[9].
		Intent intent = makeBasicRequest(); 
		intent.putExtra("roomcode", param[0].toString()); 
		intent.putExtra("title", param[1].toString()); 
		intent.putExtra("name", param[2].toString()); 
		intent.putExtra("phone", param[3].toString()); 
		intent.putExtra("type", param[4].toString()); 
		intent.putExtra("context", param[5].toString()); 
		intent.putExtra("custid", param[6].toString()); 
		intent.putExtra("estateid", param[7].toString()); 
		intent.putExtra("custid", param[6].toString()); 
		intent.putExtra("estateid", param[7].toString());
		intent.putExtra("areatype", param[8].toString()); 
		intent.putExtra("pretime", param[9].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("roomcode", intent.getStringExtra("roomcode")); 
		json.addBusiness("title", intent.getStringExtra("title")); 
		json.addBusiness("name", intent.getStringExtra("name")); 
		json.addBusiness("phone", intent.getStringExtra("phone")); 
		json.addBusiness("type", intent.getStringExtra("type")); 
		json.addBusiness("context", intent.getStringExtra("context")); 
		json.addBusiness("custid", intent.getStringExtra("custid")); 
		json.addBusiness("estateid", intent.getStringExtra("estateid")); 
		json.addBusiness("areatype", intent.getStringExtra("areatype")); 
		json.addBusiness("pretime", intent.getStringExtra("pretime")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "45";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},REPAIRLIST
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// custcode, estateid and type, in that order.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("custcode", param[0].toString()); 
		intent.putExtra("estateid", param[1].toString()); 
		intent.putExtra("type", param[2].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("custcode", intent.getStringExtra("custcode")); 
		json.addBusiness("estateid", intent.getStringExtra("estateid")); 
		json.addBusiness("type", intent.getStringExtra("type")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "46";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},REPAIRDETAIL
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// repaircode in lowercase, unlike the repairCode key of REPAIRRECALL and the evaluation
		// constants.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("repaircode", param[0].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("repaircode", intent.getStringExtra("repaircode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "50";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},COMPLAINTSDETAIL
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// complaintscode from param[0]; the argument must be non-null since toString is called on
		// it.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("complaintscode", param[0].toString()); 
		Log.e("55", param[0].toString());
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("complaintscode", intent.getStringExtra("complaintscode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "98";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},PLACARD
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// estateid from param[0], the same single field as UNIT under a different code.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("estateid", param[0].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("estateid", intent.getStringExtra("estateid")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "47";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},SATISFACTIONTYPE
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// custcode from param[0]; SATISFACTION sends it too, followed by typecode.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("custcode", param[0].toString());  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("custcode", intent.getStringExtra("custcode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "48";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},SATISFACTION
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// custcode then typecode.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("custcode", param[0].toString());  
		intent.putExtra("typecode", param[1].toString());
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("custcode", intent.getStringExtra("custcode")); 
		json.addBusiness("typecode", intent.getStringExtra("typecode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "49";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},SECTION
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// searchtime, pageno and pagesize occupy param[0] to param[2] here, as in TOPIC,
		// TOPIC_SEE, TOPIC_REPLY_LIST, TOPIC_SEND_LIST, TOPIC_PRAISE, TOPIC_COLLECT, REPLY and
		// CIRCLE; type follows at param[3].
		Intent intent = makeBasicRequest(); 
		intent.putExtra("searchtime", param[0].toString());
		intent.putExtra("pageno", param[1].toString());
		intent.putExtra("pagesize", param[2].toString());
		intent.putExtra("type", param[3].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("type", intent.getStringExtra("type")); 
		json.addBusiness("searchtime", intent.getStringExtra("searchtime")); 
		json.addBusiness("pageno", intent.getStringExtra("pageno")); 
		json.addBusiness("pagesize", intent.getStringExtra("pagesize")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "71";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},TOPIC
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Six arguments: the searchtime, pageno, pagesize triple, then seccode, key and recommend.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("searchtime", param[0].toString());
		intent.putExtra("pageno", param[1].toString());
		intent.putExtra("pagesize", param[2].toString());
		intent.putExtra("seccode", param[3].toString());
		intent.putExtra("key", param[4].toString());
		intent.putExtra("recommend", param[5].toString());
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("searchtime", intent.getStringExtra("searchtime")); 
		json.addBusiness("pageno", intent.getStringExtra("pageno")); 
		json.addBusiness("pagesize", intent.getStringExtra("pagesize")); 
		json.addBusiness("seccode", intent.getStringExtra("seccode")); 
		json.addBusiness("key", intent.getStringExtra("key")); 
		json.addBusiness("recommend", intent.getStringExtra("recommend")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "72";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},TOPIC_SEE
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Same four-argument shape as SECTION: searchtime, pageno, pagesize, type.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("searchtime", param[0].toString());
		intent.putExtra("pageno", param[1].toString());
		intent.putExtra("pagesize", param[2].toString());
		intent.putExtra("type", param[3].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("searchtime", intent.getStringExtra("searchtime")); 
		json.addBusiness("pageno", intent.getStringExtra("pageno")); 
		json.addBusiness("pagesize", intent.getStringExtra("pagesize")); 
		json.addBusiness("type", intent.getStringExtra("type")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "74";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},TOPIC_REPLY_LIST
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Five arguments: the paging triple, then type at param[3] and seccode at param[4].
		Intent intent = makeBasicRequest(); 
		intent.putExtra("searchtime", param[0].toString());
		intent.putExtra("pageno", param[1].toString());
		intent.putExtra("pagesize", param[2].toString());
		intent.putExtra("type", param[3].toString()); 
		intent.putExtra("seccode", param[4].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("searchtime", intent.getStringExtra("searchtime")); 
		json.addBusiness("pageno", intent.getStringExtra("pageno")); 
		json.addBusiness("pagesize", intent.getStringExtra("pagesize")); 
		json.addBusiness("type", intent.getStringExtra("type"));
		json.addBusiness("seccode", intent.getStringExtra("seccode"));
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "76";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},TOPIC_SEND_LIST
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Same four-argument shape as TOPIC_SEE under its own request code.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("searchtime", param[0].toString());
		intent.putExtra("pageno", param[1].toString());
		intent.putExtra("pagesize", param[2].toString());
		intent.putExtra("type", param[3].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("searchtime", intent.getStringExtra("searchtime")); 
		json.addBusiness("pageno", intent.getStringExtra("pageno")); 
		json.addBusiness("pagesize", intent.getStringExtra("pagesize")); 
		json.addBusiness("type", intent.getStringExtra("type")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "77";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},TOPIC_SEND
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// param[5] is cast unchecked to List<String>; each entry becomes img1, img2 and so on,
		// numbered from 1, so a list of three sets img1 to img3 and an empty list sets none.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("seccode", param[0].toString());
		intent.putExtra("topiccode", param[1].toString());
		intent.putExtra("type", param[2].toString());
		intent.putExtra("title", param[3].toString()); 
		intent.putExtra("context", param[4].toString()); 
		List<String> imgList=(List<String>)param[5];
		for (int i=0;i<imgList.size();i++) {
			intent.putExtra("img"+(i+1), imgList.get(i)); 
		}
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("seccode", intent.getStringExtra("seccode")); 
		json.addBusiness("topiccode", intent.getStringExtra("topiccode")); 
		json.addBusiness("type", intent.getStringExtra("type")); 
		json.addBusiness("title", intent.getStringExtra("title")); 
		json.addBusiness("context", intent.getStringExtra("context")); 
		// Reads img1 through img9 only, since i runs from 1 to 9. With three images, img4 to img9
		// come back null; entries past the ninth are set on the intent but never forwarded.
		for (int i=1;i<10;i++) {
			json.addBusiness("img"+i, intent.getStringExtra("img"+i));
		}
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "73";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},TOPIC_DEL
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// topiccode, s and type, in that order.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("topiccode", param[0].toString()); 
		intent.putExtra("s", param[1].toString()); 
		intent.putExtra("type", param[2].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("topiccode", intent.getStringExtra("topiccode")); 
		json.addBusiness("s", intent.getStringExtra("s")); 
		json.addBusiness("type", intent.getStringExtra("type")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "92";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},TOPIC_PRAISE
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Five arguments: the paging triple, then type and topiccode.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("searchtime", param[0].toString());
		intent.putExtra("pageno", param[1].toString());
		intent.putExtra("pagesize", param[2].toString());
		intent.putExtra("type", param[3].toString()); 
		intent.putExtra("topiccode", param[4].toString()); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("searchtime", intent.getStringExtra("searchtime")); 
		json.addBusiness("pageno", intent.getStringExtra("pageno")); 
		json.addBusiness("pagesize", intent.getStringExtra("pagesize")); 
		json.addBusiness("type", intent.getStringExtra("type")); 
		json.addBusiness("topiccode", intent.getStringExtra("topiccode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "91";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},TOPIC_PRAISE_SAVE
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// topiccode only. TOPIC_PRAISE_CANCEL, TOPIC_COLLECT_SAVE and TOPIC_COLLECT_CANCEL build
		// the same single-field body and are told apart only by their request codes.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("topiccode", param[0].toString());  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("topiccode", intent.getStringExtra("topiccode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "78";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},TOPIC_PRAISE_CANCEL
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Same single topiccode body as TOPIC_PRAISE_SAVE.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("topiccode", param[0].toString());  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("topiccode", intent.getStringExtra("topiccode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "82";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},TOPIC_COLLECT
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Same five-argument shape as TOPIC_PRAISE: the paging triple, type, topiccode.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("searchtime", param[0].toString());
		intent.putExtra("pageno", param[1].toString());
		intent.putExtra("pagesize", param[2].toString());
		intent.putExtra("type", param[3].toString()); 
		intent.putExtra("topiccode", param[4].toString());  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("searchtime", intent.getStringExtra("searchtime")); 
		json.addBusiness("pageno", intent.getStringExtra("pageno")); 
		json.addBusiness("pagesize", intent.getStringExtra("pagesize")); 
		json.addBusiness("type", intent.getStringExtra("type")); 
		json.addBusiness("topiccode", intent.getStringExtra("topiccode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "75";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},TOPIC_COLLECT_SAVE
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Same single topiccode body as TOPIC_PRAISE_SAVE.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("topiccode", param[0].toString());  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("topiccode", intent.getStringExtra("topiccode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "79";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},TOPIC_COLLECT_CANCEL
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Same single topiccode body as TOPIC_PRAISE_SAVE.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("topiccode", param[0].toString());  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("topiccode", intent.getStringExtra("topiccode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "83";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},REPLY
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Four arguments: the paging triple, then topiccode.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("searchtime", param[0].toString());
		intent.putExtra("pageno", param[1].toString());
		intent.putExtra("pagesize", param[2].toString());
		intent.putExtra("topiccode", param[3].toString());   
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("searchtime", intent.getStringExtra("searchtime")); 
		json.addBusiness("pageno", intent.getStringExtra("pageno")); 
		json.addBusiness("pagesize", intent.getStringExtra("pagesize")); 
		json.addBusiness("topiccode", intent.getStringExtra("topiccode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "90";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},REPLY_SEND
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Same first five arguments as TOPIC_SEND, in the same order, but with no image list.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("seccode", param[0].toString());
		intent.putExtra("topiccode", param[1].toString());
		intent.putExtra("type", param[2].toString());
		intent.putExtra("title", param[3].toString()); 
		intent.putExtra("context", param[4].toString());  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("seccode", intent.getStringExtra("seccode")); 
		json.addBusiness("topiccode", intent.getStringExtra("topiccode")); 
		json.addBusiness("type", intent.getStringExtra("type")); 
		json.addBusiness("title", intent.getStringExtra("title")); 
		json.addBusiness("context", intent.getStringExtra("context"));  
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "80";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},CIRCLE
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Same four-argument shape as SECTION; getData adds type first, which does not change
		// which values are sent.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("searchtime", param[0].toString());
		intent.putExtra("pageno", param[1].toString());
		intent.putExtra("pagesize", param[2].toString());
		intent.putExtra("type", param[3].toString());  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("type", intent.getStringExtra("type")); 
		json.addBusiness("searchtime", intent.getStringExtra("searchtime")); 
		json.addBusiness("pageno", intent.getStringExtra("pageno")); 
		json.addBusiness("pagesize", intent.getStringExtra("pagesize")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "81";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},PHOTO_EDIT
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Like PHOTORAPEIR_EDIT without custCode: param[0] must be a byte[] and name goes through
		// StringUtils.nullStr.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("image", (byte[]) param[0]); 
		intent.putExtra("name", StringUtils.nullStr(param[1])); 
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("name", intent.getStringExtra("name")); 
		RequestParams requestParams = json.getRequestParams();
		requestParams.put("file",
				new ByteArrayInputStream(intent.getByteArrayExtra("image")));
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST,  requestParams);
  
	}

	@Override
	String getRequestType() {
		return "04";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception {
		// Reply handling is the same as PHOTORAPEIR_EDIT: business.img is required and the session
		// user is stored again under USER.
		JSONObject bjo = jo.getJSONObject("business");
		User user = TokenManager.getSessionUser();
		user.setImg(bjo.getString("img"));
		SharedPreUtils.getInstance().put("USER", user);
	}},LOGOUT
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// No arguments, and saveData is empty, so nothing in this enum removes the TOKEN or USER
		// entries written by LOGIN when this request completes.
		Intent intent = makeBasicRequest();   
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		RequestParams requestParams = json.getRequestParams();
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST,  requestParams);
  
	}

	@Override
	String getRequestType() {
		return "05";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception {
		 
	}},IMG_UPLOAD {
		@Override
		public Intent makeRequestParam(Object... param) {
			// Three arguments: image bytes (cast to byte[]), then name and type through
			// StringUtils.nullStr.
			Intent intent = makeBasicRequest();
			intent.putExtra("image", (byte[]) param[0]);
			intent.putExtra("name", StringUtils.nullStr(param[1]));
			intent.putExtra("type", StringUtils.nullStr(param[2]));
			return intent;
		}

		@Override
		public HttpResponse getData(Intent intent) throws Exception {
			JsonRequest json = new JsonRequest(getRequestType());
			json.addBusiness("name", intent.getStringExtra("name"));
			json.addBusiness("type", intent.getStringExtra("type"));
			RequestParams requestParams = json.getRequestParams();
			requestParams.put("file", new ByteArrayInputStream(intent
					.getByteArrayExtra("image")));
			SyncHttpClient client = new SyncHttpClient();
			return client.post(HOST, requestParams);
		}

		@Override
		String getRequestType() {
			return "99";
		}

		@Override
		void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
				DataHolder dataHolder) throws Exception {
			// Same update of the session user's img as PHOTO_EDIT; the reply must include
			// business.img even though this request also sends a type.
			JSONObject bjo = jo.getJSONObject("business");
			User user = TokenManager.getSessionUser();
			user.setImg(bjo.getString("img"));
			SharedPreUtils.getInstance().put("USER", user);
		}
	},CITYD
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// No arguments; the body holds no business fields.
		Intent intent = makeBasicRequest();  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType()); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "93";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},PAYORDERDETAIL
	{
		@Override
	public Intent makeRequestParam(Object... param) {
		// Seven arguments ending with list at param[6]; its toString must be JSON array text
		// because getData parses it.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("floorcode", param[0].toString());  
		intent.putExtra("cust", param[1].toString());
		intent.putExtra("money", param[2].toString());
		intent.putExtra("itemnames", param[3].toString());
		intent.putExtra("msg", param[4].toString());
		intent.putExtra("ownerCode", param[5].toString());
		intent.putExtra("list", param[6].toString());
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("floorcode", intent.getStringExtra("floorcode")); 
		json.addBusiness("cust", intent.getStringExtra("cust")); 
		json.addBusiness("money", intent.getStringExtra("money"));
		json.addBusiness("itemnames", intent.getStringExtra("itemnames"));
		json.addBusiness("msg", intent.getStringExtra("msg"));
		json.addBusiness("ownerCode", intent.getStringExtra("ownerCode"));
		// new JSONArray parses the list string and throws JSONException when it is not array text,
		// for example on an empty string, so the request fails before posting. This is the one
		// field in the enum sent as a JSON array rather than a string.
		json.addBusiness("list", new JSONArray(intent.getStringExtra("list")));
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "101";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},IFWYF
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// floorcode from param[0].
		Intent intent = makeBasicRequest(); 
		intent.putExtra("floorcode", param[0].toString());  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("floorcode", intent.getStringExtra("floorcode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "102";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},PAYSUBMIT
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Eight arguments from code to ownerCode; billItems is sent as a plain string, unlike the
		// parsed list of PAYORDERDETAIL.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("code", param[0].toString());  
		intent.putExtra("custName", param[1].toString());
		intent.putExtra("payerName", param[2].toString());
		intent.putExtra("chargeTime", param[3].toString());
		intent.putExtra("totalAmount", param[4].toString());
		intent.putExtra("estateID", param[5].toString());
		intent.putExtra("billItems", param[6].toString());
		intent.putExtra("ownerCode", param[7].toString());
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("code", intent.getStringExtra("code")); 
		json.addBusiness("custName", intent.getStringExtra("custName")); 
		json.addBusiness("payerName", intent.getStringExtra("payerName"));
		json.addBusiness("chargeTime", intent.getStringExtra("chargeTime"));
		json.addBusiness("totalAmount", intent.getStringExtra("totalAmount"));
		json.addBusiness("estateID", intent.getStringExtra("estateID"));
		json.addBusiness("billItems", intent.getStringExtra("billItems"));
		json.addBusiness("ownerCode", intent.getStringExtra("ownerCode"));
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "127";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},FLOORD
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// custcode from param[0].
		Intent intent = makeBasicRequest(); 
		intent.putExtra("custcode", param[0].toString());  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("custcode", intent.getStringExtra("custcode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "94";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},MANAGER
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// managername, all lowercase, from param[0].
		Intent intent = makeBasicRequest(); 
		intent.putExtra("managername", param[0].toString());  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("managername", intent.getStringExtra("managername")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "011";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},FLOORPHONE
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// floorCode with a capital C, unlike the floorcode key used elsewhere.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("floorCode", param[0].toString());  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("floorCode", intent.getStringExtra("floorCode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "013";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},FLOORFCCS
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// No arguments; the body holds no business fields.
		Intent intent = makeBasicRequest();   
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());  
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "014";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},CHARGEBILL
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// custId then feeltype.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("custId", param[0].toString());  
		intent.putExtra("feeltype", param[1].toString());  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("custId", intent.getStringExtra("custId")); 
		json.addBusiness("feeltype", intent.getStringExtra("feeltype")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "015";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},COMPLAINTYPE
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// custId from param[0]; unlike COMPLAINTSTYPE, which takes no arguments.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("custId", param[0].toString());  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("custId", intent.getStringExtra("custId")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "016";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},CUSTCHARGEFEE
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// custId from param[0].
		Intent intent = makeBasicRequest(); 
		intent.putExtra("custId", param[0].toString());  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("custId", intent.getStringExtra("custId")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "017";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},MANAGERIMG
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// managerCode from param[0].
		Intent intent = makeBasicRequest(); 
		intent.putExtra("managerCode", param[0].toString());  
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("managerCode", intent.getStringExtra("managerCode")); 
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "027";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},MANAGERMESS
	{ @Override
	public Intent makeRequestParam(Object... param) {
		// Eight arguments in the order type, specialty, gender, city, result, distances, paixu,
		// page.
		Intent intent = makeBasicRequest(); 
		intent.putExtra("type", param[0].toString());  
		intent.putExtra("specialty", param[1].toString());  
	    intent.putExtra("gender", param[2].toString());	
	    intent.putExtra("city", param[3].toString());
	    intent.putExtra("result", param[4].toString());
	    intent.putExtra("distances", param[5].toString());
	    intent.putExtra("paixu", param[6].toString());
	    intent.putExtra("page", param[7].toString());
		return intent;
	}

	@Override
	public HttpResponse getData(Intent intent) throws Exception {
		JsonRequest json = new JsonRequest(getRequestType());
		json.addBusiness("type", intent.getStringExtra("type")); 
		json.addBusiness("specialty", intent.getStringExtra("specialty")); 
		json.addBusiness("gender", intent.getStringExtra("gender"));
		json.addBusiness("city", intent.getStringExtra("city"));
		json.addBusiness("result", intent.getStringExtra("result"));
		json.addBusiness("distances", intent.getStringExtra("distances"));
		json.addBusiness("paixu", intent.getStringExtra("paixu"));
		json.addBusiness("page", intent.getStringExtra("page"));
		SyncHttpClient client = new SyncHttpClient();
		return client.post(HOST, json.getRequestParams());
  
	}

	@Override
	String getRequestType() {
		return "029";
	}

	@Override
	void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception { 
	
		
	}},ADDPINGJIA{

		@Override
		public Intent makeRequestParam(Object... param) {
			// Five arguments: custCode, userCode, managerCode, userName, managerName.
			Intent intent = makeBasicRequest(); 
			intent.putExtra("custCode", param[0].toString());
			intent.putExtra("userCode", param[1].toString()); 
			intent.putExtra("managerCode", param[2].toString());  
			intent.putExtra("userName", param[3].toString());  
			intent.putExtra("managerName", param[4].toString());  
			return intent;
		}

		@Override
		public HttpResponse getData(Intent intent) throws Exception {

			JsonRequest json = new JsonRequest(getRequestType());
			json.addBusiness("custCode", intent.getStringExtra("custCode")); 
			json.addBusiness("userCode", intent.getStringExtra("userCode")); 
			json.addBusiness("managerCode", intent.getStringExtra("managerCode")); 
			json.addBusiness("userName", intent.getStringExtra("userName")); 
			json.addBusiness("managerName", intent.getStringExtra("managerName")); 
		 
			SyncHttpClient client = new SyncHttpClient();
			return client.post(HOST, json.getRequestParams());
		}

		@Override
		String getRequestType() {

			return "031";
		}

		@Override
		void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
				DataHolder dataHolder) throws Exception {
			
		}},WEIPINFGJIADATA{

			@Override
			public Intent makeRequestParam(Object... param) {
				// userCode from param[0].
				Intent intent = makeBasicRequest(); 
				intent.putExtra("userCode", param[0].toString());  
				return intent;
			}

			@Override
			public HttpResponse getData(Intent intent) throws Exception {

				JsonRequest json = new JsonRequest(getRequestType());
				json.addBusiness("userCode", intent.getStringExtra("userCode")); 
			 
				SyncHttpClient client = new SyncHttpClient();
				return client.post(HOST, json.getRequestParams());
			}

			@Override
			String getRequestType() {

				return "034";
			}

			@Override
			void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
					DataHolder dataHolder) throws Exception { 
			}},WEIPINGJIAMESS{

			@Override
			public Intent makeRequestParam(Object... param) {
				// userCode, isEval and page, in that order.
				Intent intent = makeBasicRequest(); 
				intent.putExtra("userCode", param[0].toString());  
				intent.putExtra("isEval", param[1].toString());  
				intent.putExtra("page", param[2].toString());  
				return intent;
			}

			@Override
			public HttpResponse getData(Intent intent) throws Exception {

				JsonRequest json = new JsonRequest(getRequestType());
				json.addBusiness("userCode", intent.getStringExtra("userCode")); 
				json.addBusiness("isEval", intent.getStringExtra("isEval")); 
				json.addBusiness("page", intent.getStringExtra("page")); 
			 
				SyncHttpClient client = new SyncHttpClient();
				return client.post(HOST, json.getRequestParams());
			}

			@Override
			String getRequestType() {

				return "033";
			}

			@Override
			void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
					DataHolder dataHolder) throws Exception { 
			}},
 

			UPDATEPINGJIA{

				@Override
				public Intent makeRequestParam(Object... param) {
					// Argument positions are not in key order: param[2] goes to td, param[3] to
					// ly, param[4] to zy and param[5] to js, so callers must supply values in
					// exactly this index layout.
					Intent intent = makeBasicRequest(); 
					intent.putExtra("evalCode", param[0].toString());  
					intent.putExtra("star", param[1].toString());  
					intent.putExtra("td", param[2].toString());  
					intent.putExtra("js", param[5].toString());  
					intent.putExtra("zy", param[4].toString());  
					intent.putExtra("ly", param[3].toString()); 
					intent.putExtra("jinbi", param[6].toString());  
					intent.putExtra("matter", param[7].toString());  
					intent.putExtra("managerCode", param[8].toString());  
					return intent;
				}

				@Override
				public HttpResponse getData(Intent intent) throws Exception {

					JsonRequest json = new JsonRequest(getRequestType());
					json.addBusiness("evalCode", intent.getStringExtra("evalCode")); 
					json.addBusiness("star", intent.getStringExtra("star")); 
					json.addBusiness("js", intent.getStringExtra("js")); 
					json.addBusiness("td", intent.getStringExtra("td"));
					json.addBusiness("ly", intent.getStringExtra("ly")); 
					json.addBusiness("zy", intent.getStringExtra("zy")); 
					json.addBusiness("matter", intent.getStringExtra("matter"));
					json.addBusiness("jinbi", intent.getStringExtra("jinbi")); 
					json.addBusiness("managerCode", intent.getStringExtra("managerCode")); 
					SyncHttpClient client = new SyncHttpClient();
					return client.post(HOST, json.getRequestParams());
				}

				@Override
				String getRequestType() {

					return "032";
				}

				@Override
				void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
						DataHolder dataHolder) throws Exception { 
				}},

				FINDPLAT{

					@Override
					public Intent makeRequestParam(Object... param) {
						// No arguments; the body holds no business fields.
						Intent intent = makeBasicRequest(); 
						return intent;
					}

					@Override
					public HttpResponse getData(Intent intent) throws Exception {

						JsonRequest json = new JsonRequest(getRequestType());
						SyncHttpClient client = new SyncHttpClient();
						return client.post(HOST, json.getRequestParams());
					}

					@Override
					String getRequestType() {

						return "036";
					}

					@Override
					void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
							DataHolder dataHolder) throws Exception { 
					}},
					FINDMANAGERMAP{

						@Override
						public Intent makeRequestParam(Object... param) {
							// location, type, distance and scale, in that order.
							Intent intent = makeBasicRequest(); 
							intent.putExtra("location", param[0].toString());  
							intent.putExtra("type", param[1].toString());  
							intent.putExtra("distance", param[2].toString());  
							intent.putExtra("scale", param[3].toString());  
							return intent;
						}

						@Override
						public HttpResponse getData(Intent intent) throws Exception {
					 
							JsonRequest json = new JsonRequest(getRequestType());
							json.addBusiness("location", intent.getStringExtra("location")); 
							json.addBusiness("type", intent.getStringExtra("type")); 
							json.addBusiness("distance", intent.getStringExtra("distance")); 
							json.addBusiness("scale", intent.getStringExtra("scale")); 
							SyncHttpClient client = new SyncHttpClient();
							return client.post(HOST, json.getRequestParams());
						}

						@Override
						String getRequestType() {
					 
							return "037";
						}

						@Override
						void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
								DataHolder dataHolder) throws Exception { 
						}},
						FINDMANAGERCITYXIAOQU{

							@Override
							public Intent makeRequestParam(Object... param) {
								// cityCode, type, xiaoquCode and page, in that order.
								Intent intent = makeBasicRequest(); 
								intent.putExtra("cityCode", param[0].toString());  
								intent.putExtra("type", param[1].toString());  
								intent.putExtra("xiaoquCode", param[2].toString());  
								intent.putExtra("page", param[3].toString());  
								return intent;
							}

							@Override
							public HttpResponse getData(Intent intent) throws Exception {
						 
								JsonRequest json = new JsonRequest(getRequestType());
								json.addBusiness("cityCode", intent.getStringExtra("cityCode")); 
								json.addBusiness("type", intent.getStringExtra("type")); 
								json.addBusiness("xiaoquCode", intent.getStringExtra("xiaoquCode")); 
								json.addBusiness("page", intent.getStringExtra("page")); 
								SyncHttpClient client = new SyncHttpClient();
								return client.post(HOST, json.getRequestParams());
							}

							@Override
							String getRequestType() {
						 
								return "038";
							}

							@Override
							void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
									DataHolder dataHolder) throws Exception { 
							}},
							HOTCHAPMAN
							{

								@Override
								public Intent makeRequestParam(Object... param) {
									// No arguments; the body holds no business fields.
									Intent intent = makeBasicRequest(); 
									return intent;
								}

								@Override
								public HttpResponse getData(Intent intent) throws Exception {
							 
									JsonRequest json = new JsonRequest(getRequestType());
									SyncHttpClient client = new SyncHttpClient();
									return client.post(HOST, json.getRequestParams());
								}

								@Override
								String getRequestType() {
							 
									return "109";
								}

								@Override
								void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
										DataHolder dataHolder) throws Exception { 
								}}
 /**
  * Ends the constant list; every constant above overrides makeRequestParam, getData,
  * getRequestType and the four-argument saveData.
  */
 ;

	/**
	 * Read once when the enum class is initialised: the ln.host system property if set, otherwise
	 * the built-in default. Setting the property afterwards has no effect on requests.
	 */
	public static final String HOST = System.getProperty("ln.host", "http://203.0.113.10:8088/service/work.action");

	/**
	 * Intent extra keys written by makeBasicRequest.
	 */
	public static final String KEY_REQUEST_CODE = "requestCode";
	public static final String KEY_REQUEST_NAME = "requestName";
	public static final String KEY_DATA = "data";

	/**
	 * 获取http请求并获得返回参数
	 */
	public abstract HttpResponse getData(Intent intent) throws Exception;

	/**
	 * 构造请求参数
	 */
	public abstract Intent makeRequestParam(Object... param);

	/**
	 * 处理返回数据
	 */
	public void saveData(SQLiteDatabase db, Intent request,
			HttpResponse response, DataHolder dataHolder, JSONObject jo)
			throws Exception {
		// The response object is not used; this overload only reorders its arguments and
		// dispatches to the constant's own saveData.
		saveData(db, request, jo, dataHolder);
	}

	/**
	 * Receives the original request intent as well as the parsed reply, so a constant can combine
	 * both, as LOGIN does with the login name and password.
	 */
	abstract void saveData(SQLiteDatabase db, Intent request, JSONObject jo,
			DataHolder dataHolder) throws Exception;

	/**
	 * Package-private so only this package can read a constant's request code.
	 */
	abstract String getRequestType();

	Intent makeBasicRequest() {
		Intent i = new Intent();
		// The ordinal depends on declaration order; inserting or moving a constant shifts the code
		// of every constant after it, so anything that maps the code back through values() by
		// index must change with it.
		i.putExtra(KEY_REQUEST_CODE, this.ordinal());
		i.putExtra(KEY_REQUEST_NAME, this.name());
		return i;
	}

	Intent addExtra(Intent intent, String key, Object data) {
		// A null value is skipped rather than stored, and any other value is stored as its
		// toString text.
		if (data != null)
			intent.putExtra(key, data.toString());
		return intent;
	}

	public static final String KEY_RESULT_CODE = "resultCode";

}
