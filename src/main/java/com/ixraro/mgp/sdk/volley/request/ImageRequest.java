/*
 * Decodes the response bytes straight when no limit is set; otherwise it first reads only the
 * bounds, lets resized work out the target size, picks a power-of-two sample size so the decode is
 * not far above that size, and scales down whatever is still too big. Either path ends in a Bitmap
 * with cache headers from the response, or a ParseError.
 */
package com.ixraro.mgp.sdk.volley.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView.ScaleType;

import com.ixraro.mgp.sdk.volley.core.HttpHeaderParser;
import com.ixraro.mgp.sdk.volley.core.NetworkResponse;
import com.ixraro.mgp.sdk.volley.core.Response;
import com.ixraro.mgp.sdk.volley.error.ParseError;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;

import java.util.Map;

/**
 * Fetches an image and decodes it to fit maxWidth x maxHeight (0 = no limit); FIT_XY fills that size
 * exactly, other scale types keep the aspect ratio.
 */
public class ImageRequest extends Request<Bitmap> {

	private final Response.Listener<Bitmap> mListener;
	private final int mMaxWidth;
	private final int mMaxHeight;
	private final ScaleType mScaleType;
	private final Bitmap.Config mDecodeConfig;

	public ImageRequest(int method, String url, Object label, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
			ScaleType scaleType, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
		super(method, url, label, errorListener);
		mListener = listener;
		mMaxWidth = maxWidth;
		mMaxHeight = maxHeight;
		mScaleType = scaleType;
		mDecodeConfig = decodeConfig;
	}

	/** The headers are built now, once, unlike setAsyncHeaders. */
	public void setRequestHeaders(RequestHeaders headers) {
		// getHeaders is called once here with this request, and every send reuses that same map.
		final Map<String, String> fixed = headers.getHeaders(this);
		setAsyncHeaders(new RequestHeaders() {
			@Override
			public Map<String, String> getHeaders(Object request) {
				return fixed;
			}
		});
	}

	@Override
	public Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
		byte[] data = response.data;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = mDecodeConfig;
		Bitmap bitmap;
		if (mMaxWidth == 0 && mMaxHeight == 0) {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} else {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int actualWidth = options.outWidth;
			int actualHeight = options.outHeight;
			// resized is called with the sides swapped for the height; for a 200x0 limit and an
			// 800x600 image, the width is 200 and the height is 600 * 200 / 800 = 150, giving
			// ratio min(4, 4) = 4.
			int width = resized(mMaxWidth, mMaxHeight, actualWidth, actualHeight);
			int height = resized(mMaxHeight, mMaxWidth, actualHeight, actualWidth);
			options.inJustDecodeBounds = false;
			double ratio = Math.min((double) actualWidth / width, (double) actualHeight / height);
			options.inSampleSize = 1;
			// inSampleSize doubles while it stays within ratio, giving the largest power of two
			// not above it: ratio 4 gives 4, ratio 3 gives 2.
			while (options.inSampleSize * 2 <= ratio) {
				options.inSampleSize *= 2;
			}
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			// Only a decode still bigger than the target on either side is scaled; a smaller one
			// is kept as it is.
			if (bitmap != null && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}
		}
		// decodeByteArray returns null when the bytes are not a decodable image.
		if (bitmap == null) {
			return Response.error(new ParseError(response));
		}
		try {
			return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
		} catch (ParseError e) {
			return Response.error(e);
		}
	}

	/** The size along the primary side, given the limits and the image's own size. */
	private int resized(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {
		if (maxPrimary == 0 && maxSecondary == 0) {
			return actualPrimary;
		}
		if (mScaleType == ScaleType.FIT_XY) {
			return maxPrimary == 0 ? actualPrimary : maxPrimary;
		}
		if (maxPrimary == 0) {
			return (int) (actualPrimary * ((double) maxSecondary / actualSecondary));
		}
		if (maxSecondary == 0) {
			return maxPrimary;
		}
		double ratio = (double) actualSecondary / actualPrimary;
		// With both limits set the aspect ratio is kept: for 300x300 and an 800x400 image the
		// width sees ratio 0.5, 150 fits, so 300; the height sees ratio 2, 600 is over 300, so 300
		// / 2 = 150.
		return maxPrimary * ratio > maxSecondary ? (int) (maxSecondary / ratio) : maxPrimary;
	}

	@Override
	public void deliverResponse(Bitmap response) {
		mListener.onResponse(response);
	}
}
