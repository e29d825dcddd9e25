/*
 * Pull-to-refresh works by resizing the header content: touch moves stretch it, a release past
 * mHeaderHeight fires onRefresh, and stopRefresh collapses it to zero. Load-more fires once at a
 * time, from a footer click or from scrolling to rest on the last row, and only while
 * setPullLoadEnable(true) is in force. mRefreshing and mLoading hold off repeat requests until the
 * owner calls stopRefresh or stopLoadMore.
 */
package cn.caltatro.hengkou.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.caltatro.hengkou.util.DensityUtil;

/**
 * 下拉刷新、加载更多的列表. Its first header shows the refresh state and the last refresh time; its
 * footer loads the next page, and shows only while loading more is enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 下拉距离的阻尼 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint, mHeaderTime, mFooterText;
	/** 刷新时头部的高度 */
	private final int mHeaderHeight;
	private float mLastY = -1;
	private boolean mPullRefreshEnable = true, mPullLoadEnable, mRefreshing, mLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 48 dp is both the open header's height and the pull needed to trigger a refresh; at
		// density 2 that is 96 px.
		mHeaderHeight = DensityUtil.dip2px(context, 48);

		mHeaderHint = new TextView(context);
		mHeaderTime = new TextView(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		LinearLayout loHeader = new LinearLayout(context);
		// A height of 0 hides the header; the wrapper stays in the list, and only this inner view
		// is resized.
		loHeader.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(loHeader, null, false);

		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setHeight(mHeaderHeight);
		mFooterText.setText("查看更多");
		mFooterText.setVisibility(GONE);
		mFooterText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout loFooter = new LinearLayout(context);
		loFooter.addView(mFooterText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(loFooter, null, false);

		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	/**
	 * The flag both gates startLoadMore and shows or hides the footer text.
	 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterText.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	/**
	 * 显示刷新头部，并通过 handler 调用一次 onRefresh；头部最多显示 time 毫秒
	 */
	public void showRefreshAnim(Handler handler, long time) {
		showRefreshing();
		// onRefresh is posted rather than called, so it runs after the current setup finishes,
		// e.g. once the owner's onCreateView has returned.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onRefresh();
				}
			}
		});
		// Closes the header after time ms whether or not a reply has come; an earlier stopRefresh
		// leaves nothing for this to change.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				stopRefresh();
			}
		}, time);
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterText.setText("查看更多");
	}

	private void showRefreshing() {
		mRefreshing = true;
		mHeaderHint.setText("正在加载...");
		setHeaderHeight(mHeaderHeight);
	}

	private void startLoadMore() {
		// The footer click and the scroll-end path both land here; the mLoading check stops a
		// second request while one is still pending.
		if (mPullLoadEnable && !mLoading) {
			mLoading = true;
			mFooterText.setText("正在加载...");
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Clamped at 0, so an upward drag shrinks the header to closed and no further.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 means no gesture is being tracked; a move that arrives without a down starts from its
		// own position, so its delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 在顶部下拉：拉开头部。收起的头部高度为 0，列表可能把它算在可见范围之外
			if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() <= 1
					&& getChildCount() > 0 && getChildAt(0).getTop() >= getPaddingTop()
					&& (deltaY > 0 || getHeaderHeight() > 0)) {
				// Dividing by 1.8 makes the header grow more slowly than the finger moves: a 90 px
				// drag adds 50 px.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				setSelection(0);
				// With mHeaderHeight at 96, a header of 100 shows the release hint, and 96 or less
				// shows the pull hint.
				mHeaderHint.setText(getHeaderHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				return true;
			}
			break;
		default:
			// Up, cancel and every other action end the gesture, so the next move starts afresh; a
			// short pull snaps back closed.
			mLastY = -1;
			if (!mRefreshing) {
				// 拉过头部高度后松开：刷新
				if (mPullRefreshEnable && getHeaderHeight() > mHeaderHeight) {
					showRefreshing();
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停在列表末尾：加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer, so the last position is the footer row.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
