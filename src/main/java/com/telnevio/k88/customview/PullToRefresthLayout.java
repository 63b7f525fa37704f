/*
 * Makes a ScrollView act as pull-to-refresh, with a header (arrow, progress bar, status text)
 * hidden by the scroll offset. Rest is scrollY = 2 × header height. Pulling to header height or
 * less flips the arrow. Releasing there holds the header in view, shows progress and calls
 * startRefresh. The host then calls completeRefresh, which shows the result and, 750 ms later,
 * returns to rest and notifies the listener. Nothing starts unless canRefresh is true.
 */
package com.telnevio.k88.customview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrevia.k88.dtm.R;

public class PullToRefresthLayout extends ScrollView {
	private int mHeaderHeight;
	private boolean isDown = true;
	private boolean canRefresh;
	private boolean isRefreshing;
	private ImageView iv;
	private TextView tv;
	private ProgressBar pb;
	private Handler mHandler = new Handler();
	private int mHeight;
	private OnRefreshListener mOnRefreshListener;

	public PullToRefresthLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefresthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		mOnRefreshListener = l;
	}

	public boolean getCanRefresh() {
		return canRefresh;
	}

	public void setCanRefresh(boolean c) {
		canRefresh = c;
	}

	public boolean isRefreshing() {
		return isRefreshing;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Expects one child ViewGroup holding the header RelativeLayout at index 0 (ImageView,
		// ProgressBar, TextView in that order) and the content at index 1. Any other layout fails
		// these casts.
		ViewGroup vg = (ViewGroup) getChildAt(0);
		mHeaderHeight = vg.getChildAt(0).getMeasuredHeight();
		mHeight = vg.getChildAt(1).getMeasuredHeight();
		// The view takes the content's measured size, so the viewport is exactly one content
		// height tall.
		setMeasuredDimension(vg.getChildAt(1).getMeasuredWidth(), mHeight);
		RelativeLayout rl = (RelativeLayout) vg.getChildAt(0);
		iv = (ImageView) rl.getChildAt(0);
		pb = (ProgressBar) rl.getChildAt(1);
		tv = (TextView) rl.getChildAt(2);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only a layout change resets the scroll to the resting position.
		if (changed) scrollTo(0, mHeaderHeight * 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// preRefresh fires on every move event; the move still reaches ScrollView so
				// dragging works.
				if (mOnRefreshListener != null) mOnRefreshListener.preRefresh();
				break;
			case MotionEvent.ACTION_UP:
				if (canRefresh) {
					if (!isRefreshing) {
						// Still above header height means the pull fell short of the threshold, so
						// the view just snaps back to rest.
						if(getScrollY()>mHeaderHeight){
							smoothScrollTo(0, mHeaderHeight * 2);
						} else {
							smoothScrollTo(0, mHeaderHeight);
	
							isRefreshing = true;
							pb.setVisibility(View.VISIBLE);
							iv.setVisibility(View.GONE);
							ObjectAnimator oa = ObjectAnimator.ofFloat(iv, "rotation", 180, 0);
							oa.setDuration(200);
							oa.start();
							tv.setText(R.string.refreshing);
							if (mOnRefreshListener != null) mOnRefreshListener.startRefresh();
						}
					} else {
						// A release during a refresh returns to the position that keeps the header
						// visible.
						smoothScrollTo(0, mHeaderHeight);
					}
				} else {
					smoothScrollTo(0, mHeaderHeight * 2);
				}
				// Returning true without calling super keeps ScrollView's own release handling
				// from overriding the smooth scroll.
				return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Uses the header views found in onMeasure, so it must run after the first measure.
	 */
	public void completeRefresh(final boolean isSucceed) {
		pb.setVisibility(View.GONE);
		if (isSucceed) {
			tv.setText(R.string.refresh_succeed);
		} else {
			tv.setText(R.string.refresh_failed);
		}
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isRefreshing = false;
				iv.setVisibility(View.VISIBLE);
				smoothScrollTo(0, mHeaderHeight * 2);
				if (mOnRefreshListener != null) mOnRefreshListener.completeRefresh(isSucceed);
			}
		}, 750);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (!isRefreshing) {
			// isDown holds the arrow's orientation, so each threshold crossing animates once. A
			// scroll of exactly header height changes nothing, and nothing changes during a
			// refresh.
			if (t < mHeaderHeight) {
				if (isDown) {
					isDown = false;
					ObjectAnimator oa = ObjectAnimator.ofFloat(iv, "rotation", 0, 180);
					oa.setDuration(200);
					oa.start();
					tv.setText(R.string.release_to_refresh);
				}
			} else if (t > mHeaderHeight) {
				if (!isDown) {
					isDown = true;
					ObjectAnimator oa = ObjectAnimator.ofFloat(iv, "rotation", 180, 0);
					oa.setDuration(200);
					oa.start();
					tv.setText(R.string.pull_to_refresh);
				}
			}
		}
	}

	@Override
	public void fling(int velocityY) {
		// Flings travel at an eighth of the requested velocity.
		super.fling(velocityY / 8);
	}

	public interface OnRefreshListener {
		
		public void startRefresh();
		
		public void preRefresh();
		
		public void completeRefresh(boolean isSucceed);
		
	}
}
