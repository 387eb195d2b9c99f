/*
 * Delays building a fragment's content until the fragment is first visible, which helps ViewPager
 * pages that are created before the user sees them. onCreateView returns an empty FrameLayout at
 * once. onCreateViewLazy fills it, either immediately when the page is already visible or later
 * from setUserVisibleHint. isInit and isStart make sure the lazy callbacks run only after the lazy
 * view exists. onDestroyView clears both flags, so a recreated view loads again.
 */
package com.example.jereh.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 懒加载Fragment：页面第一次对用户可见时才调用onCreateViewLazy。
 * 子类也可直接重写onCreateView，不走懒加载。
 */
public class LazyFragment extends Fragment {

	private LayoutInflater inflater;
	private FrameLayout layout;// 懒加载的根布局
	private View contentView;
	private Bundle savedState;
	private boolean isInit = false;// 是否已调用onCreateViewLazy
	/**
	 * True after onFragmentStartLazy has run and before the matching onFragmentStopLazy.
	 */
	private boolean isStart = false;// 是否已调用onFragmentStartLazy

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		savedState = savedInstanceState;
		layout = new FrameLayout(getActivity());
		if (getUserVisibleHint()) {
			isInit = true;
			onCreateViewLazy(savedInstanceState);
		}
		return layout;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The visibility hint can arrive before onCreateView. In that case there is no layout yet,
		// and onCreateView checks the hint itself.
		if (layout == null) {
			return;
		}
		if (isVisibleToUser && !isInit) {
			isInit = true;
			onCreateViewLazy(savedState);
			// If the fragment is already resumed, onResume ran before isInit was set and skipped
			// onResumeLazy, so it is called here.
			if (isResumed()) {
				onResumeLazy();
			}
		}
		if (isInit && isResumed()) {
			if (isVisibleToUser && !isStart) {
				isStart = true;
				onFragmentStartLazy();
			} else if (!isVisibleToUser && isStart) {
				isStart = false;
				onFragmentStopLazy();
			}
		}
	}

	protected void onCreateViewLazy(Bundle savedInstanceState) {
	}

	public void setContentView(int layoutResID) {
		// Uses the inflater saved in onCreateView. Passing the FrameLayout as parent with
		// attachToRoot false gives the view matching layout params.
		setContentView(inflater.inflate(layoutResID, layout, false));
	}

	public void setContentView(View view) {
		layout.removeAllViews();
		layout.addView(view);
		contentView = view;
	}

	public View findViewById(int id) {
		// Searches only the lazy content, and returns null before any setContentView call.
		return contentView == null ? null : contentView.findViewById(id);
	}

	public Context getApplicationContext() {
		return getActivity().getApplicationContext();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isInit && !isStart && getUserVisibleHint()) {
			isStart = true;
			onFragmentStartLazy();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isInit) {
			onResumeLazy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isInit) {
			onPauseLazy();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (isInit && isStart) {
			isStart = false;
			onFragmentStopLazy();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (isInit) {
			onDestroyViewLazy();
		}
		isInit = false;
		isStart = false;
		// layout is set to null so that setUserVisibleHint does nothing until a new view is
		// created.
		layout = null;
		contentView = null;
	}

	// 以下为懒加载的生命周期回调
	protected void onResumeLazy() {
	}

	protected void onPauseLazy() {
	}

	protected void onFragmentStartLazy() {
	}

	protected void onFragmentStopLazy() {
	}

	protected void onDestroyViewLazy() {
	}
}
