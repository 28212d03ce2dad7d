/*
 * Wraps Universal Image Loader's singleton with four fixed option sets: no caching, memory plus
 * disk caching, and avatar versions of both that show the default head picture while loading, for
 * an empty address and on failure. Callers choose a set by calling the matching method. The loader
 * must be initialized before any display call.
 */
package net.quabeno.nice.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.quabeno.nice.R;

/**
 * 图片加载：头像在地址为空或加载失败时显示默认头像。ImageLoader 由 BaseActivity 初始化。
 */
public class ImageLoaderUtils {
	private static final ImageLoaderUtils instance = new ImageLoaderUtils();

	/**
	 * Default options, which cache nothing in memory or on disk, so the same address is downloaded
	 * again on each display.
	 */
	private final DisplayImageOptions noCache = new DisplayImageOptions.Builder()
			.build();
	private final DisplayImageOptions cache = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();
	private final DisplayImageOptions headPic = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_head_pic)
			.showImageForEmptyUri(R.drawable.default_head_pic)
			.showImageOnFail(R.drawable.default_head_pic).cacheInMemory(true)
			.cacheOnDisk(true).build();
	/**
	 * Copies every headPic setting, including the placeholders, then turns both caches off, so a
	 * changed avatar at the same address is fetched again instead of served from cache.
	 */
	private final DisplayImageOptions headPicNoCache = new DisplayImageOptions.Builder()
			.cloneFrom(headPic).cacheInMemory(false).cacheOnDisk(false).build();

	public static ImageLoaderUtils getInstance() {
		return instance;
	}

	public void displayImage(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, noCache);
	}

	public void displayImageWithCache(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, cache);
	}

	public void displayUserHeadPic(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, headPic);
	}

	public void displayUserHeadPicWithOutCache(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, headPicNoCache);
	}

	/**
	 * Clears the disk cache only; the memory cache is cleared separately.
	 */
	public void clearDiscCache() {
		ImageLoader.getInstance().clearDiskCache();
	}

	public void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}
}
