package com.example.luneng.base;

import android.app.Dialog;
import android.content.Context;

import com.brirenia.activity.R;

/** A small "正在加载…" box shown while a screen waits for its data. */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.loadingDialogStyle);
		setContentView(R.layout.dialog_loading);
	}
}
