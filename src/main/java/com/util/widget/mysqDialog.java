/*
 * The Builder collects a title, two button labels with listeners and a getType callback, and
 * create inflates the layout and wires it. Tapping one of the three identity rows shows its picked
 * icon, resets the other two and tells the callback 1, 2 or 3 by row order. The buttons hand the
 * dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE to their listeners; closing is left to those
 * listeners.
 */
package com.util.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirenia.activity.R;

/** The dialog in which a user picks the identity to verify as: 1 业主, 2 亲属, 3 租客. */
public class mysqDialog extends Dialog {

	public mysqDialog(Context context) {
		// Applies the MyDialogStyle theme.
		super(context, R.style.MyDialogStyle);
	}

	public static class Builder {

		/** Told the picked identity, 1 to 3. */
		public interface getType {
			void getI(int i);
		}

		private final Context context;
		private String title, positiveText, negativeText;
		private getType which;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setWhich(getType which) {
			this.which = which;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * Makes a new dialog and layout on each call; title and button texts are read now, while
		 * which and both listeners are read from the builder at tap time, without null checks, so
		 * each must be set before the user taps.
		 */
		public mysqDialog create() {
			final mysqDialog dialog = new mysqDialog(context);
			final View layout = LayoutInflater.from(context).inflate(R.layout.mysq_dialog_layout, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			// The four arrays line up by index: row i, its icon view, its picked drawable and its
			// unpicked drawable.
			int[] items = { R.id.mysqdialog_yz, R.id.mysqdialog_qq, R.id.mysqdialog_zk };
			final int[] icons = { R.id.mysqdialog_yz_iv, R.id.mysqdialog_qq_iv, R.id.mysqdialog_zk_iv };
			final int[] picked = { R.drawable.mysq_yz_yes, R.drawable.mysq_qq_yes, R.drawable.mysq_zk_yes };
			final int[] unpicked = { R.drawable.mysq_yz_no, R.drawable.mysq_qq_no, R.drawable.mysq_zk_no };
			for (int i = 0; i < items.length; i++) {
				// item copies i because the anonymous listener needs a final value.
				final int item = i;
				layout.findViewById(items[i]).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						for (int j = 0; j < icons.length; j++) {
							((ImageView) layout.findViewById(icons[j])).setImageResource(j == item ? picked[j] : unpicked[j]);
						}
						// Turns the zero-based row into the 1-based identity: the third row gives
						// 3.
						which.getI(item + 1);
					}
				});
			}
			Button positive = (Button) layout.findViewById(R.id.positiveButton);
			positive.setText(positiveText);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			Button negative = (Button) layout.findViewById(R.id.negativeButton);
			negative.setText(negativeText);
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			// The dialog is returned unshown, so the caller calls show.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
