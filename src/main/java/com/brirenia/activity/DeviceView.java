/*
 * Builds one list row per gateway device and sends channel switch commands back through the
 * gateway. createDeviceView picks a layout only for product 12: curtain layouts for device types
 * 24 to 27, nothing for 34, and a one-to-six button panel otherwise. Each channel button's
 * ChannelOnClickListener runs a SendCommandAsyncTask, which calls Gateway.controlDevice off the UI
 * thread, and reverts the button if the gateway reports failure. The device's state is an int
 * bitmask with one bit per channel id, kept in step by checked-change listeners so that rebuilt
 * rows read current values.
 */
package com.brirenia.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorent.vovo.sdk.model.Channel;
import com.lorent.vovo.sdk.model.Device;
import com.lorent.vovo.sdk.model.SaveKeyDevice;
import com.lorent.vovo.sdk.smart.Gateway;

public class DeviceView extends FrameLayout {

	/**
	 * Indexed by channel count minus one: a device with 3 channels inflates tn_sw_btn_3.
	 */
	private static final int[] LAYOUT_IDS = { R.layout.tn_sw_btn_1,
			R.layout.tn_sw_btn_2, R.layout.tn_sw_btn_3, R.layout.tn_sw_btn_4,
			R.layout.tn_sw_btn_5, R.layout.tn_sw_btn_6 };

	/**
	 * Button i of a layout binds to channel data[i], so at most six channels can be shown.
	 */
	private static final int[] BUTTON_IDS = { R.id.button1, R.id.button2,
			R.id.button3, R.id.button4, R.id.button5, R.id.button6 };

	private Gateway mGateway;
	private Device mDevice;

	public DeviceView(Context context, Gateway gw, Device dev) {
		super(context);
		mGateway = gw;
		Log.e("gw1", "gw"+dev);
		mDevice = dev;
		Log.e("mDevice1", "mDevice"+dev);
		// The layout is built and bound only here, so a changed device shows its new values only
		// in a new DeviceView.
		createDeviceView(getContext(), this, mDevice);
	}

	/**
	 * 窗帘视图加载
	 */
	private void createCurtainView(View view, Device device, final Channel[] data) {
		// Each channel's checked flag is derived from the device-wide state before the button is
		// set. setChecked runs before the listener constructor registers its checked-change
		// listener, so this initial sync does not rewrite the state.
		for (int i = 0; i < data.length; i++) {
			final Channel channel = data[i];
			final CompoundButton checkBox = (CompoundButton) view
					.findViewById(BUTTON_IDS[i]);
			int state = mDevice.getState();
			channel.setChecked(state);
			checkBox.setText(channel.getName());
			checkBox.setChecked(channel.isChecked());
			checkBox.setClickable(true);
			// Channels 1 and 4 always send command 2 and have no button to revert on failure. The
			// others send 1 or 2 depending on their checked state after the click.
			if (i == 1 || i == 4) {
				checkBox.setOnClickListener(new ChannelOnClickListener(device,
						channel, 2));
			} else {
				checkBox.setOnClickListener(new ChannelOnClickListener(device,
						channel, checkBox));
			}
		}
		setDeviceName(view, device);
	}

	/**
	 * 根据设备类型添加布局
	 */
	private View createDeviceView(Context context, ViewGroup root, Device device) {
		// Stays null for products other than 12, for devices without channels and for device type
		// 34; setDeviceName then does nothing and the frame stays empty.
		View view = null;
		int proId = device.getProductId();
		if (proId == 12) {
			Log.e("productId1", "productId"+device);
			final SaveKeyDevice dev = (SaveKeyDevice) device;  
			final Channel[] data = dev.getChannels();
			if (data != null) {

				int devType = dev.getDevType();
				Log.e("devType11", "devType11"+devType);
				if (devType == 24) {
					Log.e("devType12", "devType12"+devType);
					// With a root given, View.inflate attaches the layout to this frame and
					// returns the root, so the later findViewById calls search the whole row.
					view = View.inflate(context, R.layout.tn_sw20c1, root);
					createCurtainView(view, dev, data);
				} else if (devType == 25) {
					Log.e("devType13", "devType13"+devType);
					view = View.inflate(context, R.layout.tn_sw20c2, root);
					createCurtainView(view, dev, data);
				} else if (devType == 26) { // 单路窗帘
					Log.e("devType14", "devType14"+devType);
					view = View.inflate(context, R.layout.tn_sw20d1, root);
					
						// Single curtain: only channel 1 drives the middle toggle, and the up and
						// down image buttons only change their look.
						data[1].setChecked(mDevice.getState());
					final ImageButton up = (ImageButton) view
							.findViewById(R.id.button1);
					final CheckBox btn = (CheckBox) view
							.findViewById(R.id.button2);
					final ImageButton down = (ImageButton) view
							.findViewById(R.id.button3);
					btn.setText(data[1].getName());
					ChannelOnClickListener c=new ChannelOnClickListener(device, data[1], btn);
					
					btn.setOnClickListener(c);
					// ChannelOnClickListener's constructor already made itself btn's
					// checked-change listener. A CompoundButton keeps only one such listener, so
					// this call replaces it. It must come after the constructor, or the arrow backgrounds
					// would never update.
					btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							int state = mDevice.getState();
							if (isChecked) {
								state |= (1 << data[1].getId());
								up.setBackgroundResource(R.drawable.tn_sw_btn_checked);
								down.setBackgroundResource(R.drawable.tn_sw_btn_checked);
							} else {
								state &= ~(1 << data[1].getId());
								up.setImageResource(R.drawable.arrow_up_float);
								down.setImageResource(R.drawable.arrow_down_float);
								up.setBackgroundResource(R.drawable.tn_sw_btn_normal);
								down.setBackgroundResource(R.drawable.tn_sw_btn_normal);
							}
							mDevice.setState(state);
						}
					});
					// Called after the custom listener is in place, so a true value fires it,
					// paints both arrows checked and sets the bit. A false value causes no change
					// and leaves the layout's default look.
					btn.setChecked(data[1].isChecked());
					final TextView devName = (TextView) view
							.findViewById(R.id.name);
					devName.setText(device.getDevName());
				} else if (devType == 27) { 
					// 双路窗帘
					Log.e("Device1", "Device1"+device);
					// Double curtain: channel 1 drives the first toggle and channel 4 the second,
					// so data must hold at least five channels.
					view = View.inflate(context, R.layout.tn_sw20d2, root);

					final ImageButton up = (ImageButton) view
							.findViewById(R.id.button1);
					final CheckBox btn = (CheckBox) view
							.findViewById(R.id.button2);
					final ImageButton down = (ImageButton) view
							.findViewById(R.id.button3);
					final ImageButton up2 = (ImageButton) view
							.findViewById(R.id.button4);
					final CheckBox btn2 = (CheckBox) view
							.findViewById(R.id.button5);
					final ImageButton down2 = (ImageButton) view
							.findViewById(R.id.button6);
					
						data[1].setChecked(mDevice.getState());

					btn.setText(data[1].getName());
					btn.setOnClickListener(new ChannelOnClickListener(device,
							data[1], btn));
					btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							int state = mDevice.getState();
							if (isChecked) {
								state |= (1 << data[1].getId());
								up.setBackgroundResource(R.drawable.tn_sw_btn_checked);
								down.setBackgroundResource(R.drawable.tn_sw_btn_checked);
							} else {
								state &= ~(1 << data[1].getId());
								up.setImageResource(R.drawable.arrow_up_float);
								down.setImageResource(R.drawable.arrow_down_float);
								up.setBackgroundResource(R.drawable.tn_sw_btn_normal);
								down.setBackgroundResource(R.drawable.tn_sw_btn_normal);
							}
							mDevice.setState(state);
						}
					});
					Log.e("Device3", "Device3"+device);
			
					btn.setChecked(data[1].isChecked());

					btn2.setText(data[4].getName());
					btn2.setOnClickListener(new ChannelOnClickListener(device,
							data[4], btn2));
					btn2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							int state = mDevice.getState();
							if (isChecked) {
								state |= (1 << data[4].getId());
								up2.setBackgroundResource(R.drawable.tn_sw_btn_checked);
								down2.setBackgroundResource(R.drawable.tn_sw_btn_checked);
							} else {
								state &= ~(1 << data[4].getId());
								up2.setImageResource(R.drawable.arrow_up_float);
								down2.setImageResource(R.drawable.arrow_down_float);
								up2.setBackgroundResource(R.drawable.tn_sw_btn_normal);
								down2.setBackgroundResource(R.drawable.tn_sw_btn_normal);
							}
							mDevice.setState(state);
						}
					});
					// Set after btn2's custom listener for the same reason as the first toggle.
					data[4].setChecked(mDevice.getState());
					btn2.setChecked(data[4].isChecked());
				} else if (devType == 34) {
					Log.e("Device5", "Device5"+device);
				} else{
					 
					
						Log.e("Device6", "Device6"+device);
					// Generic panel: one channel gives tn_sw_btn_1 and six give tn_sw_btn_6. Every
					// button here sends 1 or 2 depending on its checked state.
					view = View.inflate(context, LAYOUT_IDS[data.length - 1],	root);
					for (int i = 0; i < data.length; i++) {
						final Channel channel = data[i];
						final CompoundButton checkBox = (CompoundButton) view
								.findViewById(BUTTON_IDS[i]);
						int state = mDevice.getState();
						channel.setChecked(state);
						checkBox.setText(channel.getName());
						checkBox.setChecked(channel.isChecked());
						checkBox.setClickable(true);
						checkBox.setOnClickListener(new ChannelOnClickListener(device,channel, checkBox));
					}
				}
			}
		}
		setDeviceName(view, device);
		return view;
	}

	/**
	 * 设置设备列表名称
	 * */
	private void setDeviceName(View view, Device dev) {
		// view is null when no layout was inflated, so unsupported devices get no name.
		if (view != null) {
			final TextView devName = (TextView) view.findViewById(R.id.name);
			devName.setText(dev.getDevName());
		}
	}

 

	/**
	 * One instance per channel button: it sends the command on click, reverts the button on
	 * failure and mirrors the button into the device's state bit.
	 */
	private class ChannelOnClickListener implements View.OnClickListener,
			OnPostExecuteListener, CompoundButton.OnCheckedChangeListener {
		Device mDevice;
		Channel mChannel;
		int mCommand;
		CompoundButton mCompoundButton;

		/**
		 * Registers itself as the button's checked-change listener; a later
		 * setOnCheckedChangeListener on the same button replaces it.
		 */
		public ChannelOnClickListener(Device d, Channel c,
				CompoundButton compoundButton) {
			mDevice = d;
			mChannel = c;
			mCompoundButton = compoundButton;
			if (mCompoundButton != null) {
				mCompoundButton.setOnCheckedChangeListener(this);
			}
		}

		/**
		 * Fixed-command form with no button: it is never registered for checked changes and never
		 * reverts anything.
		 */
		public ChannelOnClickListener(Device d, Channel c, int command) {
			mDevice = d;
			mChannel = c;
			mCommand = command;
		}

		@Override
		public void onClick(View v) {
			// The view's tag holds the latest task for this button. A task still running is
			// cancelled with interruption, and AsyncTask then skips its onPostExecute, so only the
			// newest click's result can revert the button.
			SendCommandAsyncTask task = (SendCommandAsyncTask) v.getTag();
			if (task != null) {
				if (task != null
						&& task.getStatus() == AsyncTask.Status.RUNNING) {
					task.cancel(true);
				}
			}
			task = new SendCommandAsyncTask();
			v.setTag(task);
			int command = mCommand;
					// The click has already flipped the checkbox, so its new state picks the
					// command: checked sends 1, unchecked sends 2.
					if (mCompoundButton != null) {
				if (mCompoundButton.isChecked()) {
					command = 1;
				} else {
					command = 2;
				}
			}
			// The parameters are positional and must match doInBackground: device, channel id,
			// command, then this listener for the result.
			task.execute(mDevice, mChannel.getId(), command, this);
		}

		@Override
		public void onPostExecute(Object result) {
			if(mDevice!=null&&mChannel!=null)
			{

				// result is the Boolean from doInBackground. On failure, toggle restores the
				// previous checked state, which fires the button's checked-change listener and so
				// restores the state bit.
				boolean success = (Boolean) result;
		 	 
				 if (!success && mCompoundButton != null) {
					 mCompoundButton.toggle();
				 }
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Sets or clears the channel's bit: with state 0b0101 and channel id 1, checking gives
			// 0b0111; unchecking channel 2 from 0b0101 gives 0b0001.
			int state = mDevice.getState();
			if (mCompoundButton != null && mCompoundButton.isChecked()) {
				state |= (1 << mChannel.getId());
			} else {
				state &= ~(1 << mChannel.getId());
			}
			mDevice.setState(state);
		}
	}

	public interface OnPostExecuteListener {
		public void onPostExecute(Object result);
	}

 

	/**
	 * Runs Gateway.controlDevice on a background thread and hands its Boolean result, on the UI
	 * thread, to the listener passed as the fourth parameter.
	 */
	public final class SendCommandAsyncTask extends AsyncTask<Object, Object, Object> {
		OnPostExecuteListener mOnPostExecuteListener;
		@Override
		protected Object doInBackground(Object... params) {
			Device device = (Device)params[0];
			int channelId = (Integer)params[1];
			int command = (Integer)params[2];
			// The listener is optional; without it the result is dropped.
			if(params.length > 3){
				mOnPostExecuteListener = (OnPostExecuteListener)params[3];
			}
		    boolean success = mGateway.controlDevice(device, channelId, command);
			return success?Boolean.TRUE:Boolean.FALSE;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			if(mOnPostExecuteListener != null)mOnPostExecuteListener.onPostExecute(result);
		}
	}
 
 
	
}
