/*
 * Draws the image inside a circle. onDraw first strokes the border rings that have a colour, from
 * the outside in, shrinking the radius by the thickness after each ring. It then renders the
 * drawable, center-cropped by drawCropped, into an off-screen bitmap and fills the remaining
 * circle with that bitmap through a BitmapShader. One Paint is shared by both passes and is reset
 * between them.
 */
package com.example.luneng.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brirenia.activity.R;

/**
 * An ImageView that shows its picture cropped to a circle, inside up to two rings of
 * border_thickness: border_outside_color outside and border_inside_color within it (a ring whose
 * colour is not given is not drawn).
 */
public class RoundImageView extends ImageView {
	/**
	 * Read once from XML in the constructor. A colour of 0 skips that ring, and a missing
	 * thickness is 0.
	 */
	private final int thickness, insideColor, outsideColor;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		thickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int size = Math.min(getWidth(), getHeight());
		if (drawable == null || size == 0) {
			return;
		}
		// The circle uses the shorter side and stays centered in the view, so in a 200x100 view
		// the radius starts at 50.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = size / 2f;
		// The paint is reused across draws, so the shader left by the previous fill must be
		// cleared before the rings are stroked.
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(thickness);
		for (int color : new int[] { outsideColor, insideColor }) {
			if (color != 0) {
				paint.setColor(color);
				// A stroke is centered on its path, so drawing at radius minus half the thickness
				// keeps the ring inside the current radius. With size 100 and thickness 4, the
				// outer ring is drawn at 48 and 46 is left for the next ring.
				canvas.drawCircle(cx, cy, radius - thickness / 2f, paint);
				radius -= thickness;
			}
		}
		// The bitmap has the full view size, so the shader's coordinates line up with the canvas
		// when the circle is filled.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		drawCropped(drawable, new Canvas(bitmap));
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawCircle(cx, cy, radius, paint);
	}

	/** Draws the picture to fill the view, keeping its shape and cutting off what overhangs. */
	private void drawCropped(Drawable drawable, Canvas canvas) {
		int w = getWidth(), h = getHeight();
		// A drawable with no intrinsic size reports a non-positive value, as a ColorDrawable
		// reports -1, and is then treated as view-sized.
		int iw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
		int ih = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
		// Taking the larger ratio makes the picture cover both sides. A 200x100 image in a 100x100
		// view gets max(0.5, 1) = 1, so it is drawn at 200x100 with bounds from -50 to 150, and 50
		// is cut off each side.
		float scale = Math.max((float) w / iw, (float) h / ih);
		int dw = Math.round(iw * scale), dh = Math.round(ih * scale);
		drawable.setBounds((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
		drawable.draw(canvas);
	}
}
