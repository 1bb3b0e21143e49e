/*
 * A fixed-size ring gauge. A grey full circle is drawn with a coloured arc growing over it from
 * the top, and in the centre go a percentage (or a fixed label) and a tip text. The constructor
 * adjusts the score, and init() builds the paints and geometry from the dimension unit tb. On the
 * first pre-draw, a worker thread starts and steps arc_y and count until count reaches the score,
 * calling postInvalidate() each step so onDraw repaints the growing arc.
 */
package com.hn.erp.phone.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.hn.erp.phone.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

public class CirclePercent extends View {
	private double score;
	private float tb;
	private int blackColor = 0x70000000;
	private int whiteColor = 0xDDFFFFFF;
	private Paint paint_black, paint_white, paint_tip;
	private RectF rectf;
	/**
	 * Sweep angle in degrees; 3.6 per score unit, so 100 fills the full circle.
	 */
	private float arc_y = 0.0f;
	private int score_text;
	private String center_tip = "";
	private boolean is_can_view_detail_data = false;

	public CirclePercent(Context context, double score, String tip,
			boolean is_can_view_detail_data) {
		super(context);
		center_tip = tip;
		this.is_can_view_detail_data = is_can_view_detail_data;
		// Subtracting 1 when the fraction is below 0.5 makes the animation, which steps count by 1
		// until count >= score, round to the nearest integer. For example, 72.3 becomes 71.3 and
		// stops at 72, while 72.7 stays and stops at 73.
		double sub_num = score - (int) score;
		if (sub_num != 0) {
			if (sub_num < 0.5) {
				score = score - 1;
			}
		}
		init(score);
	}

	public void init(double score) {
		this.score = score;
		// Base unit for every size below: stroke 3tb, arc box 5tb to 20.5tb, view 25.5tb square,
		// centre 12.75tb.
		tb = getResources().getDimension(R.dimen.historyscore_tb);
		paint_black = new Paint();
		paint_black.setAntiAlias(true);
		paint_black.setColor(getResources().getColor(R.color.vk_text_gray));
		paint_black.setStrokeWidth(3 * tb);
		paint_black.setStyle(Paint.Style.STROKE);

		paint_white = new Paint();
		paint_white.setAntiAlias(true);
		paint_white.setColor(getResources()
				.getColor(R.color.theme_color_light));
		paint_white.setTextSize(6 * tb);
		paint_white.setStrokeWidth(3 * tb);
		paint_white.setTextAlign(Paint.Align.CENTER);
		paint_white.setStyle(Paint.Style.STROKE);

		paint_tip = new Paint();
		paint_tip.setAntiAlias(true);
		paint_tip.setColor(getResources().getColor(R.color.vk_text_black));
		paint_tip.setTextSize(2 * tb);
		Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		paint_tip.setTypeface(font);
		paint_tip.setTextAlign(Paint.Align.CENTER);
		paint_tip.setStyle(Paint.Style.FILL);

		rectf = new RectF();
		rectf.set(5 * tb, 5 * tb, 20.5f * tb, 20.5f * tb);
		rectf.offset(0, 0);

		setLayoutParams(new ViewGroup.LayoutParams((int) (25.5f * tb),
				(int) (25.5f * tb)));

		getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Starts the animation thread once on the first pre-draw; returning false
						// cancels that one drawing pass.
						new thread();
						// 避免重复回调
						getViewTreeObserver().removeOnPreDrawListener(this);
						return false;
					}
				});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both arcs start at -90 degrees (the top) and sweep clockwise; the coloured one covers
		// arc_y degrees.
		canvas.drawArc(rectf, -90, 360, false, paint_black);
		canvas.drawArc(rectf, -90, arc_y, false, paint_white);
		if (is_can_view_detail_data) {
			canvas.drawText(score_text + "%", 12.75f * tb, 13.5f * tb,
					paint_tip);
		} else {
			canvas.drawText("完成率", 12.75f * tb, 13.5f * tb, paint_tip);
		}
		// The tip line sits 2tb plus 5 pixels below the first text line.
		canvas.drawText("" + center_tip, 12.75f * tb, 13.5f * tb + (2 * tb)
				+ 5, paint_tip);
	}

	class thread implements Runnable {
		private Thread thread;
		private int state;
		double count;

		public thread() {
			thread = new Thread(this);
			thread.start();
		}

		@Override
		public void run() {
			while (true) {
				// State 0 waits 200 ms once, then every later pass runs state 1.
				switch (state) {
				case 0:
					try {
						Thread.sleep(200);
						state = 1;
					} catch (InterruptedException e) {
					}
					break;
				case 1:
					try {
						// Scores below 1 step 0.036 degrees and 0.01 every 5 ms, so 0.5 ends at
						// about 1.8 degrees; both values are round-tripped through df to two
						// decimals, and score_text stays 0.
						if (score < 1) {
							Thread.sleep(5);
							arc_y = df.parse("" + arc_y).floatValue();
							count = df.parse("" + count).doubleValue();
							arc_y = (float) (arc_y + 0.036f);
							count += 0.01f;
						} else {
							Thread.sleep(15);
							// Each 15 ms adds one unit and 3.6 degrees, so a score of 72 takes 72
							// steps and sweeps 259.2 degrees.
							arc_y = (float) (arc_y + 3.6f);
							score_text++;
							count = count + 1;
						}
						// postInvalidate is needed because this runs off the UI thread.
						postInvalidate();
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					break;
				}
				// A score of 0 or below ends the loop after the first 200 ms pause, with no arc
				// drawn.
				if (count >= score) {
					break;
				}
			}

		}
	}

	/**
	 * Locale.US fixes '.' as the decimal separator, matching the "" + number strings that the loop
	 * parses.
	 */
	DecimalFormat df = new DecimalFormat("######0.00",
			new DecimalFormatSymbols(Locale.US));

}
