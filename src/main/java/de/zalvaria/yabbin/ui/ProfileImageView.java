/*
 * An ImageView that replaces the normal ImageView drawing, because onDraw never calls super. It
 * draws its image cropped to a circle in the largest centred square, with a white ring stroked on
 * top. For a TransitionDrawable it draws only the second layer.
 */
package de.zalvaria.yabbin.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.utils.BitmapUtils;

public class ProfileImageView extends ImageView {
	
	private final Path path = new Path();
	private final Paint borderPaint = new Paint();
	
	
	public ProfileImageView(Context context, AttributeSet attributes) {
		super(context, attributes);
		
		borderPaint.setColor(Color.WHITE);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
		// The stroke width comes from a dimension resource and is used both to draw the ring and
		// to pull its radius inward.
		borderPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.profile_border_radius));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		
		if (d == null) {
			return;
		} else if (this.getWidth() == 0 || this.getHeight() == 0) {
			return; // return if not laid out yet.
		}
		
		if (d instanceof TransitionDrawable) {
			TransitionDrawable tDrawable = (TransitionDrawable) d;
			
			// If there are not two images, we don't draw
			if (tDrawable.getNumberOfLayers() != 2) {
				return;
			}
			
			d = tDrawable.getDrawable(1);
			if (d instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
				draw(canvas, bitmap);
			}
		} else {
			Bitmap bitmap = BitmapUtils.drawableToBitmap(d);
			draw(canvas, bitmap);
		}
	}
	
	private void draw(Canvas canvas, Bitmap bitmap) {
		int dWidth = getWidth(); //Width of the view
		int dHeight = getHeight(); //Height of the view
		// The square side is the shorter view edge, and the longer axis is centred. For a 200x300
		// view, fWidth is 200, tTop is (300-200)/2 = 50 and tLeft is 0.
		int fWidth = Math.min(dWidth, dHeight); //Final width
		int fHeight = fWidth;
		int tLeft = 0; //Left
		int tTop = 0; //Top
		
		//Setting the topLeft measurements
		if (dWidth < dHeight) {
			tTop = (dHeight - dWidth) / 2;
		} else {
			tLeft = (dWidth - dHeight) / 2;
		}
		
		Bitmap center;
		// A bitmap already at the square size is used as is; any other bitmap is stretched,
		// without filtering, to fWidth by fHeight.
		if (bitmap.getWidth() == fWidth && bitmap.getHeight() == fHeight) {
			center = bitmap;
		} else {
			//Re-scale the image to the final size
			center = Bitmap.createScaledBitmap(bitmap, fWidth, fHeight, false);
		}
		
		Bitmap circle = BitmapUtils.getCircularBitmap(center);
		
		canvas.drawBitmap(circle, tLeft, tTop, null);
		// The radius is reduced by half the stroke so the ring stays inside the square. With
		// fWidth 200 and stroke 4, the radius is 98 and the outer edge falls at 100.
		canvas.drawCircle(tLeft + fWidth / 2f, tTop + fHeight / 2f, fWidth / 2f - borderPaint.getStrokeWidth() * .5f, borderPaint);
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// This redraws the view after a state change.
		invalidate();
	}
}
