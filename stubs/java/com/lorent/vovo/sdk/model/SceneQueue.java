/*
 * Stand-in for the smart-home gateway SDK's scene queue (no registry serves the SDK): started from
 * the UI thread, it runs a scene on the logged-in gateway on a thread of its own.
 */
package com.lorent.vovo.sdk.model;

import com.lorent.vovo.sdk.smart.Gateway;
import com.lorent.vovo.sdk.smart.LntLog;

public class SceneQueue extends Thread {
	private int sceneId;
	private String sceneName;

	public SceneQueue(int sceneId, String sceneName) {
		this.sceneId = sceneId;
		this.sceneName = sceneName;
	}

	@Override
	public void run() {
		LntLog.d("scene " + sceneId + " " + sceneName);
		Gateway.startScene(sceneId);
	}
}
