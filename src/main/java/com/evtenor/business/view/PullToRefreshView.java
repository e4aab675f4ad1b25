/*
 * Stacks a header, one AdapterView child and a footer vertically, and moves all three together by
 * changing only the header's top margin. Touch interception uses the list's scroll position to
 * decide whether a drag is a pull down (list at its top) or a pull up (list at its end).
 * onTouchEvent then shifts the margin by half the finger travel and swaps hint text and arrow
 * rotation at the reveal thresholds. On release it either enters REFRESHING and calls the matching
 * listener, or snaps back. A refresh lasts until onHeaderRefreshComplete or
 * onFooterRefreshComplete is called, and no new pull starts while either end is refreshing.
 */
package com.evtenor.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtenor.business.R;

/**
 * 下拉刷新、上拉加载的容器：包住一个ListView，头部(refresh_header)在它上面，尾部(refresh_footer)在它下面。
 * 头部用负的topMargin藏起来；上拉时topMargin再往负里走，整体上移，露出ListView下面的尾部。
 */
public class PullToRefreshView extends LinearLayout
{
	/**
	 * mHeaderState and mFooterState take PULL_TO_REFRESH, RELEASE_TO_REFRESH or REFRESHING, while
	 * mPullState takes PULL_UP_STATE, PULL_DOWN_STATE or NO_PULL, so the two groups are never
	 * compared with each other.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	private static final int NO_PULL = -1;

	private View mHeaderView;
	private View mFooterView;
	private AdapterView<?> mAdapterView;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private ImageView mHeaderImageView;
	private TextView mHeaderTextView;
	private ProgressBar mHeaderProgressBar;
	private ImageView mFooterImageView;
	private TextView mFooterTextView;
	private ProgressBar mFooterProgressBar;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	/**
	 * Set only when a drag is intercepted, and reset to NO_PULL on release or cancel; while it is
	 * NO_PULL, onTouchEvent hands the event to LinearLayout.
	 */
	private int mPullState = NO_PULL;
	/** 按下时的Y坐标 */
	private int mDownY;
	/**
	 * Minimum finger travel before a vertical drag may be taken away from the list.
	 */
	private int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The vertical order is what lets one negative top margin on the first child carry the
		// list and the footer up with it.
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Runs once the XML children exist, so the list is found before the header and footer are
	 * added. If several children are AdapterViews the last one wins; with none, mAdapterView stays
	 * null and every pull is refused.
	 */
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++)
		{
			if (getChildAt(i) instanceof AdapterView<?>)
			{
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
		addHeaderView();
		addFooterView();
	}

	private void addHeaderView()
	{
		// Inflating with this view as root, but not attached, gives the header layout params from
		// this layout, which measureView then reads.
		mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		// The header is measured before any layout pass so its height is known; a 60 px header
		// gets a topMargin of -60 and sits just above the visible top.
		measureView(mHeaderView);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, 0, params);
	}

	private void addFooterView()
	{
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		measureView(mFooterView);
		// This height is the extra distance a pull up must cover beyond the header's hidden
		// position before loading starts.
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight);
		// ListView占满高度，尾部排在它下面，平时在可见区域之外
		addView(mFooterView, params);
	}

	/**
	 * Measures a view that has not been laid out yet. Width comes from a zero, unspecified parent
	 * spec. Height is exact when the layout gives a fixed positive height, and unspecified
	 * otherwise so the view reports its natural height.
	 */
	private void measureView(View child)
	{
		ViewGroup.LayoutParams p = child.getLayoutParams();
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		if (p.height > 0)
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e)
	{
		// Raw screen Y is used because moving the header margin shifts the views under the finger,
		// which would otherwise change the measured distance.
		int y = (int) e.getRawY();
		switch (e.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// onTouchEvent measures from this same down point, so the travel spent passing the
			// slop still counts toward the pull.
			mDownY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mDownY;
			// Returning true takes the rest of the gesture from the list and sends it to
			// onTouchEvent; both the slop and the list position must allow it.
			if (Math.abs(deltaY) > mTouchSlop && isRefreshViewScroll(deltaY))
			{
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * 列表在顶部且手指下移：下拉；列表在底部且手指上移：上拉
	 */
	private boolean isRefreshViewScroll(int deltaY)
	{
		// Only one refresh at a time: a refreshing header or footer, or a missing list, blocks
		// both directions.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mAdapterView == null)
		{
			return false;
		}
		View first = mAdapterView.getChildAt(0);
		if (deltaY > 0)
		{
			// An empty list counts as being at its top; otherwise the first adapter row must be
			// the first child and start at or below the list's top padding.
			if (first == null || (mAdapterView.getFirstVisiblePosition() == 0
					&& first.getTop() >= mAdapterView.getPaddingTop()))
			{
				mPullState = PULL_DOWN_STATE;
				return true;
			}
		} else
		{
			// An empty list has no last child, so it never pulls up; otherwise the last adapter
			// row must be visible and end within the list's height.
			View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
			if (last != null && mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
					&& last.getBottom() <= mAdapterView.getHeight())
			{
				mPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (mPullState == NO_PULL)
		{
			return super.onTouchEvent(event);
		}
		int y = (int) event.getRawY();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_MOVE:
			// 阻力：头部/尾部移动手指距离的一半
			int distance = (y - mDownY) / 2;
			if (mPullState == PULL_DOWN_STATE)
			{
				// If the finger moves back past the down point, clamping stops a pull down from
				// lifting the header above its hidden margin and stops a pull up from lowering it.
				headerPrepareToRefresh(Math.max(distance, 0));
			} else
			{
				footerPrepareToRefresh(Math.min(distance, 0));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The margin reached decides the release. With a 60 px header and 50 px footer, a pull
			// down refreshes at margin 0 or more. A pull up needs -110 or less: a finger 240 px up
			// gives -60 - 120 = -180, so loading starts.
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE)
			{
				if (topMargin >= 0)
				{
					headerRefreshing();
				} else
				{
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else
			{
				if (-topMargin >= mHeaderViewHeight + mFooterViewHeight)
				{
					footerRefreshing();
				} else
				{
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			// Reset so the next gesture must be intercepted again before it moves anything.
			mPullState = NO_PULL;
			break;
		}
		// Every event of a pull is claimed so the rest of the gesture keeps arriving here.
		return true;
	}

	private void headerPrepareToRefresh(int distance)
	{
		int topMargin = -mHeaderViewHeight + distance;
		setHeaderTopMargin(topMargin);
		// Text and arrow change only when the margin crosses 0, the same threshold the release
		// check uses, rather than on every move.
		if (topMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH)
		{
			mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
			mHeaderImageView.setRotation(180);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (topMargin < 0 && mHeaderState != PULL_TO_REFRESH)
		{
			mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			mHeaderImageView.setRotation(0);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int distance)
	{
		// Here the distance is zero or negative, so the margin runs down from -mHeaderViewHeight;
		// the footer is fully shown once it reaches -(header height + footer height).
		int topMargin = -mHeaderViewHeight + distance;
		setHeaderTopMargin(topMargin);
		if (-topMargin >= mHeaderViewHeight + mFooterViewHeight && mFooterState != RELEASE_TO_REFRESH)
		{
			mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
			mFooterImageView.setRotation(180);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (-topMargin < mHeaderViewHeight + mFooterViewHeight && mFooterState != PULL_TO_REFRESH)
		{
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			mFooterImageView.setRotation(0);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	private void headerRefreshing()
	{
		// The state becomes REFRESHING before the listener runs, so further pulls are already
		// blocked. Margin 0 holds the header in view until onHeaderRefreshComplete; with no
		// listener set, it stays there until that call.
		mHeaderState = REFRESHING;
		setHeaderTopMargin(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnHeaderRefreshListener != null)
		{
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing()
	{
		mFooterState = REFRESHING;
		// The margin is held at -(header height + footer height) so the footer stays in view while
		// loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (mOnFooterRefreshListener != null)
		{
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int topMargin)
	{
		// The header's params are always this layout's LinearLayout params, set in addHeaderView;
		// setLayoutParams asks for a new layout so the shift shows.
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private int getHeaderTopMargin()
	{
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		return params.topMargin;
	}

	/**
	 * 下拉刷新结束，藏起头部（没在刷新时调用也无妨）
	 */
	public void onHeaderRefreshComplete()
	{
		if (mHeaderState != REFRESHING)
		{
			return;
		}
		// Restores the hidden margin, the unrotated arrow in place of the progress bar, and the
		// pull label, so the next pull starts as it did after inflation.
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderImageView.setRotation(0);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		mHeaderState = PULL_TO_REFRESH;
	}

	/**
	 * 上拉加载结束，藏起尾部（没在加载时调用也无妨）
	 */
	public void onFooterRefreshComplete()
	{
		if (mFooterState != REFRESHING)
		{
			return;
		}
		// The footer is hidden again by moving the header margin back, since that margin is the
		// only position this view keeps.
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterImageView.setRotation(0);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterState = PULL_TO_REFRESH;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener)
	{
		// One listener per end: a new one replaces the old, and null leaves a later refresh with
		// no callback.
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener)
	{
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/**
	 * Called during touch handling once a release passes the header threshold; the view is passed
	 * so the callee can call onHeaderRefreshComplete on it.
	 */
	public static interface OnHeaderRefreshListener
	{
		public void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * Called when a release passes the footer threshold; the callee ends loading through
	 * onFooterRefreshComplete.
	 */
	public static interface OnFooterRefreshListener
	{
		public void onFooterRefresh(PullToRefreshView view);
	}
}
