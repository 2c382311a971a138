/*
 * Lets the user pick an image, decodes a barcode or QR code from it with ZXing, and returns the
 * result to the caller. onCreate opens the system picker. onActivityResult turns the pick into one
 * of three result codes and always finishes. decode reads the image into ARGB pixels, binarizes
 * them and runs every reader format.
 */
package com.rk.android.weather.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.rk.android.weather.R;

import java.io.InputStream;

/**
 * 扫码：从图片中识别二维码/条码。
 * 识别成功返回RESULT_SCANNED，扩展数据"code"为识别出的文字；识别失败返回RESULT_OK（调用方按此约定判断）；
 * 未选图片返回RESULT_CANCELED。
 */
public class CaptureActivity extends Activity {

	/**
	 * RESULT_FIRST_USER is 1, distinct from RESULT_OK (-1) and RESULT_CANCELED (0). This is what
	 * lets a caller tell a decoded code apart from a failed decode.
	 */
	private static final int RESULT_SCANNED = RESULT_FIRST_USER;

	private static final int REQUEST_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// Skipped when the activity is recreated, e.g. after a rotation, so the picker isn't
		// opened a second time while the first one's result is still on its way.
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes are left alone, and the activity keeps running.
		if (requestCode != REQUEST_PICTURE) {
			return;
		}
		// A cancelled picker, or one that returns no URI, ends as RESULT_CANCELED without touching
		// decode.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			setResult(RESULT_CANCELED);
		} else {
			String code = decode(data);
			if (code == null) {
				setResult(RESULT_OK);
			} else {
				Intent result = new Intent();
				result.putExtra("code", code);
				setResult(RESULT_SCANNED, result);
			}
		}
		// Reached on every handled path, so each pick finishes the activity with exactly one
		// result.
		finish();
	}

	/**
	 * @return 识别出的文字，读图或识别失败时为null
	 */
	private String decode(Intent data) {
		// Any failure ends in the catch and returns null: an unopenable URI, an image decodeStream
		// can't read, or a picture with no code (ZXing throws NotFoundException).
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(data.getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// One int per pixel. A 1000x800 picture needs 800000 ints, held in memory alongside
			// the bitmap.
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			// HybridBinarizer turns luminance into black and white using local thresholds, which
			// copes better with uneven lighting than one global cut.
			BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)));
			return new MultiFormatReader().decode(binaryBitmap).getText();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed whether or not decoding succeeded. Errors from close are
			// ignored.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
