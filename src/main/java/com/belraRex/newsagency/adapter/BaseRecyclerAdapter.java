/*
 * Generic RecyclerView adapter that inflates one layout for every row into a CommonViewHolder and
 * fills rows through overridable hooks, the last of which is empty by default. The list given to
 * the constructor is held by reference, not copied. getItemCount and binding therefore see later
 * changes to that list once the caller notifies the adapter. Click and long-click listeners are
 * built per position and forward to the listeners registered through the setters.
 */
package com.belraRex.newsagency.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belraRex.newsagency.holder.CommonViewHolder;

import java.util.List;

/**
 * Holders come from createHolder, createItemHolder, createItemViewHolder (the item layout); rows
 * bind through bindFooter, bindHolderAt, bindPosition, bindItem(position), then the item hooks
 * bindItem, convert, bindViewHolder and fillHolder. Each step calls the next, so a subclass
 * overrides the one it needs. context/mContext and data/dataList/items are one object each under
 * the names subclasses use.
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected Context mContext;
    protected List<T> data;
    protected List<T> dataList;
    protected List<T> items;
    private int layoutId;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * context and data are each stored into all their alias fields at once; reassigning one alias
     * later would not update the others.
     */
    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        this.context = this.mContext = context;
        this.layoutId = layoutId;
        this.data = this.dataList = this.items = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed down, but the default createItemViewHolder ignores it, so every row
        // uses layoutId unless a subclass overrides a create hook.
        return createHolder(parent, viewType);
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.inflate(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires every holder to be a CommonViewHolder, which holds as long as the
        // create hooks return one.
        bindFooter((CommonViewHolder) holder, position);
    }

    public void bindFooter(CommonViewHolder holder, int position) {
        bindHolderAt(holder, position);
    }

    public void bindHolderAt(CommonViewHolder holder, int position) {
        bindPosition(holder, position);
    }

    public void bindPosition(CommonViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(CommonViewHolder holder, int position) {
        // Looks up the item by adapter position; position must be below data.size(), the count
        // getItemCount reports.
        bindItem(holder, data.get(position));
    }

    public void bindItem(CommonViewHolder holder, T item) {
        convert(holder, item);
    }

    public void convert(CommonViewHolder holder, T item) {
        bindViewHolder(holder, item);
    }

    public void bindViewHolder(CommonViewHolder holder, T item) {
        fillHolder(holder, item);
    }

    /**
     * Empty: without an override, rows show the inflated layout unchanged.
     */
    public void fillHolder(CommonViewHolder holder, T item) {
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Routes the detach callback to the CommonViewHolder overload so subclasses can override
        // it with the narrower type; that overload still calls the RecyclerView default.
        onViewDetachedFromWindow((CommonViewHolder) holder);
    }

    public void onViewDetachedFromWindow(CommonViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * position is fixed when the listener is made, but data.get runs at click time, so a click
     * reports whatever item is at that index then. Example: a listener made for position 2 returns
     * the item now at index 2 if earlier items were removed without rebinding. With no listener
     * set, the click does nothing.
     */
    public View.OnClickListener createClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, data.get(position), position);
                }
            }
        };
    }

    /**
     * This method and the two below each return a fresh listener from createClickListener, so a
     * subclass can call whichever name it uses.
     */
    public View.OnClickListener getClickListener(int position) {
        return createClickListener(position);
    }

    public View.OnClickListener getItemClickListener(int position) {
        return createClickListener(position);
    }

    public View.OnClickListener getOnItemClickListener(int position) {
        return createClickListener(position);
    }

    public View.OnLongClickListener createLongClickListener(final int position) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(v, data.get(position), position);
                }
                // Returns true even without a listener, so the long press is always consumed and
                // no ordinary click follows it.
                return true;
            }
        };
    }

    /**
     * Replaces any earlier listener; null turns item clicks into no-ops.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /** Implementors name the callback differently; each name forwards to the next. */
    public interface OnItemClickListener {
        /**
         * Each default forwards to the next, ending in the empty onPermissionSelected. Overriding
         * any one method stops the chain there and receives the call. data is the item typed as
         * Object, so implementors cast it.
         */
        default void onItemClick(View view, Object data, int position) {
            onItemChildClick(view, data, position);
        }

        default void onItemChildClick(View view, Object data, int position) {
            onItemAction(view, data, position);
        }

        default void onItemAction(View view, Object data, int position) {
            onHubSelected(view, data, position);
        }

        default void onHubSelected(View view, Object data, int position) {
            onPermissionSelected(view, data, position);
        }

        default void onPermissionSelected(View view, Object data, int position) {
        }
    }

    /**
     * Extends the click interface, so one object can be passed to both setters; onItemLongClick
     * itself does nothing by default.
     */
    public interface OnItemLongClickListener extends OnItemClickListener {
        default void onItemLongClick(View view, Object data, int position) {
        }
    }
}
