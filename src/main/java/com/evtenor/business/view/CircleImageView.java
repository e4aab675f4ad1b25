/*
 * ImageView that paints its drawable center-cropped into a circle, with an optional ring set by
 * the border_width and border_color attributes. onDraw scales the bitmap to cover the view and
 * centers it with a shader matrix. It then fills a circle inset by the border width and strokes
 * the ring over the rim. Drawables that are not bitmaps are first drawn into a new bitmap.
 */
package com.evtenor.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evtenor.business.R;

/**
 * 圆形图片：图片居中裁成圆形，外面一圈边框（border_width, border_color）
 */
public class CircleImageView extends ImageView
{
	private int mBorderWidth;
	private int mBorderColor;
	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();

	public CircleImageView(Context context)
	{
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		// The border width defaults to 0, which means no ring, and the color defaults to white.
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Bitmap bitmap = getBitmap(getDrawable());
		if (bitmap == null)
		{
			return;
		}
		int width = getWidth();
		int height = getHeight();
		// This is the radius of the largest circle that fits in the view; for example, a 200x150
		// px view gives 75.
		float radius = Math.min(width, height) / 2f;
		// 居中裁剪：按较大的比例缩放，填满整个控件
		float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
		mShaderMatrix.setScale(scale, scale);
		// The offsets center the scaled bitmap. For example, a 100x100 bitmap in a 200x150 view
		// scales by 2 to 200x200 and is shifted by (0, -25).
		mShaderMatrix.postTranslate((width - bitmap.getWidth() * scale) / 2f,
				(height - bitmap.getHeight() * scale) / 2f);
		// The scaled bitmap covers the whole view, so the circle stays inside it and the CLAMP
		// edge pixels are not reached.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mShaderMatrix);
		mBitmapPaint.setShader(shader);
		// The fill stops at the inner edge of the ring; for example, a radius of 75 with a 4 px
		// border fills to 71.
		canvas.drawCircle(width / 2f, height / 2f, radius - mBorderWidth, mBitmapPaint);
		if (mBorderWidth > 0)
		{
			// A stroke is centred on its path, so radius minus half the width places the ring
			// between 71 and 75 in that example.
			canvas.drawCircle(width / 2f, height / 2f, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}

	private Bitmap getBitmap(Drawable drawable)
	{
		if (drawable == null)
		{
			return null;
		}
		if (drawable instanceof BitmapDrawable)
		{
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// 非位图（颜色、形状）先画到一张位图上
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
		// A drawable with no intrinsic size uses the view size, at least 1 px, so createBitmap
		// gets positive dimensions. This bitmap is created again on every draw.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
