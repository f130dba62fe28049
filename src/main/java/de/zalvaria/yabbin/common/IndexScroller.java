/*
 * Draws and drives a fast-scroll index bar for a ListView: a rounded strip along the right edge
 * listing the adapter's sections, plus a large centred preview of the section under the finger.
 * onSizeChanged must run before the bar is shown, because it sets the strip rectangle that drawing
 * and hit-testing read. Touches on the bar map a y coordinate to a section and jump the list to
 * that section's position. Visibility follows a four-state cycle that setState and the companion
 * handler advance through timed messages, while alpha fades the strip and its labels.
 */
package de.zalvaria.yabbin.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import de.zalvaria.yabbin.R;

import lombok.Getter;
import lombok.Setter;

public class IndexScroller {
	/**
	 * The states cycle hidden, showing, shown, hiding; the handler moves showing to shown at once
	 * and hiding to hidden as alpha decays.
	 */
	static final public int STATE_HIDDEN = 0;
	static final public int STATE_SHOWING = 1;
	static final public int STATE_SHOWN = 2;
	static final public int STATE_HIDING = 3;

	final private Context context;

	@Getter
	private ListView listView;

	final private float density;

	final private float scaledDensity;
	final private float indexbarWidth;
	final private float indexbarPadding;
	final private float previewPadding;

	@Getter
	private int state = IndexScroller.STATE_HIDDEN;

	@Getter
	@Setter
	private float alpha;

	/**
	 * Index of the section being previewed, or -1 when no preview is drawn; it is set only during
	 * a drag on the bar.
	 */
	private int currentSection = -1;
	/**
	 * True from a down event on the visible bar until the next up event, so move events keep being
	 * consumed even when they leave the bar.
	 */
	private boolean isIndexing;

	private SectionIndexer indexer;

	/**
	 * Right-edge strip for the bar; it stays null until onSizeChanged runs, and draw, contains and
	 * getSectionByPoint all read it.
	 */
	private RectF indexbarRect;

	private int listViewWidth;

	private int listViewHeight;

	final private Handler handler = new IndexScrollerHandler(this);

	public void draw(final Canvas canvas) {
		if (state == STATE_HIDDEN)
			return;

		final Paint indexbarPaint = getIndexbarPaint();
		canvas.drawRoundRect(indexbarRect, 5 * density, 5 * density, indexbarPaint);

		// The cast requires the indexer to return a String array; any other array type throws
		// ClassCastException here.
		final String[] sections = (String[]) indexer.getSections();
		if (sections != null && sections.length > 0) {
			// Preview
			if (currentSection >= 0) {
				final Paint previewTextPaint = getPreviewTextPaint();

				final String previewText = sections[currentSection];
				final float previewTextWidth = previewTextPaint.measureText(previewText);
				// The preview is a square whose side is the text height plus padding on both
				// sides: a padding of 10 and a text height of 60 give 80, which in a 480 by 800
				// list puts the top-left corner at 200, 360.
				final float previewSize = 2 * previewPadding + previewTextPaint.descent() - previewTextPaint.ascent();

				final RectF previewRect = new RectF((listViewWidth - previewSize) / 2
						, (listViewHeight - previewSize) / 2
						, (listViewWidth - previewSize) / 2 + previewSize
						, (listViewHeight - previewSize) / 2 + previewSize);

				final Paint previewPaint = getPreviewPaint();
				canvas.drawRoundRect(previewRect, 5 * density, 5 * density, previewPaint);

				final Paint previewFramePaint = getPreviewFramePaint();
				canvas.drawRoundRect(previewRect, 5 * density, 5 * density, previewFramePaint);

				final String sectionText = sections[currentSection];

				final float textY = previewRect.top + previewPadding - getPreviewTextPaint().ascent() + 1;
				final float textX = previewRect.left + (previewSize - previewTextWidth) / 2 - 1;

				final Paint previewTextPaint2 = getPreviewTextPaint();
				canvas.drawText(sectionText, textX, textY, previewTextPaint2);
			}

			// Sections
			final float sectionHeight = (indexbarRect.height() - 2 * indexbarPadding) / sections.length;
			// Offset that centres each label's text height within its row; subtracting ascent then
			// turns the row top into a baseline.
			final float paddingTop = (sectionHeight - (getIndexTextPaint().descent() - getIndexTextPaint().ascent())) / 2;
			for (int index = 0; index < sections.length; index++) {
				final String section = sections[index];

				final Paint paint = getIndexTextPaint();
				final float width = paint.measureText(section);
				final float x = (indexbarWidth - width) / 2;

				final float y = indexbarRect.top + indexbarPadding + sectionHeight * index + paddingTop - getIndexTextPaint().ascent();

				final Paint indexTextPaint = getIndexTextPaint();
				canvas.drawText(section, indexbarRect.left + x, y, indexTextPaint);
			}
		}
	}

	public boolean onTouchEvent(final MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A down is claimed only when the bar is visible and the touch falls inside it;
				// going to shown cancels any pending fade so the bar stays opaque while dragging.
				final boolean touchedIndexbar = (state == STATE_HIDDEN) ? false : contains(ev.getX(), ev.getY());

				if (touchedIndexbar) {
					setState(STATE_SHOWN);
					isIndexing = true;

					currentSection = getSectionByPoint(ev.getY());
					listView.setSelection(indexer.getPositionForSection(currentSection));

					return true;
				}
				return false;

			case MotionEvent.ACTION_MOVE:
				if (isIndexing) {
					if (contains(ev.getX(), ev.getY())) {
						currentSection = getSectionByPoint(ev.getY());
						listView.setSelection(indexer.getPositionForSection(currentSection));
					}
					return true;
				}
				return false;

			case MotionEvent.ACTION_UP:
				// Ending the drag clears the preview, and an up while shown starts hiding, which
				// holds full opacity for two seconds before fading; false is returned so the list
				// also sees the up.
				if (isIndexing) {
					isIndexing = false;
					currentSection = -1;
				}
				if (state == STATE_SHOWN)
					setState(STATE_HIDING);
				return false;
		}
		return false;
	}

	public RectF onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		listViewWidth = w;
		listViewHeight = h;
		// The bar spans the full height at the right edge; with w = 480 and a bar width of 40 px
		// it runs from x = 440 to 480.
		return indexbarRect = new RectF(w - indexbarWidth, 0, w, h);
	}

	/**
	 * Only a hidden bar starts a fresh fade-in. Other states are set again to themselves, which
	 * reruns their side effects: a shown bar drops its pending auto-hide, and a hiding bar returns
	 * to full opacity and restarts its two-second delay.
	 */
	public void show() {
		final int newState;
		switch (state) {
			case STATE_HIDDEN:
				newState = STATE_SHOWING;
				break;
			case STATE_HIDING:
				newState = STATE_HIDING;
				break;
			default:
				newState = state;
				break;
		}
		setState(newState);
	}

	public void hide() {
		if (state == STATE_SHOWN)
			setState(STATE_HIDING);
	}

	/**
	 * Uses the adapter as section indexer if it implements {@link SectionIndexer};
	 * otherwise the current indexer is kept and null is returned.
	 */
	public SectionIndexer setAdapter(final Adapter adapter) {
		SectionIndexer sectionIndexer = null;
		if (adapter instanceof SectionIndexer) {
			sectionIndexer = (SectionIndexer) adapter;
			indexer = sectionIndexer;
		}
		return sectionIndexer;
	}

	/**
	 * Checks if user clicked or dragged an indexer section.
	 */
	public boolean contains(final float x, final float y) {
		// Determine if the x,y coordinates are within our drawable area
		return x >= indexbarRect.left && y >= indexbarRect.top
				&& y <= indexbarRect.top + indexbarRect.height();
	}

	/**
	 * Gets the section index for the touched y coordinate.
	 */
	public int getSectionByPoint(final float y) {

		final String[] sections = (String[]) indexer.getSections();

		final boolean noSections = sections == null || sections.length == 0;

		if (noSections || y < indexbarRect.top) {
			return 0;
		}
		if (y >= indexbarRect.top + indexbarRect.height()) {
			return sections.length - 1;
		}
		// Rows are spread over the bar height less its padding, as draw lays them out. For example, a
		// height of 420 with a padding of 10 and 10 sections gives 40 px per row, and y = 95 maps to
		// section 2.
		final float sectionSize = (indexbarRect.height() - 2 * indexbarPadding) / sections.length;
		final int section = (int) ((y - indexbarRect.top - indexbarPadding) / sectionSize);
		return Math.max(0, Math.min(section, sections.length - 1));
	}

	/**
	 * Keeps at most one pending fade message: any queued one is removed before the next is posted
	 * delay milliseconds from now; the result tells whether the post was queued.
	 */
	public boolean fade(final long delay) {
		handler.removeMessages(0);
		return handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
	}

	public void setState(final int state) {
		if (this.state >= STATE_HIDDEN && this.state <= STATE_HIDING) {
			this.state = state;
			switch (this.state) {
				case STATE_HIDDEN:
					// Cancel any pending fade
					handler.removeMessages(0);
					break;
				case STATE_SHOWING:
					// Start fade in
					alpha = 0;
					fade(0);
					break;
				case STATE_SHOWN:
					// Cancel any pending fade
					handler.removeMessages(0);
					break;
				case STATE_HIDING:
					// Start fade out after a delay
					alpha = 1;
					fade(2000);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Paints
	 */

	public Paint getIndexbarPaint() {
		final Paint backgroundPaint = new Paint();
		backgroundPaint.setColor(context.getResources().getColor(R.color.yabbin_blue));
		// Alpha from 0 to 1 becomes 0 to 255, so 0.8 gives 204; the bar and its labels fade
		// together with it.
		backgroundPaint.setAlpha((int) (this.alpha * 255));
		backgroundPaint.setAntiAlias(true);
		return backgroundPaint;
	}

	public Paint getIndexTextPaint() {
		final Paint textPaint = new Paint();
		textPaint.setColor(0xffffffff);
		textPaint.setAlpha((int) (this.alpha * 255));
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(12 * scaledDensity);
		return textPaint;
	}

	public Paint getPreviewPaint() {
		final Paint previewPaint = new Paint();
		previewPaint.setColor(context.getResources().getColor(R.color.yabbin_background_holo_light));
		// The preview uses a fixed alpha of 200 and does not follow the fade.
		previewPaint.setAlpha(200);
		previewPaint.setAntiAlias(true);
		previewPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
		return previewPaint;
	}

	public Paint getPreviewFramePaint() {
		final Paint previewPaint = new Paint();
		previewPaint.setColor(context.getResources().getColor(R.color.yabbin_blue));
		previewPaint.setAntiAlias(true);
		previewPaint.setStyle(Paint.Style.STROKE);
		previewPaint.setStrokeWidth(5);
		previewPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
		return previewPaint;
	}

	public Paint getPreviewTextPaint() {
		final Paint previewTextPaint = new Paint();
		previewTextPaint.setColor(context.getResources().getColor(R.color.yabbin_blue));
		previewTextPaint.setAntiAlias(true);
		previewTextPaint.setTextSize(50 * scaledDensity);
		return previewTextPaint;
	}

	/**
	 * The list's current adapter becomes the indexer only if it implements SectionIndexer. Sizes
	 * are in density-independent units: at a density of 2 the bar is 40 px wide with 20 px
	 * padding, and the preview padding is 10 px.
	 */
	public IndexScroller(final Context context, final ListView listView) {
		this.context = context;
		this.listView = listView;

		this.setAdapter(this.listView.getAdapter());

		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

		indexbarWidth = 20 * density;
		indexbarPadding = 10 * density;
		previewPadding = 5 * density;
	}
}
