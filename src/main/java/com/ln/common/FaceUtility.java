/*
 * Turns face tags in a text into inline pictures. Each "[f" plus three digits plus "]" match
 * becomes a bottom-aligned ImageSpan of the drawable at that index in FACES, sized 20sp square. A
 * number past the end of FACES or at a zero slot leaves its tag as plain text.
 */
package com.ln.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import com.brirenia.activity.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the faces in a post's text: a tag "[fNNN]" becomes the image f_static_NNN. Tags of faces
 * that do not exist stay as text.
 */
public class FaceUtility {

	/**
	 * Exactly three digits are required, so "[f7]" or "[f0123]" never match.
	 */
	private static final Pattern FACE = Pattern.compile("\\[f(\\d{3})\\]");
	private static final int[] FACES = { R.drawable.f_static_000, R.drawable.f_static_001,
			R.drawable.f_static_002, R.drawable.f_static_003, R.drawable.f_static_004,
			R.drawable.f_static_005, R.drawable.f_static_006, 0, 0, R.drawable.f_static_009,
			R.drawable.f_static_010, R.drawable.f_static_011, R.drawable.f_static_012,
			R.drawable.f_static_013, R.drawable.f_static_014, R.drawable.f_static_015, 0,
			R.drawable.f_static_017, R.drawable.f_static_018, R.drawable.f_static_019,
			R.drawable.f_static_020 };

	private Context context;

	public FaceUtility(Context context) {
		this.context = context;
	}

	public SpannableString getFaceString(String text) {
		SpannableString ss = new SpannableString(text);
		// Computed once per call from the current display metrics, so every face in one text gets
		// the same size.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				context.getResources().getDisplayMetrics());
		Matcher m = FACE.matcher(text);
		while (m.find()) {
			int n = Integer.parseInt(m.group(1));
			// For example "[f008]" parses to 8, whose slot holds 0, so it is skipped; "[f021]"
			// gives 21, which is past the 21 entries.
			if (n >= FACES.length || FACES[n] == 0) {
				continue;
			}
			Drawable d = context.getResources().getDrawable(FACES[n]);
			d.setBounds(0, 0, size, size);
			// The span covers the whole tag, whose characters stay in the string under the
			// picture; EXCLUSIVE_EXCLUSIVE keeps text inserted next to it out of the span.
			ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}
}
