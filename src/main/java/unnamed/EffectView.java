/*
 * Holds one drawable plus a drag offset and a pinch scale, and applies them only at draw time:
 * onDraw fits the drawable to the view, then moves and scales the canvas around it. Each touch
 * event goes to the scale detector first and then to the drag tracking, which reads the detector's
 * state to keep the two gestures apart.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Shows the photo fitted and centred. One finger drags it, two fingers pinch to scale it, and
 * the border layout shows while a finger is on it.
 */
public class EffectView extends View
{
	private final RelativeLayout border;
	private final ScaleGestureDetector scaleDetector;
	private BitmapDrawable image;
	/**
	 * dx and dy are in view pixels, scale multiplies about the view's centre, and lastX and lastY
	 * hold the lead finger's last position.
	 */
	private float dx, dy, scale = 1, lastX, lastY;

	public EffectView(Context context, AttributeSet attrs, RelativeLayout border)
	{
		super(context, attrs);
		this.border = border;
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				// Factors multiply, so a pinch of 1.5 and then one of 2 leave scale at 3.
				scale *= detector.getScaleFactor();
				invalidate();
				return true;
			}
		});
	}

	public void setImage(Context context, BitmapDrawable drawable)
	{
		image = drawable;
		invalidate();
	}

	/** Drops the photo with its drag and scale. */
	public void reset()
	{
		image = null;
		dx = dy = 0;
		scale = 1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (image == null || image.getIntrinsicWidth() <= 0 || image.getIntrinsicHeight() <= 0)
		{
			return;
		}
		// A 40 x 20 image in a 400 x 300 view gets fit = min(10, 15) = 10, so it is drawn 400 x
		// 200 with bounds 0, 50, 400, 250.
		float fit = Math.min((float) getWidth() / image.getIntrinsicWidth(), (float) getHeight() / image.getIntrinsicHeight());
		int w = Math.round(image.getIntrinsicWidth() * fit), h = Math.round(image.getIntrinsicHeight() * fit);
		image.setBounds((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
		canvas.save();
		canvas.translate(dx, dy);
		// The translate comes before the scale, so the drag offset is added in screen pixels and
		// is not itself scaled.
		canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
		image.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			border.setVisibility(View.VISIBLE);
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger that stays leads the drag from where it is
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with two fingers down, or during a pinch, does not drag; lastX and lastY
			// still update below, so the next one-finger move starts from there.
			if (event.getPointerCount() == 1 && !scaleDetector.isInProgress())
			{
				dx += event.getX() - lastX;
				dy += event.getY() - lastY;
				invalidate();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			border.setVisibility(View.GONE);
			break;
		}
		// Returns true for every event, so the view gets the rest of each gesture.
		return true;
	}
}
