/*
 * Two kinds of message: an in-layout banner in the layer_toast view, shown with an enter animation
 * and hidden by a Handler after a delay, and the platform Toast. init must run before either. The
 * two are kept apart: showToast hides the banner and any earlier Toast, and page and dialog
 * constructors call cancel to clear the banner.
 */
package com.rendatro.cld;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.widget.ExtendedTextView;

public class ToastUtils
{
	/**
	 * Milliseconds, used as the postDelayed delay that hides the banner.
	 */
	public static final int LENGTH_LONG = 3000;

	public static final int LENGTH_SHORT = 2000;

	private static Main mContext;

	private static ExtendedTextView mTextView;

	private static RelativeLayout mView;

	private static boolean isShowView;

	private static Handler mHandler;

	/**
	 * Shared by all calls: show(resId, duration) sets it for that call, and the next plain show
	 * resets it to LENGTH_LONG.
	 */
	private static int duration;
	
	private static Toast mToast;

	public static void init(Main ctx)
	{
		ToastUtils.mContext = ctx;

		isShowView = false;

		mHandler = new Handler();

		duration = LENGTH_LONG;

		/********************** Init view *************************/
		mView = (RelativeLayout) ctx.findViewById(R.id.layer_toast);
		mTextView = (ExtendedTextView) mContext.findViewById(R.id.message);
	}

	public static void show(int resId)
	{
		duration = LENGTH_LONG;

		showView(resId);
	}


	public static void show(String text)
	{
		duration = LENGTH_LONG;

		showView(text);
	}

	public static void show(int resId, int duration)
	{
		ToastUtils.duration = duration;

		showView(resId);
	}
	
	public static void showToast(int resId) {
			
		ToastUtils.cancel();	
		hideToast();
		mToast = Toast.makeText(mContext, resId, Toast.LENGTH_LONG);
		mToast.show();
	}
	
	public static void showToast(String text) {
		
		ToastUtils.cancel();	
		hideToast();
		mToast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
		mToast.show();
	}
	
	public static void hideToast() {
		if (mToast != null) {
			mToast.cancel();
		}
	}

	public static boolean isShowing()
	{
		return isShowView;
	}

	public static void cancel()
	{
		if (isShowView)
		{
			isShowView = false;

			mView.setVisibility(View.GONE);

			if (mHandler != null)
			{
				mHandler.removeCallbacksAndMessages(null);
			}
		}
	}
	
	/**********************
	 * Private methods
	 ************************/
	private static void showView(Object obj)
	{
		if (mHandler != null)
		{
			// Drops a pending hide, so a new message restarts the timer: show("a") then show("b")
			// one second later hides the banner three seconds after the second call.
			mHandler.removeCallbacksAndMessages(null);
		}

		// The enter animation plays only when the banner was hidden; a message arriving while it
		// shows just replaces the text.
		if (!isShowView)
		{
			mView.setVisibility(View.VISIBLE);

			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.toast_enter);
			mView.startAnimation(anim);

			isShowView = true;
		}

		if (obj instanceof String)
		{
			mTextView.setText((String) obj);
		}
		else
		{
			mTextView.setText(((Integer) obj).intValue());
		}

		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				cancel();
			}
		}, duration);
	}
	
}
