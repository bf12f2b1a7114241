package com.util.img;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brirenia.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Loads pictures from URLs through Universal Image Loader. */
public class ImgUtils {
	private static final Map<String, Bitmap> kept = new HashMap<String, Bitmap>();

	/** The loader, set up as the home page sets it up (disc cache only) if no screen has done so yet. */
	private static ImageLoader loader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();
			loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.defaultDisplayImageOptions(options).build());
		}
		return loader;
	}

	/** Loads the URL into the view in the background; null, "" and "null" leave it empty. */
	public static void setImageView(ImageView iv, String url) {
		loader(iv.getContext()).displayImage("null".equals(url) ? null : url, iv);
	}

	/**
	 * Loads an avatar; without a URL, or if it fails, the default one. With keep, the loaded picture
	 * is kept under key and shown at once the next time, while the URL loads again.
	 */
	public static void setDrawable(String url, final String key, ImageView iv, final boolean keep) {
		if (keep && kept.containsKey(key)) {
			iv.setImageBitmap(kept.get(key));
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.photos2).showImageOnFail(R.drawable.photos2).build();
		loader(iv.getContext()).displayImage("null".equals(url) ? null : url, iv, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (keep) {
					kept.put(key, loadedImage);
				}
			}
		});
	}

	/** A banner page showing the drawable. */
	public static ImageView getImageView(Context context, int drawable) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		imageView.setBackgroundResource(drawable);
		return imageView;
	}

	/** A banner page that loads the URL, stretched to fill the page. */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		setImageView(imageView, url);
		return imageView;
	}
}
