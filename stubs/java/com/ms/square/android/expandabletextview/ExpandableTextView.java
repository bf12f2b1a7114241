/*
 * Stand-in for the expandable text view library, which no registry serves (only its pom is
 * published). A LinearLayout that holds a TextView @id/expandable_text and a TextView toggle
 * @id/expand_collapse: the text shows maxCollapsedLines lines (attribute, default 3) until the text
 * or the toggle is tapped, and the toggle shows only when the text is longer than that.
 */
package com.ms.square.android.expandabletextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirenia.activity.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
	private final int maxCollapsedLines;
	private TextView text;
	private TextView toggle;
	private boolean collapsed = true;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		maxCollapsedLines = a.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 3);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		text = (TextView) findViewById(R.id.expandable_text);
		toggle = (TextView) findViewById(R.id.expand_collapse);
		text.setOnClickListener(this);
		toggle.setOnClickListener(this);
	}

	/** Shows the text collapsed. */
	public void setText(CharSequence s) {
		collapsed = true;
		text.setText(s);
	}

	@Override
	public void onClick(View v) {
		collapsed = !collapsed;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		text.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		boolean longer = text.getLineCount() > maxCollapsedLines;
		toggle.setVisibility(longer ? VISIBLE : GONE);
		toggle.setText(collapsed ? "展开全文" : "收起");
		if (longer && collapsed) {
			text.setMaxLines(maxCollapsedLines);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
