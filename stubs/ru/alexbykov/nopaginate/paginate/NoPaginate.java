/*
 * Stand-in for NoPaginate (NoPaginate library), RecyclerView pagination.
 * Behaviour: NoPaginate.with(recyclerView).setLoadingTriggerThreshold(n)
 * .setOnLoadMoreListener(l).build() watches the RecyclerView: when the last visible item is
 * within n items of the end (Linear/Grid/StaggeredGrid layout managers) it calls
 * l.onLoadMore() - at most once per drag gesture and adapter size, again after the adapter
 * grows - unless loading is being shown or setNoMoreItems(true) was called. showLoading(true)
 * draws a spinning indicator below the last item (an item decoration) until showLoading(false).
 */
package ru.alexbykov.nopaginate.paginate;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ru.alexbykov.nopaginate.callback.OnLoadMoreListener;

/**
 * Unlike the library's NoPaginate, this stub has no showError or unbind. Once built, it keeps its
 * scroll listener, item decoration and adapter observer on the RecyclerView for good.
 */
public class NoPaginate {

    private final RecyclerView recyclerView;
    private final int threshold;
    private final OnLoadMoreListener listener;
    private final LoadingDecoration loadingDecoration;
    private RecyclerView.Adapter<?> observedAdapter;
    private boolean loading;
    private boolean noMoreItems;
    private int lastTriggerCount = -1;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                lastTriggerCount = -1;
            }
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            check();
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            postCheck();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            postCheck();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            postCheck();
        }
    };

    private NoPaginate(Builder builder) {
        this.recyclerView = builder.recyclerView;
        this.threshold = Math.max(0, builder.threshold);
        this.listener = builder.listener;
        this.loadingDecoration = new LoadingDecoration(recyclerView.getResources().getDisplayMetrics().density);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addItemDecoration(loadingDecoration);
        observeAdapter();
        postCheck();
    }

    public static Builder with(RecyclerView recyclerView) {
        return new Builder(recyclerView);
    }

    public void showLoading(boolean show) {
        if (loading == show) {
            return;
        }
        loading = show;
        recyclerView.invalidateItemDecorations();
        if (!show) {
            postCheck();
        }
    }

    public void setNoMoreItems(boolean noMoreItems) {
        this.noMoreItems = noMoreItems;
        if (noMoreItems) {
            showLoading(false);
        } else {
            lastTriggerCount = -1;
            postCheck();
        }
    }

    private void observeAdapter() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == observedAdapter) {
            return;
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    private void postCheck() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                check();
            }
        });
    }

    private void check() {
        observeAdapter();
        if (listener == null || loading || noMoreItems) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (layoutManager == null || adapter == null) {
            return;
        }
        int total = adapter.getItemCount();
        if (total == lastTriggerCount) {
            return;
        }
        int lastVisible = lastVisiblePosition(layoutManager);
        if (total == 0 || (lastVisible != RecyclerView.NO_POSITION && total - 1 - lastVisible <= threshold)) {
            lastTriggerCount = total;
            listener.onLoadMore();
        }
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int p : positions) {
                max = Math.max(max, p);
            }
            return max;
        }
        int childCount = layoutManager.getChildCount();
        return childCount == 0 ? RecyclerView.NO_POSITION
                : layoutManager.getPosition(layoutManager.getChildAt(childCount - 1));
    }

    private final class LoadingDecoration extends RecyclerView.ItemDecoration {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF arc = new RectF();
        private final int space;
        private final float radius;

        LoadingDecoration(float density) {
            space = Math.round(48 * density);
            radius = 12 * density;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.GRAY);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.setEmpty();
            if (loading) {
                int position = parent.getChildAdapterPosition(view);
                if (position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1) {
                    outRect.bottom = space;
                }
            }
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            if (!loading || parent.getChildCount() == 0) {
                return;
            }
            int bottom = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                bottom = Math.max(bottom, parent.getChildAt(i).getBottom());
            }
            float cx = parent.getWidth() / 2f;
            float cy = Math.min(bottom + space / 2f, parent.getHeight() - space / 2f);
            arc.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float start = (SystemClock.uptimeMillis() % 1000L) * 360f / 1000f;
            canvas.drawArc(arc, start, 270f, false, paint);
            parent.postInvalidateDelayed(16);
        }
    }

    public static class Builder {

        private final RecyclerView recyclerView;
        private int threshold = 0;
        private OnLoadMoreListener listener;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder setLoadingTriggerThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder setOnLoadMoreListener(OnLoadMoreListener listener) {
            this.listener = listener;
            return this;
        }

        public NoPaginate build() {
            return new NoPaginate(this);
        }
    }
}
