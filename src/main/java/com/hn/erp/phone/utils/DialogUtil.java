/*
 * Static helpers that show toasts and modal dialogs. Toasts share one cached Toast in a static
 * field, so a new message replaces the text and duration of the previous one instead of creating
 * another toast. Dialog methods fill a CustomDialog.Builder, CustomDialog.AppBuilder or
 * AppCustomDialog.Builder. Each supplied button listener is wrapped so the dialog is dismissed
 * before the caller's listener runs. The result is made non-cancelable, and the public methods
 * show it at once while the private get* helpers only create it.
 */
package com.hn.erp.phone.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.Toast;

import com.hn.erp.phone.widgets.AppCustomDialog;
import com.hn.erp.phone.widgets.CustomDialog;

public class DialogUtil {
    /**
     * Shared by all callers: null until the first showToast call, then kept and reused by every
     * later call.
     */
    private static Toast toast = null;

    /**
     * 显示吐司提示信息，复用同一个Toast实例
     */
    private static void showToast(Context context, CharSequence message,
                                  int displayTime) {

        // The first call builds the toast from the application context rather than the passed one,
        // so the cached toast does not hold on to an Activity. After that the context argument is
        // only used by the int overloads to resolve strings.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), message,
                    displayTime);
        } else {
            // Updating the existing toast means rapid calls replace the visible message instead of
            // queuing one toast per call.
            toast.setText(message);
            toast.setDuration(displayTime);
        }
        toast.show();
    }

    /**
     * 显示longTime吐司提示信息
     */
    public static void showLongTimeToast(Context context, CharSequence message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    public static void showLongTimeToast(Context context, int message) {
        // The int is a string resource id resolved through the given context, not a number to
        // display.
        showToast(context, context.getString(message), Toast.LENGTH_LONG);
    }

    /**
     * 显示shortTime吐司提示信息
     */
    public static void showShortTimeToast(Context context, int message) {
        showToast(context, context.getString(message), Toast.LENGTH_SHORT);
    }

    public static void showShortTimeToast(Context context, CharSequence message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }


    /**
     * Shared builder for showCustomDialog and showCustomAlertDialog; each of those passes null for
     * one of alert and message. The returned dialog is created but not yet shown.
     */
    private static Dialog getCustomDialog(Context context, String title,
                                          String alert, String message, String textOk, String textCancel,
                                          OnClickListener okListener, OnClickListener cancelListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);

        // A null or empty title is never passed to the builder.
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        builder.setAlert(alert);
        builder.setMessage(message);

        // The OK button is always added, even when okListener is null. The wrapper dismisses
        // first, so the caller's listener receives a dialog that is already closing.
        builder.setPositiveButton(textOk, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (okListener != null) {
                    okListener.onClick(dialog, id);
                }
            }
        });
        // The cancel button is added only for a non-empty label, so textCancel of null or "" gives
        // a single-button dialog; its listener is optional.
        if (textCancel != null && textCancel.length() > 0) {
            builder.setNegativeButton(textCancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (cancelListener != null) {
                                cancelListener.onClick(dialog, id);
                            }
                        }
                    });
        }
        Dialog dialog = builder.create();
        // Not cancelable, so the back key does not close it and the buttons are the way out.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * desc:弹出通用的dialog，textCancel为空时只带一个按钮
     */
    public static Dialog showCustomDialog(Context context, String title,
                                          String message, String textOk, String textCancel,
                                          OnClickListener okListener, OnClickListener cancelListener) {
        // alert is passed as null, so only the message slot of the builder is filled.
        Dialog dialog = getCustomDialog(context, title, null, message, textOk,
                textCancel, okListener, cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * desc:弹出通用的提醒dialog，textCancel为空时只带一个按钮
     */
    public static Dialog showCustomAlertDialog(Context context, String title,
                                               String alert, String textOk, String textCancel,
                                               OnClickListener okListener, OnClickListener cancelListener) {
        // message is passed as null here, and the text goes to the alert slot instead.
        Dialog dialog = getCustomDialog(context, title, alert, null, textOk,
                textCancel, okListener, cancelListener);
        dialog.show();
        return dialog;
    }


    // 定制APP版本dialog
    private static Dialog getAppDialog(Context context, String title,
                                       String content, String left, String right,
                                       OnClickListener leftListener, OnClickListener rightListener) {
        // Unlike getCustomDialog, both buttons here are optional: each is added only when its
        // label is non-empty. Labels and listeners are set through separate builder calls.
        AppCustomDialog.Builder builder = new AppCustomDialog.Builder(context);
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        builder.setMessage(content);
        if (left != null && left.length() > 0) {
            builder.setPositiveButtonText(left);
            builder.setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (leftListener != null) {
                        leftListener.onClick(dialog, which);
                    }
                }
            });
        }
        if (right != null && right.length() > 0) {
            builder.setNegativeButton(right);
            builder.setNegativeButtonClickListener(
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (rightListener != null) {
                                rightListener.onClick(dialog, id);
                            }
                        }
                    });
        }
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Same flow as the six-argument getAppDialog plus a second message line; the extra String
     * parameter selects this overload.
     */
    private static Dialog getAppDialog(Context context, String title,
                                       String content, String message2, String left, String right,
                                       OnClickListener leftListener, OnClickListener rightListener) {
        AppCustomDialog.Builder builder = new AppCustomDialog.Builder(context);
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        builder.setMessage(content);
        // When StringUtils.isEmpty reports message2 empty, the builder receives the literal "-1"
        // instead of the given value.
        if (StringUtils.isEmpty(message2)) {
            builder.setMessage2("-1");
        } else {
            builder.setMessage2(message2);
        }
        if (left != null && left.length() > 0) {
            builder.setPositiveButtonText(left);
            builder.setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (leftListener != null) {
                        leftListener.onClick(dialog, which);
                    }
                }
            });
        }
        if (right != null && right.length() > 0) {
            builder.setNegativeButton(right);
            builder.setNegativeButtonClickListener(
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (rightListener != null) {
                                rightListener.onClick(dialog, id);
                            }
                        }
                    });
        }
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Shows the dialog but returns nothing, so callers can only close it from inside the button
     * callbacks.
     */
    public static void showAppCustomDialog(Context context, String title,
                                           String content, String left, String right,
                                           OnClickListener leftListener, OnClickListener rightListener) {
        Dialog dialog = getAppDialog(context, title, content, left, right,
                leftListener, rightListener);
        dialog.show();
    }

    /**
     * Two-message variant of showAppCustomDialog that routes to the getAppDialog overload taking
     * message2.
     */
    public static void showTowMeassageDialog(Context context, String title,
                                             String content, String message2, String left, String right,
                                             OnClickListener leftListener, OnClickListener rightListener) {
        Dialog dialog = getAppDialog(context, title, content, message2, left, right,
                leftListener, rightListener);
        dialog.show();
    }


    public static Dialog showCheckableDialog(Context context, String messageStr,
                                             String checkStr,
                                             boolean isCheck,
                                             final android.content.DialogInterface.OnClickListener okListener) {

        // Tracing the arguments: okStr is "取消" with a null listener, so no positive button is
        // created. The negative button gets the label "确定" and runs okListener.
        return showCheckableDialog(context, messageStr, checkStr, isCheck, "取消", null, "确定", okListener);
    }


    // 带勾选框的dialog
    public static Dialog showCheckableDialog(Context context, String messageStr,
                                             String checkStr, boolean isCheck,
                                             String okStr, final android.content.DialogInterface.OnClickListener okListener,
                                             String cancelStr,
                                             final android.content.DialogInterface.OnClickListener cancelListener

    ) {
        // Unlike the other helpers here, buttons depend on the listeners, not the labels: a null
        // listener leaves its button out whatever the text.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(messageStr);
        // The first argument is fixed to true; isCheck and checkStr are forwarded as given.
        builder.setCheckable(true, isCheck, checkStr);
        if (okListener != null) {
            builder.setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    if (okListener != null) {
                        okListener.onClick(dialog, id);
                    }
                }
            });
        }
        if (cancelListener != null) {
            builder.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, id);
                    }
                }
            });
        }
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        // Shown before returning, so the caller gets a dialog already on screen and can keep the
        // reference to dismiss it in code.
        dialog.show();
        return dialog;
    }

    // app 版 定制dialog
    public static Dialog showAppCheckableDialog(Context context,
                                                String title,
                                                String message,
                                                String messageNext,
                                                String textCheck,
                                                boolean isCheck,
                                                String textOk, final android.content.DialogInterface.OnClickListener okListener,
                                                String textCancel,
                                                final android.content.DialogInterface.OnClickListener cancelListener) {
        // Uses CustomDialog.AppBuilder, whose setMessage takes a main and a following line. As in
        // showCheckableDialog, buttons appear only for non-null listeners.
        CustomDialog.AppBuilder builder = new CustomDialog.AppBuilder(context);
        // The title is set even when null or empty, unlike the helpers that skip empty titles.
        builder.setTitle(title);
        builder.setMessage(message, messageNext);
        builder.setCheckable(true, isCheck, textCheck);
        if (okListener != null) {
            builder.setPositiveButton(textOk, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    if (okListener != null) {
                        okListener.onClick(dialog, id);
                    }
                }
            });
        }
        if (cancelListener != null) {
            builder.setNegativeButton(textCancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, id);
                    }
                }
            });
        }
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    // 呼出电话的dialog
    public static Dialog showCallPhoneDialog(Context context,
                                             String title,
                                             int messageIcon,
                                             String messagestr,
                                             String messageNextStr,
                                             String okStr,
                                             final android.content.DialogInterface.OnClickListener okListener,
                                             String cancelStr,
                                             final android.content.DialogInterface.OnClickListener cancelListener) {
        // Same AppBuilder flow as showAppCheckableDialog, with messageIcon passed to
        // setMessageIcon and no checkbox.
        CustomDialog.AppBuilder builder = new CustomDialog.AppBuilder(context);
        builder.setTitle(title);
        builder.setMessageIcon(messageIcon);
        builder.setMessage(messagestr, messageNextStr);
        // The OK button is always added, even with a null okListener, so the dialog always has at
        // least one button. The cancel button follows the listener-driven rule.
        builder.setPositiveButton(okStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (okListener != null) {
                    okListener.onClick(dialog, id);
                }
            }
        });

        if (cancelListener != null) {
            builder.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, id);
                    }
                }
            });
        }
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }


}
