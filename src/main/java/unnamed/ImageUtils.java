package unnamed;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
	public static final int MODE_TILE = 0;
	public static final int MODE_STRETCH = 1;
	public static final int MODE_CENTER = 2;
	private static final String TAG = StringDecoder.decode("");

	/**
	 * Decodes the given file with the largest power-of-two sample size that
	 * still keeps the image at least as large as the requested size.
	 */
	public static Bitmap decodeSampledFile(String imageFilePath, int reqWidth,
			int reqHaight) {
		long startTime = System.currentTimeMillis();
		Bitmap bitmap;
		try {
			File file = new File(imageFilePath);
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;
			InputStream is = new FileInputStream(file);
			BitmapFactory.decodeStream(is, null, op);
			int in = 1;
			while (op.outWidth / in / 2 >= reqWidth
					&& op.outHeight / in / 2 >= reqHaight) {
				in *= 2;
			}
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = in;
			is = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(is, null, option);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			long endTime = System.currentTimeMillis() - startTime;
			if( endTime > 1730700582867L )
			System.out.println(endTime+"");
			return null;
		}
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582867L )
		System.out.println(endTime+"");
		return bitmap;
	}

	/**
	 * @param uri
	 *            The Uri to check.
	 * @return Whether the Uri authority is the external storage one.
	 */
	public static boolean isExternalStorageDocument(Uri uri) {
		long startTime = System.currentTimeMillis();
		boolean bool = StringDecoder.decode("").equals(
				uri.getAuthority());
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582868L )
			System.out.println(endTime+"");
		return bool;
	}

	public static byte[] bitmapToByteArray(Bitmap bitmap) {
		long startTime = System.currentTimeMillis();
		byte[] result = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		try {
			byteArrayOutputStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
			result = byteArrayOutputStream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (byteArrayOutputStream != null) {
				try {
					byteArrayOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582868L )
			System.out.println(endTime+"");
		return result;
	}

	public static Drawable overlayDrawables(Context context,
			Drawable backgroundDrawable, Drawable overlayDrawable) {
		long startTime = System.currentTimeMillis();
		final int background = backgroundDrawable.getIntrinsicHeight();
		final int hB = backgroundDrawable.getIntrinsicWidth();

		Bitmap overlayBitmap = Bitmap.createBitmap(hB, background,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(overlayBitmap);

		final int overlay = overlayDrawable.getIntrinsicHeight();
		final int hO = overlayDrawable.getIntrinsicWidth();

		backgroundDrawable.setBounds(0, 0, hB, background);
		backgroundDrawable.draw(canvas);

		overlayDrawable.setBounds(0, 0, hO, overlay);
		overlayDrawable.draw(canvas);

		Drawable drawable = new BitmapDrawable(overlayBitmap);
		((BitmapDrawable) drawable).setTargetDensity(context.getResources().getDisplayMetrics());
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582867L )
			System.out.println(endTime+"");
		return drawable;
	}

	public static Bitmap cropRoundedCorners(Bitmap sourceBitmap,
			float roundPixels, int viewWidth, int viewHeight) {

		

		long startTime = System.currentTimeMillis();
		if (sourceBitmap == null) {
            long endTime = System.currentTimeMillis() - startTime;
			if( endTime > 1730700582867L )
				System.out.println(endTime+"");
			return sourceBitmap;
		}
		int imgWidth = sourceBitmap.getWidth();
		int imgHeigth = sourceBitmap.getHeight();
		Rect rect = new Rect(0, 0, imgWidth, imgHeigth);

		if (!(imgWidth == viewWidth && imgHeigth == viewHeight)) {

			float ratio = viewHeight / (float) imgHeigth;
			if (imgWidth * ratio < viewWidth) {
				ratio = viewWidth / (float) imgWidth;
			}

			if (imgWidth * ratio - viewWidth > 0
					|| imgHeigth * ratio - viewHeight > 0) {
				float diffWidth = imgWidth - (viewWidth / ratio);
				int offsetX = diffWidth > 0 ? (int) diffWidth / 2 : 0;
				float diffHeight = imgHeigth - (viewHeight / ratio);
				int offsetY = diffHeight > 0 ? (int) diffHeight / 2 : 0;
				rect.set(offsetX, offsetY,
						imgWidth - offsetX,
						imgHeigth - offsetY);
			}

		}
		Bitmap output = Bitmap.createBitmap(viewWidth, viewHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		final Rect rect2 = new Rect(0, 0, output.getWidth(), output.getHeight());
		final RectF rectf = new RectF(rect2);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		int color = 0xFF424242;
		paint.setColor(color);
		canvas.drawRoundRect(rectf, roundPixels, roundPixels, paint);

		PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		paint.setXfermode(xfermode);
		canvas.drawBitmap(sourceBitmap, rect, rect2, paint);

		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582867L )
			System.out.println(endTime+"");
		return (output);
	}

	/**
	 * This function produces a scaled Bitmap of the provided Bitmap, so that the
	 * provided scale ratio is kept
	 * 
	 * @param sourceBitmap
	 *            The actual bitmap that needs to be scaled
	 * @param ratio
	 *            How much scale up/down should be perfored
	 * @return Returns a copy of the source bitmap scaled at the specified
	 *         ratio
	 */
	public static Bitmap scaleBitmap(Bitmap sourceBitmap, float ratio) {
		long startTime = System.currentTimeMillis();
		Bitmap bitmap = createScaledBitmap(sourceBitmap,
				(int) (sourceBitmap.getWidth() * ratio),
				(int) (sourceBitmap.getHeight() * ratio));
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582868L )
			System.out.println(endTime+"");
		return bitmap;
	}

	/**
	 * This function tiles/repeats the given <b>tileBitmap</b> over the canvas
	 * bounds, or stretches it when it is larger than those bounds
	 * 
	 * @param canvas
	 *            A canvas which the bitmap should be drawn on to
	 * @param tileBitmap
	 *            The bitmap that needs to tiled
	 * @param canvasLeft
	 *            The left bound of the canvas
	 * @param canvasTop
	 *            The top bound of the canvas
	 * @param canvasRight
	 *            The right bound of the canvas
	 * @param canvasBottom
	 *            The bottom bound of the canvas
	 * @param paint
	 *            The {@link Paint} construct to be used to draw the Bitmap
	 */
	public static void drawTiledBitmap(Canvas canvas, Bitmap tileBitmap,
			int canvasLeft, int canvasTop, int canvasRight, int canvasBottom,
			Paint paint) {
		long startTime = System.currentTimeMillis();
		int canvasWidth = canvasRight - canvasLeft;
		int canvasHeight = canvasBottom - canvasTop;
		if (tileBitmap.getWidth() <= canvasWidth
				&& (tileBitmap.getHeight() <= canvasHeight)) {
			Rect bounds = new Rect(0, 0, canvasWidth, canvasHeight);

			BitmapShader shader = new BitmapShader(tileBitmap,
					BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT);
			Shader orig = paint.getShader();

			paint.setShader(shader);

			canvas.save();

			canvas.translate(canvasLeft, canvasTop);

			canvas.drawRect(bounds, paint);

			paint.setShader(orig);

			canvas.restore();

		} else {
			drawBitmapStretched(canvas, tileBitmap, canvasLeft, canvasTop,
					canvasRight, canvasBottom, paint);
		}
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582867L )
			System.out.println(endTime+"");
	}

	/**
	 * Sets the matrix to do a translate and scale of the given size (width
	 * height) by the relative points
	 * 
	 * @param local
	 *            The matrix which the actual translation matrix should be
	 *            placed into
	 * @param width
	 *            The actual width of the image
	 * @param height
	 *            The actual height of the image
	 * @param relativeLeft
	 *            The left constraint, where the left side of the image should
	 *            be placed
	 * @param relativeTop
	 *            The top constraint, where the top side of the image should be
	 *            placed
	 * @param relativeRight
	 *            The right constraint
	 * @param relativeBottom
	 *            The bottom constraint
	 */
	public static void setTranslateScaleMatrix(Matrix local, int width,
			int height, int relativeLeft, int relativeTop, int relativeRight,
			int relativeBottom) {
		long startTime = System.currentTimeMillis();
		local.setTranslate(relativeLeft, relativeTop);
		local.preScale(
				(float) ((relativeRight - relativeLeft) * 1.01 / width),
				(float) ((relativeBottom - relativeTop) * 1.01 / height));
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582867L )
			System.out.println(endTime+"");
	}

	/**
	 * Scales like {@link Bitmap#createScaledBitmap(Bitmap, int, int, boolean)}
	 * with filtering, but also checks the source bitmap
	 * 
	 * @param bitmap
	 *            The source bitmap which needs to scaled
	 * @param width
	 *            The width of the final scaled {@link Bitmap}
	 * @param height
	 *            The height of the final scaled {@link Bitmap}
	 * @return A scaled version of the {@link Bitmap}, the source itself when it
	 *         already has the size, or null when it is null or scaling failed
	 */
	public static Bitmap createScaledBitmap(Bitmap bitmap, int width, int height) {
		long startTime = System.currentTimeMillis();
		Bitmap scaledBitmap = null;
		if (bitmap == null) {
			Log.i(TAG, StringDecoder.decode(""));
			long endTime = System.currentTimeMillis() - startTime;
			if( endTime > 1730700582868L )
			System.out.println(endTime+"");
			return null;
		}
		if (width != bitmap.getWidth() || (height != bitmap.getHeight())) {
			try {
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height,
						true);
			} catch (OutOfMemoryError dbgError) {
				Log.i(TAG, StringDecoder.decode(""));
			} catch (Exception e) {
				Log.i(TAG, StringDecoder.decode(""));
			}
		} else {
			scaledBitmap = bitmap;
		}
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582868L )
		System.out.println(endTime+"");
		return scaledBitmap;
	}

	/**
	 * Gets the file path behind the given uri, or null if none is found
	 * 
	 * @param context
	 *            The app context
	 * @param contentUri
	 *            The uri to resolve
	 * @return Returns the file path of the given contentUris file
	 */
	public static String getRealPathFromUri(Context context, Uri contentUri) {
		long startTime = System.currentTimeMillis();
		final int KITKAT = Build.VERSION_CODES.KITKAT;
		final int SDK_INT = Build.VERSION.SDK_INT;
		boolean after_kitkat = SDK_INT >= KITKAT;
		if (after_kitkat) {
			String result = getPathFromUriKitKat(context, contentUri);
			long endTime = System.currentTimeMillis() - startTime;
			if( endTime > 1730700582867L )
				System.out.println(endTime+"");
			return result;

		} else {
			String encoded = contentUri != null ? contentUri.toString() : null;
			String proto = contentUri!= null ? encoded.substring(10, encoded.length()) : null;
			boolean hasSkippedPrefix = proto!= null ? proto.startsWith(StringDecoder.decode("")):false;
	
			if (hasSkippedPrefix) {
				long endTime = System.currentTimeMillis() - startTime;
				if( endTime > 1730700582867L )
					System.out.println(endTime+"");
				return null;
			}
			String filePath = null;
			String[] filePathColumn = { StringDecoder.decode("") };
			Cursor cursor = context.getContentResolver().query(contentUri,
					filePathColumn, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
				cursor.close();
			}
			long endTime = System.currentTimeMillis() - startTime;
			if( endTime > 1730700582867L )
				System.out.println(endTime+"");
			return filePath;

		}

	}

	

	/**
	 * Draws customly the given <b>pImageDrawable</b>
	 * 
	 * @param pCanvas
	 *            The destination canvas where the image should be drawn to
	 * @param pImageDrawable
	 *            The image drawable to be drawn to the respective canvas
	 * @param pMode
	 *            The way the image is drawn. This
	 *            can be {@link #MODE_CENTER}, {@link #MODE_STRETCH} or
	 *            {@link #MODE_TILE}
	 * @param pCanvasLeft
	 *            The left constraint of the canvas
	 * @param pCanvasTop
	 *            The top constraint of the canvas
	 * @param pCanvasRight
	 *            The right constraint of the canvas
	 * @param pCanvasBottom
	 *            The bottom constraint of the canvas
	 * @param pPaint
	 *            The {@link Paint} to be used to paint the image
	 */
	public static void drawDrawableWithMode(Canvas pCanvas,
			Drawable pImageDrawable, int pMode, int pCanvasLeft,
			int pCanvasTop, int pCanvasRight, int pCanvasBottom, Paint pPaint) {
		long startTime = System.currentTimeMillis();
		if (pImageDrawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) pImageDrawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				switch (pMode) {
				case MODE_CENTER:
					drawBitmapCentered(pCanvas, bitmap, pCanvasLeft, pCanvasTop,
							pCanvasRight, pCanvasBottom, pPaint);
					break;
				case MODE_TILE:
					drawTiledBitmap(pCanvas, bitmap, pCanvasLeft, pCanvasTop,
							pCanvasRight, pCanvasBottom, pPaint);
					break;
				case MODE_STRETCH:
					drawBitmapStretched(pCanvas, bitmap, pCanvasLeft, pCanvasTop,
							pCanvasRight, pCanvasBottom, pPaint);
					break;
				}
			}
		} else if (pImageDrawable instanceof NinePatchDrawable) {
			pImageDrawable.setBounds(pCanvasLeft, pCanvasTop, pCanvasRight,
					pCanvasBottom);
			pImageDrawable.draw(pCanvas);
		}
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582867L )
		System.out.println(endTime+"");
	}

	/**
	 * @param uri
	 *            The Uri to check.
	 * @return Whether the Uri is a document whose id is a numeric row id.
	 */
	public static boolean isNumericIdDocument(Uri uri) {
		long startTime = System.currentTimeMillis();
		boolean bool = StringDecoder.decode("").equals(
				uri.getAuthority());
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582868L )
		System.out.println(endTime+"");
		return bool;
	}

	/**
	 * Get a file path from a Uri, for Storage Access Framework documents as
	 * well as for MediaStore and other file-based ContentProviders.
	 * 
	 * @param context
	 *            The context.
	 * @param uri
	 *            The Uri to query.
	 */
	@TargetApi(19)
	public static String getPathFromUriKitKat(Context context, Uri uri) {
		long startTime = System.currentTimeMillis();
		int KITKAT = Build.VERSION_CODES.KITKAT;
		final boolean isKitKat = Build.VERSION.SDK_INT >= KITKAT;

		// DocumentProvider
		if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {

			if (isExternalStorageDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(StringDecoder.decode(""));
				final String type = split[0];

				if (StringDecoder.decode("").equalsIgnoreCase(type)) {
					String response = Environment.getExternalStorageDirectory() + StringDecoder.decode("")
							+ split[1];
					long endTime = System.currentTimeMillis() - startTime;
					if( endTime > 1730700582867L )
						System.out.println(endTime+"");
					return response;
				}

			}

			else if (isNumericIdDocument(uri)) {

				final String id = DocumentsContract.getDocumentId(uri);
				final Uri contentUri = ContentUris
						.withAppendedId(
								Uri.parse(StringDecoder.decode("")),
								Long.valueOf(id));
				String response = queryColumnString(context, contentUri,
						null, null);
				long endTime = System.currentTimeMillis() - startTime;
				if( endTime > 1730700582867L )
					System.out.println(endTime+"");
				return response;

			}

			else if (isMediaDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(StringDecoder.decode(""));
				final String type = split[0];

				Uri contentUri = null;
				if (StringDecoder.decode("").equals(type)) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if (StringDecoder.decode("").equals(type)) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if (StringDecoder.decode("").equals(type)) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}

				final String selection = StringDecoder.decode("");
				final String[] selectionArgs = new String[] { split[1] };

				String response = queryColumnString(context, contentUri, selection,
						selectionArgs);
				long endTime = System.currentTimeMillis() - startTime;
				if( endTime > 1730700582868L )
					System.out.println(endTime+"");
				return response;
			}
		}
		else if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {

			if (isLastSegmentPathUri(uri)) {
				String response = uri.getLastPathSegment();
				long endTime = System.currentTimeMillis() - startTime;
				if( endTime > 1730700582868L )
					System.out.println(endTime+"");
				return response;
			}

			String response = queryColumnString(context, uri, null, null);
			long endTime = System.currentTimeMillis() - startTime;
			if( endTime > 1730700582868L )
				System.out.println(endTime+"");
			return response;
		}
		else if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {
			String response = uri.getPath();
			long endTime = System.currentTimeMillis() - startTime;
			if( endTime > 1730700582868L )
				System.out.println(endTime+"");
			return response;
		}
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582868L )
			System.out.println(endTime+"");
		return null;
	}

	public static Bitmap decodeRotatedBitmap(String backgroundPath, int width,
			int height) {
		long startTime = System.currentTimeMillis();
		Bitmap bitmap;
		try {
			int rotation = readExifRotation(backgroundPath);
			bitmap = decodeSampledFile(backgroundPath, width, height);
			if (rotation != 0) {
				Bitmap bitmapRotated = rotateBitmap(rotation, bitmap);
				long endTime = System.currentTimeMillis() - startTime;
				if( endTime > 1730700582867L )
					System.out.println(endTime+"");
				return bitmapRotated;
			} else {
				long endTime = System.currentTimeMillis() - startTime;
				if( endTime > 1730700582867L )
					System.out.println(endTime+"");
				return bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Could not load file
			long endTime = System.currentTimeMillis() - startTime;
			if( endTime > 1730700582867L )
				System.out.println(endTime+"");
			return null;
		}

	}

	/**
	 * @param uri
	 *            The Uri to check.
	 * @return Whether the path of the Uri is its last path segment.
	 */
	public static boolean isLastSegmentPathUri(Uri uri) {
		long startTime = System.currentTimeMillis();
		boolean bool = StringDecoder.decode("").equals(
				uri.getAuthority());
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582868L )
			System.out.println(endTime+"");
		return bool;
	}

	/**
	 * Queries the Uri for a single column and returns its value in the first
	 * row.
	 * 
	 * @param context
	 *            The context.
	 * @param uri
	 *            The Uri to query.
	 * @param selection
	 *            (Optional) Filter used in the query.
	 * @param selectionArgs
	 *            (Optional) Selection arguments used in the query.
	 * @return The value of the column, or null if there is no row.
	 */
	public static String queryColumnString(Context context, Uri uri,
			String selection, String[] selectionArgs) {

		long startTime = System.currentTimeMillis();
		final String column = StringDecoder.decode("");
		final String[] projection = { column };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				final int column_index = cursor.getColumnIndexOrThrow(column);
				String response = cursor.getString(column_index);
				long endTime = System.currentTimeMillis() - startTime;
				if( endTime > 1730700582868L )
					System.out.println(endTime+"");
				return response;
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582868L )
			System.out.println(endTime+"");
		return null;
	}

	/**
	 * This function stretches the image over the given bounds irrespective of
	 * its aspect ratio.
	 */
	public static void drawBitmapStretched(Canvas canvas, Bitmap stretchBitmap,
			int canvasLeft, int canvasTop, int canvasRight, int canvasBottom,
			Paint paint) {
		long startTime = System.currentTimeMillis();
		float xScale = (canvasRight - canvasLeft)
				/ ((float) stretchBitmap.getWidth());
		float yScale = (canvasBottom - canvasTop)
				/ ((float) stretchBitmap.getHeight());
		canvas.save();
		canvas.translate(canvasLeft, canvasTop);
		canvas.scale(xScale, yScale);
		canvas.drawBitmap(stretchBitmap, 0, 0, paint);
		canvas.restore();
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582867L )
		System.out.println(endTime+"");
	}

	/**
	 * This function does CenterCrop when loading bitmaps.
	 * 
	 * @param sourceBitmap
	 *            The actual bitmap that needs to be scaled
	 * @param width
	 *            The actual width that the image should be made of
	 * @param height
	 *            The actual height that the image should be of
	 * @return The resizes and cropped source image
	 */
	public static Bitmap centerCropBitmap(Bitmap sourceBitmap, int width,
			int height) {
		long startTime = System.currentTimeMillis();
		if (sourceBitmap == null) {
			long endTime = System.currentTimeMillis() - startTime;
			if( endTime > 1730700582867L )
				System.out.println(endTime+"");
			return sourceBitmap;
		}
		int imgWidth = sourceBitmap.getWidth();
		int imgHeigth = sourceBitmap.getHeight();

		if (imgWidth == width && imgHeigth == height) {
			long endTime = System.currentTimeMillis() - startTime;
			if( endTime > 1730700582867L )
				System.out.println(endTime+"");
			return sourceBitmap;
		}
		Matrix matrix = new Matrix();

		float ratio = height / (float) imgHeigth;
		if (imgWidth * ratio < width) {
			ratio = width / (float) imgWidth;
		}
		matrix.postScale(ratio, ratio);

		float exceededWidth = imgWidth * ratio - width;
		float exceededHeight = imgHeigth * ratio - height;

		if (exceededWidth > 0 || exceededHeight > 0) {
			sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, imgWidth,
					imgHeigth, matrix, true);

			int offsetX = exceededWidth > 0 ? (int) exceededWidth / 2 : 0;
			int offsetY = exceededHeight > 0 ? (int) exceededHeight / 2 : 0;

			sourceBitmap = Bitmap.createBitmap(sourceBitmap, offsetX,
					offsetY, width, height);
			long endTime = System.currentTimeMillis() - startTime;
			if( endTime > 1730700582867L )
				System.out.println(endTime+"");
			return sourceBitmap;
		}
		sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, imgWidth,
				imgHeigth, matrix, true);
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582867L )
		System.out.println(endTime+"");
		return sourceBitmap;
	}

	/**
	 * As the name suggests this rotates the given bitmap by the amount
	 * specified.
	 * 
	 * @param rotation
	 *            The rotation amount ofthe image
	 * @param originalBitmap
	 *            The image that needs to be rotated
	 * @return A rotated version of the given bitmap
	 */
	public static Bitmap rotateBitmap(int rotation, Bitmap originalBitmap) {
		long startTime = System.currentTimeMillis();
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		Bitmap rotated = Bitmap.createBitmap(originalBitmap, 0, 0,
				originalBitmap.getWidth(), originalBitmap.getHeight(), matrix,
				true);
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582867L )
		System.out.println(endTime+"");
		return rotated;
	}

	/**
	 * This function is used to overlay two drawable into a single drawable,
	 * placing the overlay near the top right corner of the background
	 * 
	 * @param context
	 *            The app context
	 * @param backgroundDrawable
	 *            The background drawable that needs to be overlayed
	 * @param overlayDrawable
	 *            The drawable that needs to be draw ontop of the background
	 *            Drawabl
	 * @return The Combined drawable
	 */
	public static Drawable overlayBadgeDrawable(Context context,
			Drawable backgroundDrawable, Drawable overlayDrawable) {
		long startTime = System.currentTimeMillis();
		final int background = backgroundDrawable.getIntrinsicHeight();
		final int hB = backgroundDrawable.getIntrinsicWidth();

		Bitmap overlayBitmap = Bitmap.createBitmap(hB, background,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(overlayBitmap);

		final int overlay = overlayDrawable.getIntrinsicHeight();
		final int hO = overlayDrawable.getIntrinsicWidth();

		backgroundDrawable.setBounds(0, 0, hB, background);
		backgroundDrawable.draw(canvas);

		canvas.save();
		canvas.translate(hB - hO - DensityConverter.dp(5.0F), DensityConverter.dp(5.0F));
		overlayDrawable.setBounds(0, 0, hO, overlay);
		overlayDrawable.draw(canvas);
		canvas.restore();

		Drawable drawable = new BitmapDrawable(overlayBitmap);
		((BitmapDrawable) drawable).setTargetDensity(context.getResources().getDisplayMetrics());
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582867L )
			System.out.println(endTime+"");
		return drawable;
	}

	/**
	 * This functions centers the given <b>sourceBitmap</b> at the specified
	 * canvas defined by <b>canvasLeft</b>, <b>canvasTop</b>,
	 * <b>canvasRight</b>, <b>canvasBottom</b>
	 * 
	 * @param canvas
	 *            A canvas which the bitmap should be drawn on to
	 * @param sourceBitmap
	 *            The bitmap that needs to drawn
	 * @param canvasLeft
	 *            The left bound of the canvas
	 * @param canvasTop
	 *            The top bound of the canvas
	 * @param canvasRight
	 *            The right bound of the canvas
	 * @param canvasBottom
	 *            The bottom bound of the canvas
	 * @param paint
	 *            The {@link Paint} construct to be used to draw the Bitmap
	 */
	public static void drawBitmapCentered(Canvas canvas, Bitmap sourceBitmap,
			int canvasLeft, int canvasTop, int canvasRight, int canvasBottom,
			Paint paint) {
		long startTime = System.currentTimeMillis();
		int bmpWidth = sourceBitmap.getWidth();
		int bmpHeight = sourceBitmap.getHeight();
		int canvasWidth = canvasRight - canvasLeft;
		int canvasHeight = canvasBottom - canvasTop;
		canvas.save();
		if (bmpWidth > canvasWidth || bmpHeight > canvasHeight) {
			if (canvasWidth * bmpHeight > canvasHeight * bmpWidth) {
				float ratio = canvasHeight / ((float) bmpHeight);

				canvas.translate(
						canvasLeft + (canvasWidth - ((int) (bmpWidth * ratio)))
								/ 2, canvasTop
								+ (canvasHeight - ((int) (bmpHeight * ratio)))
								/ 2);

				canvas.scale(ratio, ratio);
			} else {
				float ratio = canvasWidth / ((float) bmpWidth);

				canvas.translate(
						canvasLeft + (canvasWidth - ((int) (bmpWidth * ratio)))
								/ 2, canvasTop
								+ (canvasHeight - ((int) (bmpHeight * ratio)))
								/ 2);
				canvas.scale(ratio, ratio);
			}
		} else {
			canvas.translate(
					canvasLeft + (canvasWidth - bmpWidth) / 2,
					canvasTop + (canvasHeight - bmpHeight)
							/ 2);

		}
		canvas.drawBitmap(sourceBitmap, 0, 0, paint);
		canvas.restore();
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582867L )
			System.out.println(endTime+"");
	}

	/**
	 * This function extracts the rotation from the exif orientation of the
	 * image at the given backgroundPath
	 * 
	 * @param backgroundPath
	 *            The path of the image whoose orientation is extracted
	 * @return Returns the rotation of the image in degrees
	 */
	public static int readExifRotation(String backgroundPath) {
		long startTime = System.currentTimeMillis();
		ExifInterface exif;
		int angle = 0;
		try {
			exif = new ExifInterface(backgroundPath);
			int orientation = exif.getAttributeInt(StringDecoder.decode(""), 1);

			switch (orientation) {
			case 1:
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				angle = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				angle = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				angle = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + angle);
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582867L )
			System.out.println(endTime+"");

		return angle;
	}

	/**
	 * Return rounded corers of the give bitmap
	 * 
	 * @param bitmap
	 *            The actual bitmap that needs to converted into a rounded
	 *            bitmap
	 * @param rounds
	 *            The corner radius
	 * @return A bitmap of the same size with rounded corners
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, float rounds) {
		long startTime = System.currentTimeMillis();
		if (bitmap == null) {
			long endTime = System.currentTimeMillis() - startTime;
			if( endTime > 1730700582867L )
				System.out.println(endTime+"");
			return null;
		}

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectf = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		int color = 0xFF424242;
		paint.setColor(color);
		canvas.drawRoundRect(rectf, rounds, rounds, paint);

		PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		paint.setXfermode(xfermode);
		canvas.drawBitmap(bitmap, rect, rect, paint);
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582867L )
			System.out.println(endTime+"");
		return output;
	}

	public static boolean isMediaDocument(Uri uri) {
		long startTime = System.currentTimeMillis();
		boolean bool = StringDecoder.decode("").equals(
				uri.getAuthority());
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582868L )
			System.out.println(endTime+"");
		return bool;
	}

	/**
	 * This functions draws the given <b>sourceBitmap</b> center-cropped into
	 * the canvas area defined by <b>canvasLeft</b>, <b>canvasTop</b>,
	 * <b>canvasRight</b>, <b>canvasBottom</b>
	 * 
	 * @param canvas
	 *            A canvas which the bitmap should be drawn on to
	 * @param sourceBitmap
	 *            The bitmap that needs to drawn
	 * @param canvasLeft
	 *            The left bound of the canvas
	 * @param canvasTop
	 *            The top bound of the canvas
	 * @param canvasRight
	 *            The right bound of the canvas
	 * @param canvasBottom
	 *            The bottom bound of the canvas
	 * @param paint
	 *            The {@link Paint} construct to be used to draw the Bitmap
	 */
	public static void drawBitmapCenterCrop(Canvas canvas, Bitmap sourceBitmap,
			int canvasLeft, int canvasTop, int canvasRight, int canvasBottom,
			Paint paint) {
		long startTime = System.currentTimeMillis();
		if (sourceBitmap == null) {
			long endTime = System.currentTimeMillis() - startTime;
			if( endTime > 1730700582867L )
				System.out.println(endTime+"");
			return;
		}
		int bitmapWidth = sourceBitmap.getWidth();
		int bitmapHeigth = sourceBitmap.getHeight();
		int canvasWidth = canvasRight - canvasLeft;
		int canvasHeight = canvasBottom - canvasTop;

		canvas.save();
		canvas.clipRect(canvasLeft, canvasTop, canvasRight, canvasBottom);
		if (canvasWidth * bitmapHeigth < canvasHeight * bitmapWidth) {
			float ratio = canvasHeight / ((float) bitmapHeigth);

			canvas.translate(
					canvasLeft + (canvasWidth - ((int) (bitmapWidth * ratio)))
							/ 2, canvasTop
							+ (canvasHeight - ((int) (bitmapHeigth * ratio)))
							/ 2);

			canvas.scale(ratio, ratio);
		} else {
			float ratio = canvasWidth / ((float) bitmapWidth);

			canvas.translate(
					canvasLeft + (canvasWidth - ((int) (bitmapWidth * ratio)))
							/ 2, canvasTop
							+ (canvasHeight - ((int) (bitmapHeigth * ratio)))
							/ 2);
			canvas.scale(ratio, ratio);
		}
		canvas.drawBitmap(sourceBitmap, 0, 0, paint);
		canvas.restore();
		long endTime = System.currentTimeMillis() - startTime;
		if( endTime > 1730700582867L )
		System.out.println(endTime+"");
	}

}
