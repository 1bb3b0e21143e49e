/*
 * Builds themed alert dialogs from strings and click listeners gathered by a chained Builder.
 * create chooses one of three layouts: with a positive listener and non-empty positive text it
 * fills a two-button layout, the two-line dialog_submitflow_layout when message2 is non-empty and
 * dialog_ec otherwise; without them it shows dialog_message_layout, whose single center button
 * reports as the negative button. Button handlers only forward the dialog and a button id to the
 * given listeners, so dismissing is left to those listeners.
 */
package com.hn.erp.phone.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.erp.phone.R;
import com.hn.erp.phone.utils.StringUtils;

public class AppCustomDialog extends Dialog {
	/**
	 * 构造方法.
	 */
	public AppCustomDialog(Context context) {
		super(context);
	}

	/**
	 * 构造方法.
	 */
	public AppCustomDialog(Context context, int theme) {
		super(context, theme);
	}


	/**
	 * Every setter returns the builder for chaining, and nothing is inflated until create, so
	 * setters may be called in any order.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message1;
		private String message2;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		/**
		 * 构造方法.
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog title from String.
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the Dialog title from resource.
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog message from String.
		 */
		public Builder setMessage(String message) {
			this.message1 = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource.
		 */
		public Builder setMessage(int message) {
			this.message1 = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog second message from String.
		 */
		public Builder setMessage2(String message) {
			this.message2 = message;
			return this;
		}

		/**
		 * Set the Dialog second message from resource.
		 */
		public Builder setMessage2(int message) {
			this.message2 = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the positive button text.
		 */
		public Builder setPositiveButtonText(String positiveButtonText) {
			this.positiveButtonText = positiveButtonText;
			return this;
		}

		public Builder setPositiveButtonClickListener(
				DialogInterface.OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text.
		 */
		public Builder setNegativeButton(String negativeButtonText) {
			this.negativeButtonText = negativeButtonText;
			return this;
		}

		public Builder setNegativeButtonClickListener(
				DialogInterface.OnClickListener listener) {
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public AppCustomDialog create() {
			// The dialog is created with the custom_dialog theme before any layout is chosen, and
			// held in a final variable so the button handlers can pass it to the listeners.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final AppCustomDialog dialog = new AppCustomDialog(context,
					R.style.custom_dialog);
			View layout;
			// Chosen before the button check; if the single-button branch runs, this layout is
			// replaced and never added to the dialog.
			if(message2 != null && !StringUtils.isEmpty(message2)){
				layout = inflater.inflate(R.layout.dialog_submitflow_layout, null);
			}else{
				layout = inflater.inflate(R.layout.dialog_ec, null);
			}

			// Two-button mode needs both a positive listener and positive text; otherwise the else
			// branch builds the single-button dialog even when negative text was set.
			if(positiveButtonClickListener != null && !StringUtils.isEmpty(positiveButtonText)) {
				dialog.addContentView(layout, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				// set the dialog title
				if (title != null && title.length() > 0) {
					((TextView) layout.findViewById(R.id.title)).setText(title);
					layout.findViewById(R.id.title_split).setVisibility(
							View.VISIBLE);
				} else {
					layout.findViewById(R.id.title).setVisibility(View.GONE);
					layout.findViewById(R.id.title_split).setVisibility(
							View.GONE);
				}
				// set the confirm button
				if (positiveButtonText != null) {
					((Button) layout.findViewById(R.id.btn_left))
							.setText(positiveButtonText);
					if (positiveButtonClickListener != null) {
						layout.findViewById(R.id.btn_left)
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										positiveButtonClickListener.onClick(
												dialog,
												DialogInterface.BUTTON_POSITIVE);
									}
								});
					}
				} else {
					layout.findViewById(R.id.btn_left).setVisibility(View.GONE);
					layout.findViewById(R.id.button_split).setVisibility(
							View.GONE);
				}
				// set the cancel button
				if (negativeButtonText != null) {
					((Button) layout.findViewById(R.id.btn_right))
							.setText(negativeButtonText);
					if (negativeButtonClickListener != null) {
						layout.findViewById(R.id.btn_right)
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										negativeButtonClickListener.onClick(
												dialog,
												DialogInterface.BUTTON_NEGATIVE);
									}
								});
					}
				} else {
					// Without negative text the right button and the divider are removed, leaving
					// only the left button.
					layout.findViewById(R.id.btn_right).setVisibility(
							View.GONE);
					layout.findViewById(R.id.button_split).setVisibility(
							View.GONE);
				}
				// Holds only when the right button was hidden above, so a lone left button gets a
				// blue background and white text.
				if (positiveButtonText != null && negativeButtonText == null) {
					layout.findViewById(R.id.btn_left).setBackgroundResource(R.color.dialog_btn_blue);
					((Button)layout.findViewById(R.id.btn_left)).setTextColor(context.getResources().getColor(R.color.white));
				}
				// A non-empty message2 fills the two content lines of the submit-flow layout;
				// otherwise message1 goes into the single message view of dialog_ec.
				if(message2 != null && message2.length() > 0){
					((TextView) layout.findViewById(R.id.line1_content_tv)).setText(message1);
					// The value "-1" hides the whole second content line instead of printing it.
					if(message2.equals("-1")){
						((LinearLayout)layout.findViewById(R.id.line2_content_layout)).setVisibility(View.GONE);
					}else{
						((TextView) layout.findViewById(R.id.line2_content_tv)).setText(message2);
					}
				}else  if (message1 != null && message1.length() > 0) {
					((TextView) layout.findViewById(R.id.message)).setText(message1);
				}
			}else{
				// Single-button mode: the title appears only when non-empty, message1 is set as
				// given, and the center button is wired to the negative listener.
				layout = inflater.inflate(R.layout.dialog_message_layout, null);
				dialog.addContentView(layout, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				TextView title_tv = (TextView)layout.findViewById(R.id.title);
				View title_split = layout.findViewById(R.id.title_split);
				TextView message_tv = (TextView)layout.findViewById(R.id.message);
				Button center_btn = (Button)layout.findViewById(R.id.center_btn);
				if (StringUtils.isEmpty(title)) {
					title_split.setVisibility(View.GONE);
					title_tv.setVisibility(View.GONE);
				} else {
					title_split.setVisibility(View.VISIBLE);
					title_tv.setVisibility(View.VISIBLE);
					title_tv.setText(title);
				}
				message_tv.setText(message1);
				// With no negative listener the center button gets no handler here, so tapping it
				// does nothing from this builder.
				if(negativeButtonClickListener != null){
					center_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							negativeButtonClickListener.onClick(
									dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			}

			// The dialog is returned unshown; callers show it themselves.
			return dialog;
		}
	}
}
