/*
 * Runs a camera scan loop across two threads. initCamera opens the camera and asks for one preview
 * frame. previewCallback forwards that frame to decodeHandler on a HandlerThread, and decode tries
 * zxing and posts success or failure back to the main handler. A failure requests the next frame,
 * so only one frame is in flight at a time, while a separate loop re-runs autofocus. onResume
 * builds the decode thread and waits for the surface if needed, and onPause releases the camera,
 * then stops the thread.
 */
package com.example.qr_codescan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.brirenia.activity.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans a QR code or bar code with the camera: each preview frame is decoded with zxing on a
 * thread of its own until one holds a code, whose text goes back as "result" with RESULT_OK.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {
	/**
	 * Null whenever no camera is held. requestPreviewFrame and requestAutoFocus check it, so a
	 * message arriving after onPause does nothing.
	 */
	private Camera camera;
	/**
	 * The camera can only be attached once the surface exists, and onResume may run before or
	 * after surfaceCreated, so this flag decides which of the two starts the camera.
	 */
	private boolean hasSurface;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Used only on the decode thread, one frame at a time.
	 */
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	/** The main thread's end: what a decode gave, and the focus loop. */
	private final Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case R.id.decode_succeeded:
				handleDecode((Result) message.obj);
				break;
			case R.id.decode_failed:
			case R.id.restart_preview:
				// A one-shot callback delivers a single frame, so each failed decode must ask for
				// the next one or scanning stops.
				requestPreviewFrame();
				break;
			case R.id.auto_focus:
				requestAutoFocus();
				break;
			}
		}
	};

	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			Camera.Size size = camera.getParameters().getPreviewSize();
			// decodeHandler is null once onPause has run, so a frame delivered afterwards is
			// dropped.
			if (decodeHandler != null) {
				// The frame size travels in arg1 and arg2 and the bytes in obj, which is how the
				// decode thread's handler unpacks them.
				decodeHandler.obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
	}

	@Override
	protected void onResume() {
		super.onResume();
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			public void handleMessage(Message message) {
				if (message.what == R.id.decode) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				}
			}
		};
		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pending focus and decode-result messages are cleared first, so none of them act once the
		// camera is gone.
		handler.removeCallbacksAndMessages(null);
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Pending frames are discarded before the looper quits. The next onResume builds a fresh
		// thread and handler.
		decodeHandler.removeCallbacksAndMessages(null);
		decodeHandler = null;
		decodeThread.quit();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// On Android 6.0 and later the permission is asked for at run time, and
		// onRequestPermissionsResult calls back into this method once it is granted.
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			// Any failure to open the camera or attach the preview ends the screen after a
			// message.
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// Starts both loops: frames for decoding and repeated focusing.
		requestPreviewFrame();
		requestAutoFocus();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// If the surface is not there yet, surfaceCreated will start the camera instead.
			if (hasSurface) {
				initCamera(((SurfaceView) findViewById(R.id.preview_view)).getHolder());
			}
		} else {
			finish();
		}
	}

	private void requestPreviewFrame() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	private void requestAutoFocus() {
		if (camera != null) {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					// Whatever the focus outcome, focus is requested again 1500 ms later through
					// the main handler.
					handler.sendEmptyMessageDelayed(R.id.auto_focus, 1500L);
				}
			});
		}
	}

	/** On the decode thread: the frame's luminance (the Y plane of the NV21 preview) read as a code. */
	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		// The whole frame is used, from (0,0) at full width and height, and it is not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// no code in this frame
		} finally {
			// The reader is reset after every attempt, hit or miss, before the next frame arrives.
			multiFormatReader.reset();
		}
		if (rawResult != null) {
			Message.obtain(handler, R.id.decode_succeeded, rawResult).sendToTarget();
		} else {
			Message.obtain(handler, R.id.decode_failed).sendToTarget();
		}
	}

	private void handleDecode(Result result) {
		String resultString = result.getText();
		// A code with empty text only shows a toast, so the caller gets no result and receives the
		// default RESULT_CANCELED.
		if (resultString.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
		} else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", resultString);
			resultIntent.putExtras(bundle);
			this.setResult(RESULT_OK, resultIntent);
		}
		// The screen closes after the first decoded code, whatever its text.
		MipcaActivityCapture.this.finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only the first creation starts the camera; surfaceDestroyed clears the flag for the next
		// time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
