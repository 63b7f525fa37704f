package com.brinomex.baseactivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment twin of BaseActivity: subclasses supply the layout and the four init hooks, which run
 * once, in a fixed order, after mContext and mView are set.
 */
public abstract class BaseFragment extends Fragment {

	protected Context mContext;

	protected View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once per fragment instance, so the hooks run once even when the view
		// is requested again.
		if (mView == null) {
			// Set before the hooks so that init() and the later hooks can use it.
			mContext = getActivity();
			// attachToRoot is false because the container adds the returned view itself.
			mView = inflater.inflate(getLayoutRes(), container, false);
			init();
			initUI();
			initAdapter();
			initListener();
		} else if (mView.getParent() != null) {
			// The pager drops the view of a page it no longer keeps; the same view comes back.
			((ViewGroup) mView.getParent()).removeView(mView);
		}
		return mView;
	}

	/**
	 * Inflated only on the first onCreateView.
	 */
	protected abstract int getLayoutRes();

	protected abstract void init();

	protected abstract void initUI();

	protected abstract void initAdapter();

	protected abstract void initListener();

}
