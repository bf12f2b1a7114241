/*
 * Stand-in for the smart-home gateway SDK's Gateway and the vendor's account service behind it (no
 * registry serves the SDK; the gateway is a device and the account service a server). No network:
 * the gateways (areas, scenes, devices with channels) and the accounts that own them are read once
 * from the data file named by the system property vovo.data (default stubs/smarthome.json) and
 * held in memory; switching a device changes the held state and reports it to the listener.
 * Codes: 0 done, -3 account already logged in, -1 refused.
 */
package com.lorent.vovo.sdk.smart;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.lorent.vovo.sdk.model.Area;
import com.lorent.vovo.sdk.model.Channel;
import com.lorent.vovo.sdk.model.Device;
import com.lorent.vovo.sdk.model.SaveKeyDevice;
import com.lorent.vovo.sdk.model.Scene;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Gateway {
	private static Map<String, Gateway> all = new HashMap<String, Gateway>();
	private static Map<String, String> passwords = new HashMap<String, String>();
	private static Map<String, List<Gateway>> owned = new HashMap<String, List<Gateway>>();
	private static String user;
	private static volatile Gateway connected;

	static {
		String path = System.getProperty("vovo.data", "stubs/smarthome.json");
		try {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
			JSONArray gateways = data.getJSONArray("gateways");
			for (int i = 0; i < gateways.length(); i++) {
				Gateway gw = new Gateway(gateways.getJSONObject(i));
				all.put(gw.serial, gw);
			}
			JSONArray accounts = data.getJSONArray("accounts");
			for (int i = 0; i < accounts.length(); i++) {
				JSONObject a = accounts.getJSONObject(i);
				passwords.put(a.getString("user"), a.getString("password"));
				List<Gateway> list = new ArrayList<Gateway>();
				JSONArray serials = a.getJSONArray("gateways");
				for (int j = 0; j < serials.length(); j++) {
					list.add(all.get(serials.getString(j)));
				}
				owned.put(a.getString("user"), list);
			}
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("smart-home data " + path, e);
		}
	}

	private String serial;
	private String title;
	private SparseArray<Area> areas = new SparseArray<Area>();
	private SparseArray<Scene> scenes = new SparseArray<Scene>();
	private SparseArray<SparseIntArray> sceneStates = new SparseArray<SparseIntArray>();
	private Set<Device> offline = new HashSet<Device>();
	private OnGatewayMessageListener listener;

	private Gateway(JSONObject g) throws JSONException {
		serial = g.getString("serial");
		title = g.getString("title");
		SparseArray<Device> devices = new SparseArray<Device>();
		JSONArray ds = g.getJSONArray("devices");
		for (int i = 0; i < ds.length(); i++) {
			JSONObject d = ds.getJSONObject(i);
			JSONArray cs = d.getJSONArray("channels");
			Channel[] channels = new Channel[cs.length()];
			for (int j = 0; j < cs.length(); j++) {
				channels[j] = new Channel(cs.getJSONObject(j).getInt("id"), cs.getJSONObject(j).getString("name"));
			}
			Device dev = new SaveKeyDevice(d.getString("name"), d.getInt("productId"), d.getInt("state"),
					d.getInt("devType"), channels);
			devices.put(d.getInt("id"), dev);
			if (!d.optBoolean("online", true)) {
				offline.add(dev);
			}
		}
		JSONArray as = g.getJSONArray("areas");
		for (int i = 0; i < as.length(); i++) {
			JSONObject a = as.getJSONObject(i);
			JSONArray ids = a.getJSONArray("devices");
			SparseArray<Device> in = new SparseArray<Device>();
			for (int j = 0; j < ids.length(); j++) {
				in.put(ids.getInt(j), devices.get(ids.getInt(j)));
			}
			areas.put(a.getInt("id"), new Area(a.getString("name"), in));
		}
		JSONArray ss = g.getJSONArray("scenes");
		for (int i = 0; i < ss.length(); i++) {
			JSONObject s = ss.getJSONObject(i);
			JSONObject states = s.getJSONObject("states");
			SparseArray<Device> in = new SparseArray<Device>();
			SparseIntArray target = new SparseIntArray();
			for (Iterator<String> keys = states.keys(); keys.hasNext();) {
				String key = keys.next();
				in.put(Integer.parseInt(key), devices.get(Integer.parseInt(key)));
				target.put(Integer.parseInt(key), states.getInt(key));
			}
			scenes.put(s.getInt("id"), new Scene(s.getInt("id"), s.getString("name"), in));
			sceneStates.put(s.getInt("id"), target);
		}
	}

	/** Account login at the vendor service: 0, -3 when this account is the one logged in, -1 for a wrong user or password. */
	public static int userLogin(String name, String password) {
		if (!password.equals(passwords.get(name))) {
			return -1;
		}
		if (name.equals(user)) {
			return -3;
		}
		user = name;
		connected = null;
		return 0;
	}

	/** The gateways the logged-in account owns (none before a login). */
	public static ArrayList<Gateway> userGateways() {
		return user == null ? new ArrayList<Gateway>() : new ArrayList<Gateway>(owned.get(user));
	}

	/** Binds a gateway to the logged-in account: 0, or -1 with no login, an unknown serial or one the account has. */
	public static int addGateway(String serial) {
		Gateway gw = all.get(serial);
		if (user == null || gw == null || owned.get(user).contains(gw)) {
			return -1;
		}
		owned.get(user).add(gw);
		return 0;
	}

	/** Logs into this gateway: 0 when the logged-in account owns it, else -1. */
	public int connect() {
		if (user == null || !owned.get(user).contains(this)) {
			return -1;
		}
		connected = this;
		return 0;
	}

	/** Sets each online device of the scene to its scene state on the logged-in gateway and reports it. */
	public static void startScene(int sceneId) {
		Gateway gw = connected;
		Scene scene = gw == null ? null : gw.scenes.get(sceneId);
		if (scene == null) {
			return;
		}
		SparseArray<Device> devices = scene.getAllDevices();
		for (int i = 0; i < devices.size(); i++) {
			Device dev = devices.valueAt(i);
			if (!gw.offline.contains(dev)) {
				dev.setState(gw.sceneStates.get(sceneId).get(devices.keyAt(i)));
				if (gw.listener != null) {
					gw.listener.onDeviceChanged(dev);
				}
			}
		}
		if (gw.listener != null) {
			gw.listener.onCurrentSceneChanged(scene);
		}
	}

	public String getSerial() {
		return serial;
	}

	public String getTitle() {
		return title;
	}

	public SparseArray<Scene> getAllSceneArray() {
		return scenes;
	}

	public SparseArray<Area> getAreaArray() {
		return areas;
	}

	/** Keeps the one listener and, as the gateway does for a new listener, reports its areas and scenes to it on a thread of its own. */
	public void setOnGatewayMessageListener(final OnGatewayMessageListener listener) {
		this.listener = listener;
		new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < areas.size(); i++) {
					listener.onAreaAdd(areas.valueAt(i));
				}
				for (int i = 0; i < scenes.size(); i++) {
					listener.onSceneAdd(scenes.valueAt(i));
				}
			}
		}.start();
	}

	/** Switches a channel, command 1 on and 2 off; false when the device is offline. Reports the change. */
	public boolean controlDevice(Device device, int channelId, int command) {
		if (offline.contains(device)) {
			return false;
		}
		int bit = 1 << channelId;
		device.setState(command == 1 ? device.getState() | bit : device.getState() & ~bit);
		if (listener != null) {
			listener.onDeviceChanged(device);
		}
		return true;
	}
}
