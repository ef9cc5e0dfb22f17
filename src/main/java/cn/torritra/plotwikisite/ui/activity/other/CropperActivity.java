/*
 * Lets the user crop the image passed as the intent data. onCreate decodes a downsampled bitmap,
 * and CropView scales it to fit, centers a draggable box over it and shades the rest. On OK,
 * saveCrop maps the box from view coordinates back to bitmap pixels, writes that region as a JPEG
 * in the cache directory, and returns the path together with the box measured in display pixels.
 * Cancel, or an image that cannot be read, ends with RESULT_CANCELED. saveCrop reads CropView's
 * imageRect and box, which layoutImage fills in.
 */
package cn.torritra.plotwikisite.ui.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.torritra.plotwikisite.R;
import cn.torritra.plotwikisite.ui.base.BaseActivity;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片裁剪：显示intent data里的图片，拖动裁剪框后点确定，
 * 保存裁剪后的JPEG并返回路径(imgpath)和裁剪框参数(l,t,w,h,vw,vh,aw,ext)
 */
public class CropperActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "CropperActivity";
	/**
	 * Decoding halves the image until its longer side is at most this many pixels.
	 */
	private static final int MAX_SIDE = 1280;// 解码图片的最大边长
	/**
	 * Only passed back as the aw extra; nothing in this class scales to it.
	 */
	private static final int AVATAR_WIDTH = 200;// 头像宽度
	private static final String EXT = "jpg";

	private Bitmap bitmap;// 原图
	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropper);
		Uri uri = getIntent().getData();
		bitmap = decodeBitmap(uri);
		if (bitmap == null) {
			MyDebugUtils.e(TAG, "图片无法读取:" + uri);
			Toast.makeText(getApplicationContext(), "图片不存在", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// isSquare comes from the launching intent; without it the box keeps the image's aspect
		// ratio.
		cropView = new CropView(this, bitmap, getIntent().getBooleanExtra("isSquare", false));
		((FrameLayout) findViewById(R.id.cropper_fl)).addView(cropView);
		findViewById(R.id.cropper_btn_cancel).setOnClickListener(this);
		findViewById(R.id.cropper_btn_ok).setOnClickListener(this);
	}

	/** 按比例缩小解码，避免大图内存溢出 */
	private Bitmap decodeBitmap(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass only reads the dimensions into options, so no pixel memory is
			// allocated.
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			// The sample size doubles each time. For a 4000×3000 image: 4000/1 and 4000/2 are over
			// 1280, 4000/4=1000 is not, so the image decodes at sample 4 as about 1000×750.
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			// A fresh Options object clears inJustDecodeBounds, so this second pass returns real
			// pixels.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			Bitmap result = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return result;
		} catch (IOException e) {
			MyDebugUtils.e(TAG, "读取图片失败", e);
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cropper_btn_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.cropper_btn_ok:
			saveCrop();
			break;
		}
	}

	/** 裁剪并保存，返回结果 */
	private void saveCrop() {
		// 还没有布局时按原图大小显示计算
		if (cropView.imageRect.isEmpty()) {
			// Sets imageRect if OK is pressed before onSizeChanged has run; laying out at the
			// bitmap's own size gives a scale of 1.
			cropView.layoutImage(bitmap.getWidth(), bitmap.getHeight());
		}
		RectF image = cropView.imageRect;
		RectF box = cropView.box;
		// Bitmap pixels per display pixel. A 1000-pixel-wide bitmap shown 500 wide gives 2, so a
		// box left edge 50 past the image edge maps to x=100.
		float factor = bitmap.getWidth() / image.width();
		int x = Math.max(0, Math.round((box.left - image.left) * factor));
		int y = Math.max(0, Math.round((box.top - image.top) * factor));
		// Clamps width and height to what remains of the bitmap and to at least 1, because
		// createBitmap rejects regions that run past the edge or are empty.
		int cw = Math.max(1, Math.min(bitmap.getWidth() - x, Math.round(box.width() * factor)));
		int ch = Math.max(1, Math.min(bitmap.getHeight() - y, Math.round(box.height() * factor)));
		Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, cw, ch);

		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		// The name is fixed, so each crop overwrites the previous file.
		File file = new File(dir, "crop." + EXT);
		try {
			FileOutputStream out = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			MyDebugUtils.e(TAG, "保存裁剪图片失败", e);
			Toast.makeText(getApplicationContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		MyDebugUtils.i(TAG, "裁剪图片保存到:" + file.getAbsolutePath());

		Intent data = new Intent();
		data.putExtra("imgpath", file.getAbsolutePath());
		// 裁剪框相对显示图片的位置和大小，vw/vh是图片的显示大小
		data.putExtra("l", Math.round(box.left - image.left));
		data.putExtra("t", Math.round(box.top - image.top));
		data.putExtra("w", Math.round(box.width()));
		data.putExtra("h", Math.round(box.height()));
		data.putExtra("vw", Math.round(image.width()));
		data.putExtra("vh", Math.round(image.height()));
		data.putExtra("aw", AVATAR_WIDTH);
		data.putExtra("ext", EXT);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 居中显示图片，上面一个可拖动的裁剪框
	 */
	private static class CropView extends View {
		private final Bitmap bitmap;
		private final boolean isSquare;// 是否正方形裁剪框
		/**
		 * Both rects are read directly by saveCrop, which is why they are package-visible.
		 */
		final RectF imageRect = new RectF();// 图片的显示区域
		final RectF box = new RectF();// 裁剪框
		private final Paint shadePaint = new Paint();
		private final Paint boxPaint = new Paint();
		private float lastX, lastY;
		private boolean dragging;

		CropView(Context context, Bitmap bitmap, boolean isSquare) {
			super(context);
			this.bitmap = bitmap;
			this.isSquare = isSquare;
			// Translucent black, alpha 0x99, for the area outside the box.
			shadePaint.setColor(Color.argb(0x99, 0, 0, 0));
			boxPaint.setColor(Color.WHITE);
			boxPaint.setStyle(Paint.Style.STROKE);
			boxPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			layoutImage(w, h);
		}

		/** 按控件大小居中缩放图片，裁剪框取图片中间的80% */
		void layoutImage(int w, int h) {
			// Takes the smaller ratio so the whole bitmap fits. A 1000×750 bitmap in a 1080×1500
			// view gives min(1.08, 2.0)=1.08 and is shown as 1080×810.
			float scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
			float iw = bitmap.getWidth() * scale;
			float ih = bitmap.getHeight() * scale;
			imageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
			float bw = iw * 0.8f;
			float bh = ih * 0.8f;
			if (isSquare) {
				// A square box takes the shorter side, so it stays inside the image.
				bw = bh = Math.min(bw, bh);
			}
			box.set(imageRect.centerX() - bw / 2, imageRect.centerY() - bh / 2,
					imageRect.centerX() + bw / 2, imageRect.centerY() + bh / 2);
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// A null source rect draws the whole bitmap scaled into imageRect.
			canvas.drawBitmap(bitmap, null, imageRect, null);
			// 裁剪框外的部分变暗
			canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, box.top, shadePaint);
			// The top and bottom strips span the full image width, while the left and right strips
			// cover only the box's height, so no corner is shaded twice.
			canvas.drawRect(imageRect.left, box.bottom, imageRect.right, imageRect.bottom, shadePaint);
			canvas.drawRect(imageRect.left, box.top, box.left, box.bottom, shadePaint);
			canvas.drawRect(box.right, box.top, imageRect.right, box.bottom, shadePaint);
			canvas.drawRect(box, boxPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only a press inside the box starts a drag; returning false otherwise means this
				// view gets no further events for that gesture.
				dragging = box.contains(event.getX(), event.getY());
				lastX = event.getX();
				lastY = event.getY();
				return dragging;
			case MotionEvent.ACTION_MOVE:
				if (dragging) {
					// 拖动裁剪框，不超出图片
					float dx = Math.max(imageRect.left - box.left, Math.min(imageRect.right - box.right, event.getX() - lastX));
					// dy is held between imageRect.top - box.top (zero or less) and
					// imageRect.bottom - box.bottom (zero or more). A box 10 px below the image
					// top can therefore move up at most 10.
					float dy = Math.max(imageRect.top - box.top, Math.min(imageRect.bottom - box.bottom, event.getY() - lastY));
					box.offset(dx, dy);
					lastX = event.getX();
					lastY = event.getY();
					invalidate();
				}
				return dragging;
			default:
				// Up, cancel and any other action end the drag.
				dragging = false;
				return true;
			}
		}
	}
}
