/*
 * Shows the order number from the launching intent both as text and as a QR code bitmap generated
 * on the device. onCreate registers the screen with ExitApplication and sets
 * Activity_OrderManage.num to 1. It then binds the views before initDatas reads the
 * "CreateOrderResult" extra, so the views exist before any data is applied to them. The back view
 * only finishes the activity.
 */
package com.evtenor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtenor.business.R;
import com.evtenor.business.result.bean.CreateOrderResult;
import com.evtenor.business.util.CommonUtil;
import com.evtenor.business.util.ExitApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 订单二维码：显示交易码（订单号）和订单号生成的二维码
 */
public class Activity_Order2dbarcode extends Activity implements View.OnClickListener
{
	private View back_order2dbarcode;
	private TextView tv_tradecode;
	private ImageView iv_order2dbarcode;
	private Context mContext;
	private CreateOrderResult mCreateOrderResult;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order2dbarcode);
		mContext = this;
		// Registered so that ExitApplication.exit() can finish this screen together with the other
		// registered screens.
		ExitApplication.getInstance().addActivity(this);
		// 回到订单管理时重新加载列表和数量
		Activity_OrderManage.num = 1;
		initViews();
		initDatas();
	}

	private void initViews()
	{
		back_order2dbarcode = findViewById(R.id.back_order2dbarcode);
		back_order2dbarcode.setOnClickListener(this);
		tv_tradecode = (TextView) findViewById(R.id.tv_tradecode);
		iv_order2dbarcode = (ImageView) findViewById(R.id.iv_order2dbarcode);
	}

	private void initDatas()
	{
		// Precondition: the caller must put a CreateOrderResult under the key "CreateOrderResult".
		// If that extra is missing, getOrdernum on the next line is called on null and throws.
		mCreateOrderResult = (CreateOrderResult) getIntent().getSerializableExtra("CreateOrderResult");
		String ordernum = mCreateOrderResult.getOrdernum();
		tv_tradecode.setText(ordernum);
		// Requests a square code 200 dp wide, converted to pixels. If encoding fails, createQRCode
		// returns null and the ImageView is left without an image.
		iv_order2dbarcode.setImageBitmap(createQRCode(ordernum, CommonUtil.dip2px(mContext, 200)));
	}

	/**
	 * 用zxing在本机生成二维码
	 */
	private Bitmap createQRCode(String content, int size)
	{
		try
		{
			// encode returns a size-by-size matrix in which each true bit is a dark module.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++)
			{
				for (int x = 0; x < width; x++)
				{
					// Pixels are stored row by row, so pixel (x, y) lands at y * width + x. For
					// example, x=3, y=2 in a 200-wide matrix goes to index 403. This matches the
					// stride of width passed to setPixels below.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e)
		{
			// An encoding failure, such as content that cannot fit in a QR code, yields null
			// instead of propagating an exception.
			return null;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back_order2dbarcode:
			finish();
			break;
		default:
			break;
		}
	}
}
