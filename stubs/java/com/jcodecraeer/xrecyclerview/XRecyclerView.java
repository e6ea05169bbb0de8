/*
 * Stand-in for the com.jcodecraeer XRecyclerView library, written from this app's calls.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A RecyclerView with pull-to-refresh and load-more.
 * <p>
 * The adapter given to {@link #setAdapter} is wrapped: layout position 0 is the refresh header
 * (zero height unless pulled or refreshing), then the adapter's rows, then the load-more footer.
 * A row's layout position is therefore its adapter index + 1, which is why the app's adapters
 * report {@code getPosition() - 1}.
 * <p>
 * Load-more fires when the list comes to rest scrolled to its end, unless a refresh or a load is
 * running, loading more is disabled, or {@link #setNoMore}(true) was called. A refresh (pulled or
 * through {@link #refresh()}) starts from the first page again, so it clears the no-more state.
 */
public class XRecyclerView extends RecyclerView {

    /** Callbacks for a refresh (pull down or {@link #refresh()}) and for loading the next page. */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = 10000001;
    private static final int TYPE_LOAD_MORE_FOOTER = 10000002;
    /** A pull moves the header by half the finger's distance. */
    private static final float DRAG_RATE = 2f;

    private final RefreshHeader mRefreshHeader;
    private final LoadMoreFooter mLoadMoreFooter;
    private WrapAdapter mWrapAdapter;
    private DataObserver mDataObserver;
    private LoadingListener mLoadingListener;
    private View mEmptyView;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isRefreshing = false;
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    private float mLastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeader = new RefreshHeader(context);
        mLoadMoreFooter = new LoadMoreFooter(context);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            mLoadMoreFooter.setState(LoadMoreFooter.STATE_HIDDEN);
        }
    }

    /**
     * Selects the refresh indicator's animation by code. This stand-in draws the platform's
     * spinning ProgressBar for every style, so the code is not used.
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * Selects the load-more indicator's animation by code. This stand-in draws the platform's
     * spinning ProgressBar for every style, so the code is not used.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /** Sets the arrow image the refresh header shows while it is pulled down. */
    public void setArrowImageView(int resId) {
        mRefreshHeader.mArrow.setImageResource(resId);
    }

    /**
     * The view shown instead of this list while the wrapped adapter has no rows.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = new WrapAdapter(adapter);
        mDataObserver = new DataObserver();
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
        updateEmptyView();
    }

    /**
     * Starts a refresh as if the list had been pulled down: shows the refresh header and calls
     * {@link LoadingListener#onRefresh()}.
     */
    public void refresh() {
        if (pullRefreshEnabled && mLoadingListener != null) {
            scrollToPosition(0);
            startRefresh();
        }
    }

    /** Ends a refresh: the header closes, and loading more is possible again (as the library's refreshComplete does). */
    public void refreshComplete() {
        isRefreshing = false;
        mRefreshHeader.setState(RefreshHeader.STATE_NORMAL);
        mRefreshHeader.setVisibleHeight(0);
        setNoMore(false);
    }

    /** Ends a page load: the footer hides, unless there is no more to load. */
    public void loadMoreComplete() {
        isLoadingData = false;
        mLoadMoreFooter.setState(isNoMore ? LoadMoreFooter.STATE_NO_MORE : LoadMoreFooter.STATE_HIDDEN);
    }

    /** With true, load-more stops firing and the footer reads "no more"; false resumes it. */
    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        mLoadMoreFooter.setState(noMore ? LoadMoreFooter.STATE_NO_MORE : LoadMoreFooter.STATE_HIDDEN);
    }

    private void startRefresh() {
        isRefreshing = true;
        isNoMore = false;
        isLoadingData = false;
        mLoadMoreFooter.setState(LoadMoreFooter.STATE_HIDDEN);
        mRefreshHeader.setState(RefreshHeader.STATE_REFRESHING);
        mRefreshHeader.setVisibleHeight(mRefreshHeader.mRefreshHeight);
        mLoadingListener.onRefresh();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !loadingMoreEnabled
                || isLoadingData || isNoMore || isRefreshing || mWrapAdapter == null) {
            return;
        }
        if (mWrapAdapter.adapter.getItemCount() == 0) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        View lastChild = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
        int lastVisible = layoutManager.getPosition(lastChild);
        // The last row (or the footer after it) is on screen: the list is at its end.
        if (lastVisible >= mWrapAdapter.getItemCount() - 2) {
            isLoadingData = true;
            mLoadMoreFooter.setState(LoadMoreFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (pullRefreshEnabled && mLoadingListener != null && !isRefreshing
                        && isOnTop()) {
                    int height = mRefreshHeader.getVisibleHeight();
                    if (height > 0 || deltaY > 0) {
                        int newHeight = Math.max(0, height + (int) (deltaY / DRAG_RATE));
                        mRefreshHeader.setVisibleHeight(newHeight);
                        mRefreshHeader.setState(newHeight > mRefreshHeader.mRefreshHeight
                                ? RefreshHeader.STATE_RELEASE_TO_REFRESH
                                : RefreshHeader.STATE_NORMAL);
                        if (newHeight > 0) {
                            return false;
                        }
                    }
                }
                break;
            default:
                mLastY = -1;
                if (pullRefreshEnabled && mLoadingListener != null && !isRefreshing
                        && mRefreshHeader.getVisibleHeight() > 0) {
                    if (mRefreshHeader.getVisibleHeight() > mRefreshHeader.mRefreshHeight) {
                        startRefresh();
                    } else {
                        mRefreshHeader.setVisibleHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /** True while the refresh header is attached at the top of the list. */
    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null && mRefreshHeader.getTop() >= 0;
    }

    private void updateEmptyView() {
        if (mEmptyView == null || mWrapAdapter == null) {
            return;
        }
        boolean empty = mWrapAdapter.adapter.getItemCount() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Adapter around the app's adapter: header at 0, the app's rows, footer last. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(mRefreshHeader);
            }
            if (viewType == TYPE_LOAD_MORE_FOOTER) {
                return new SimpleViewHolder(mLoadMoreFooter);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position == 0 || position == getItemCount() - 1) {
                return;
            }
            adapter.onBindViewHolder(holder, position - 1);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Passes the app adapter's change notices on to the wrapper, shifted past the header. */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            for (int i = 0; i < itemCount; i++) {
                mWrapAdapter.notifyItemMoved(fromPosition + 1 + i, toPosition + 1 + i);
            }
        }
    }

    /** Header row: arrow while pulled, spinner while refreshing, and a status line. */
    private class RefreshHeader extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;

        final ImageView mArrow;
        final ProgressBar mProgress;
        final TextView mStatus;
        final int mRefreshHeight;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            setPadding(0, 0, 0, dp(18));
            mRefreshHeight = dp(60);
            mArrow = new ImageView(context);
            addView(mArrow, new LayoutParams(dp(24), dp(24)));
            mProgress = new ProgressBar(context);
            mProgress.setIndeterminate(true);
            mProgress.setVisibility(GONE);
            addView(mProgress, new LayoutParams(dp(24), dp(24)));
            mStatus = new TextView(context);
            mStatus.setPadding(dp(8), 0, 0, 0);
            addView(mStatus, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
            setState(STATE_NORMAL);
        }

        void setState(int state) {
            mArrow.setVisibility(state == STATE_REFRESHING ? GONE : VISIBLE);
            mArrow.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
            mProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            if (state == STATE_REFRESHING) {
                mStatus.setText("正在刷新...");
            } else if (state == STATE_RELEASE_TO_REFRESH) {
                mStatus.setText("释放立即刷新");
            } else {
                mStatus.setText("下拉刷新");
            }
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    /** Footer row: a spinner while a page loads, "no more" once the end is reached. */
    private class LoadMoreFooter extends LinearLayout {
        static final int STATE_HIDDEN = 0;
        static final int STATE_LOADING = 1;
        static final int STATE_NO_MORE = 2;

        final ProgressBar mProgress;
        final TextView mStatus;

        LoadMoreFooter(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            setPadding(0, dp(10), 0, dp(10));
            mProgress = new ProgressBar(context);
            mProgress.setIndeterminate(true);
            addView(mProgress, new LayoutParams(dp(24), dp(24)));
            mStatus = new TextView(context);
            mStatus.setPadding(dp(8), 0, 0, 0);
            addView(mStatus, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
            setState(STATE_HIDDEN);
        }

        void setState(int state) {
            boolean shown;
            if (state == STATE_LOADING) {
                mProgress.setVisibility(VISIBLE);
                mStatus.setText("正在加载...");
                shown = true;
            } else if (state == STATE_NO_MORE) {
                mProgress.setVisibility(GONE);
                mStatus.setText("没有更多了");
                shown = loadingMoreEnabled;
            } else {
                shown = false;
            }
            // A hidden footer also takes no height, so the list ends at its last row.
            setVisibility(shown ? VISIBLE : GONE);
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = shown ? LayoutParams.WRAP_CONTENT : 0;
            setLayoutParams(lp);
        }
    }
}
