/*
 * The view is its own scroll listener and asks only on the edge from last row hidden to last row
 * shown. A true return of onLoadMore sets isLoading, which blocks further asks until
 * loadMoreCompleat clears it. lastRowShown is updated on every scroll callback, even while
 * loading.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its listener for more rows when its last row comes into view. A relayout
 * that keeps the last row in view does not ask again, so a failed page is asked again only when the
 * list is scrolled back to its end. It asks again only after loadMoreCompleat, and not while the
 * listener answers that nothing more is expected.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		/**
		 * @return whether more rows are expected
		 */
		boolean onLoadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;
	private boolean isLoading;
	private boolean lastRowShown;

	public LoadMoreListView(Context context) {
		super(context);
		// Calling setOnScrollListener again elsewhere would replace this view as listener and stop
		// load-more.
		setOnScrollListener(this);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	public void loadMoreCompleat() {
		isLoading = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With 10 rows, first visible 6 and 4 visible, 6 + 4 reaches 10, so the last row counts as
		// shown. An empty list never does.
		boolean shown = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (onLoadMoreListener != null && !isLoading && shown && !lastRowShown) {
			isLoading = onLoadMoreListener.onLoadMore();
		}
		lastRowShown = shown;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
