/*
 * Builds a dialog in the custom_dialog style from one of two layouts, showing or hiding each view
 * by whether the builder holds a value for it. create reads the builder's fields once, so later
 * setter calls do not reach a dialog already created. The progress layout uses only the title and
 * message. The other layout hides every empty text, the icon when its id is 0, the check box
 * unless it is enabled, and each button with neither text nor listener. AppBuilder adds a second
 * message line and an icon to the same fields.
 */
package com.hn.erp.phone.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hn.erp.phone.R;

/**
 * Progress and message dialog. Builder with setProgressEnable(true) gives the progress dialog (a
 * spinner with optional title and message); otherwise the dialog shows the title, alert, message,
 * an optional check box and up to two buttons. Each button calls its listener, or just dismisses
 * the dialog when it has none. AppBuilder adds a second message line and an icon before the message.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * The fields are protected so that AppBuilder can set messageNext and messageIcon, which
         * Builder has no setters for.
         */
        protected Context context;
        protected String title;
        protected String alert;
        protected String message;
        protected String messageNext;
        /**
         * A drawable resource id; 0 hides the icon.
         */
        protected int messageIcon;
        protected boolean progressEnable;
        protected boolean checkable;
        protected boolean isCheck;
        protected String checkStr;
        protected String positiveText;
        protected String negativeText;
        protected DialogInterface.OnClickListener positiveListener;
        protected DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setAlert(String alert) {
            this.alert = alert;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setProgressEnable(boolean progressEnable) {
            this.progressEnable = progressEnable;
            return this;
        }

        /**
         * The box is shown only when checkable is true, starting in the isCheck state with
         * checkStr as its text.
         */
        public Builder setCheckable(boolean checkable, boolean isCheck, String checkStr) {
            this.checkable = checkable;
            this.isCheck = isCheck;
            this.checkStr = checkStr;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.custom_dialog);
            // The progress layout uses only the title and message; alert, check box, icon and
            // buttons are ignored.
            if (progressEnable) {
                dialog.setContentView(R.layout.custom_dialog_progress_layout);
                setText(dialog, R.id.custom_dialog_progress_title, title);
                setText(dialog, R.id.custom_dialog_progress_message, message);
                return dialog;
            }
            dialog.setContentView(R.layout.custom_dialog_layout);
            setText(dialog, R.id.custom_dialog_title, title);
            // The separator under the title is shown or hidden along with the title.
            dialog.findViewById(R.id.custom_dialog_title_split).setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            setText(dialog, R.id.custom_dialog_alert, alert);
            setText(dialog, R.id.custom_dialog_message, message);
            setText(dialog, R.id.custom_dialog_message_next, messageNext);
            ImageView icon = (ImageView) dialog.findViewById(R.id.custom_dialog_icon);
            if (messageIcon != 0) {
                icon.setImageResource(messageIcon);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            CheckBox check = (CheckBox) dialog.findViewById(R.id.custom_dialog_check);
            if (checkable) {
                check.setVisibility(View.VISIBLE);
                check.setChecked(isCheck);
                check.setText(checkStr);
            } else {
                check.setVisibility(View.GONE);
            }
            // setButton reports whether the button is shown, which decides the divider and the
            // button row below.
            boolean hasPositive = setButton(dialog, R.id.custom_dialog_positive_btn, positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            boolean hasNegative = setButton(dialog, R.id.custom_dialog_negative_btn, negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // The divider between the buttons appears only when both are shown, and the whole row
            // is hidden when neither is.
            dialog.findViewById(R.id.custom_dialog_button_split).setVisibility(hasPositive && hasNegative ? View.VISIBLE : View.GONE);
            dialog.findViewById(R.id.custom_dialog_button_layout).setVisibility(hasPositive || hasNegative ? View.VISIBLE : View.GONE);
            return dialog;
        }

        private static void setText(Dialog dialog, int id, String text) {
            TextView tv = (TextView) dialog.findViewById(id);
            // TextUtils.isEmpty treats both null and "" as empty, so either hides the view.
            if (TextUtils.isEmpty(text)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setText(text);
                tv.setVisibility(View.VISIBLE);
            }
        }

        private static boolean setButton(final Dialog dialog, int id, String text,
                                         final DialogInterface.OnClickListener listener, final int which) {
            TextView button = (TextView) dialog.findViewById(id);
            // A button shows when it has text or a listener. For example, setPositiveButton(null,
            // l) shows a button with no label that still calls l.
            if (text == null && listener == null) {
                button.setVisibility(View.GONE);
                return false;
            }
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // With a listener, the dialog is not dismissed here; closing it is left to
                        // the listener.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return true;
        }
    }

    /** Builder of the app style dialog: a message with a second line and an optional icon. */
    public static class AppBuilder extends Builder {

        public AppBuilder(Context context) {
            super(context);
        }

        /**
         * This overload fills the second message line as well; Builder.setMessage leaves
         * messageNext unchanged.
         */
        public AppBuilder setMessage(String message, String messageNext) {
            this.message = message;
            this.messageNext = messageNext;
            return this;
        }

        /**
         * Passing 0 hides the icon again.
         */
        public AppBuilder setMessageIcon(int messageIcon) {
            this.messageIcon = messageIcon;
            return this;
        }
    }
}
