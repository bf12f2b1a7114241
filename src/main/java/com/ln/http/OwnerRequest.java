/*
 * Requests owner data for a floor code through the shared DataManager and passes one LnOwner to a
 * callback. On success it reads the business.list array and maps only its first element field by
 * field. If the result is not OK, the list is empty or the JSON cannot be parsed, it builds a
 * fixed placeholder owner instead, so the callback is never given null.
 */
package com.ln.http;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ln.model.LnOwner;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerRequest {
	
	/**
	 * Callback that owner() uses to return its result from inside the request handler.
	 */
	public static interface OnOwnerResult{
		void onOwnerResult(LnOwner owner);
	}
	/**
	 * floorCode is used only to build the request parameters through
	 * RequestEnum.OWNER.makeRequestParam and in the log line.
	 */
	public static void owner( final Activity con, final String floorCode, final OnOwnerResult onOwnerResult){
		DataManager.getInstance().requestForResult(RequestEnum.OWNER, new RequestManager.OnGetDataResult() {
			
			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode,
					Object data, Intent requestIntent) {
				Log.e("floorCodes",floorCode+"");
				LnOwner owner = null;
				if(resultCode == Activity.RESULT_OK){
					// When the result is RESULT_OK, data must be a JSONObject. The cast is not
					// checked first.
					JSONObject jo = (JSONObject)data;
					try {
						JSONArray ja = jo.getJSONObject("business").getJSONArray("list");
						if(ja.length() > 0){
							// 只取第一条记录
							JSONObject cjo = ja.getJSONObject(0);
							owner = readOwnerFromJson(cjo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// A failed request, an empty list and a JSON error all end here. The placeholder
				// never sets a floor image or an isOwner value.
				if(owner == null){
					owner = new LnOwner();
					owner.setCode("0");
					owner.setName("测试楼盘");
					owner.setDef("0");
					owner.setFloorCode("cslp");
					owner.setFloorName("测试楼盘");
					owner.setTime("");
					
					owner.setBuildingCode("2");
					owner.setBuildingName("测试楼盘");
					owner.setUnitCode("2");
					owner.setUnitName("测试单元");
					owner.setRoomCode("6");
					owner.setRoomName("A105");
					owner.setCustCode("287821");
					owner.setCustName("测试");
					owner.setPhone("");
					owner.setEstateid("");
					owner.setFloorTel("400-000-0000");
					owner.setUserCode("");
				}
				onOwnerResult.onOwnerResult(owner);
			}
		}, RequestEnum.OWNER.makeRequestParam(floorCode));
	}
	/**
	 * Each key is read with getString, so one missing key throws JSONException and no partly
	 * filled owner is returned. The key names must match the response exactly, including the
	 * mixed-case isOwner and userCode.
	 */
	public static LnOwner readOwnerFromJson(JSONObject cjo) throws JSONException {
		LnOwner o = new LnOwner();
		o.setCode(cjo.getString("code"));
		o.setName(cjo.getString("name"));
		o.setDef(cjo.getString("flagdef"));
		o.setTime(cjo.getString("createtime"));
		
		o.setFloorCode(cjo.getString("floorcode"));
		o.setFloorName(cjo.getString("floorname"));//所在小区
		o.setFloorTel(cjo.getString("floortel"));
		o.setFloorImg(cjo.getString("floorimg"));
		
		o.setBuildingCode(cjo.getString("buildingcode"));
		o.setBuildingName(cjo.getString("buildingname"));
		o.setUnitCode(cjo.getString("unitcode"));
		o.setUnitName(cjo.getString("unitname"));
		o.setRoomCode(cjo.getString("roomcode"));
		o.setRoomName(cjo.getString("roomname"));
		
		o.setCustCode(cjo.getString("custcode"));
		o.setCustName(cjo.getString("custname"));
		o.setPhone(cjo.getString("phone"));
		o.setEstateid(cjo.getString("estateid"));
		o.setIsOwner(cjo.getString("isOwner"));
		o.setUserCode(cjo.getString("userCode"));
		
		
		return o;
	}
}
