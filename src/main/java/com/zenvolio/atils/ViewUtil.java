/*
 * Static UI helpers for toasts, the soft keyboard, alert dialogs, a progress dialog, backgrounds,
 * dp/px conversion and ListView height. The toast and the progress dialog each live in one static
 * field, so one Toast is reused and at most one progress dialog is tracked. showProgress replaces
 * the previous dialog, and dismissProgress closes the current one. The dialog helpers fill in
 * no-op listeners and default button text, so callers can pass null.
 */
package com.zenvolio.atils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import com.zenvolio.util.StringUtils;

public final class ViewUtil {
	private static ProgressDialog progressDialog;
	/**
	 * Created on first use with that caller's context. Later calls reuse it by setting new text
	 * before showing it again.
	 */
	private static Toast toast;
	
	private static void showToast(Context context, String message, int duration) {
		if (toast != null) {
			toast.setText(message);
		} else {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		}
		toast.show();
	}
	
	public static void showToast(Context context, String message) {
		showToast(context, message, Toast.LENGTH_SHORT);
	}
	
	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
	}
	
	public static void hideKeyboard(Context context, View view) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	public static void hideKeyboard(Context context, Activity activity) {
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
	
	public static void showKeyboard(Context context, View view) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		
	}
	
	public static void showDialog(Context context, String title, String message) {
		// Casting the nulls selects the overload with a single OK button.
		showDialog(context, title, message, (DialogInterface.OnClickListener) null, (String) null);
	}
	
	public static void showDialog(Context context, String title, String message,
			DialogInterface.OnClickListener okListener) {
		// Routes to the two-button form with a null cancel listener, which that form then replaces
		// with a no-op one.
		showDialog(context, title, message, okListener, (DialogInterface.OnClickListener) null);
	}
	
	public static void showDialog(Context context, String title, String message,
			DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		okListener = okListener == null ? new NoOpClickListener() : okListener;
		cancelListener = cancelListener == null ? new NoOpCancelListener() : cancelListener;
		
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", okListener).setNegativeButton("取消", cancelListener)
				.show();
	}
	
	public static void showDialog(Context context, String title, String message,
			DialogInterface.OnClickListener okListener, String okButtonText) {
		okListener = okListener == null ? new NoOpSingleButtonListener() : okListener;
		// A null or empty button text falls back to the default label.
		okButtonText = StringUtils.isEmpty(okButtonText) ? "确定" : okButtonText;
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(okButtonText, okListener).show();
	}
	
	/**
	 * @param title
	 *            The title to display
	 */
	public static void showProgress(Context context, String title, String message,
			boolean indeterminate, boolean cancelable) {
		// An existing dialog is dismissed and dropped first, so only the newest one is referenced
		// and a later dismissProgress closes that one.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		// An empty title is cleared explicitly so the dialog shows no title.
		if (StringUtils.isEmpty(title)) {
			progressDialog.setTitle(null);
		} else {
			progressDialog.setTitle(title);
		}
		
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(indeterminate);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}
	
	public static void showProgress(Context context, String message) {
		showProgress(context, null, message, true, true);
	}
	
	public static void showProgress(Context context, String title, String message) {
		showProgress(context, title, message, true, true);
	}
	
	public static void dismissProgress() {
		// The reference is kept after dismissing, and the next showProgress dismisses it again
		// before replacing it.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void setBackground(View view, Drawable drawable) {
		if (view == null || drawable == null) {
			return;
		}
		
		// setBackground exists from API 16. Older versions use setBackgroundDrawable, and
		// TargetApi lets both calls compile. A null view or drawable does nothing.
		if (Build.VERSION.SDK_INT < 16) {
			view.setBackgroundDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}
	
	/**
	 * dp转为px，px转为dp，只需要改变计算过程即可。
	 */
	public static int dp2px(Context ctx, float dp) {
		float scale = ctx.getResources().getDisplayMetrics().density;// 获取屏幕密度
		// For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5. Truncation moves
		// toward zero, so this rounds to nearest only for non-negative input.
		return (int) (dp * scale + 0.5f); // 0.5四舍五入
	}
	
	public static int px2dp(Context ctx, float px) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		// The inverse of dp2px with the same rounding; for example, 5px at density 1.5 gives 3.33
		// + 0.5, which becomes 3.
		return (int) (px / scale + 0.5f);
	}
	
	public static void fixListViewHeight(ListView listView) {
		// Posting queues the fixer on the view's message queue, so it reads the list's width at
		// that later point rather than during this call.
		listView.post(new ListViewHeightFixer(listView));
	}
}
