/*
 * Stand-in for the ad library's AdView (ads are not rebuilt): a plain gray banner of the ad's
 * size below its top padding. Nothing is fetched.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AdView extends View {
	private final AdSize adSize;
	private final Paint paint = new Paint();

	/**
	 * The ad unit id is ignored here, while the library's AdView uses it to request ads.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		paint.setColor(Color.GRAY);
	}

	/** Takes the request; the stand-in shows its plain banner instead of an ad. */
	public void loadAd(AdRequest request) {
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (adSize.getWidth() * density), widthMeasureSpec),
				resolveSize(getPaddingTop() + (int) (adSize.getHeight() * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, getPaddingTop(), getWidth(), getHeight(), paint);
	}
}
