package com.aldator.app.adsmanager.nativead;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter that wraps the screen's own adapter to put native ads between its rows. Rows,
 * view types, ids and change notices all come from the wrapped adapter; native ads aren't
 * served, so no ad rows are added.
 */
public final class AdMobNativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @SuppressWarnings("unchecked")
    public AdMobNativeAdAdapter(final Param param) {
        adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) param.adapter;
        setHasStableIds(adapter.hasStableIds());
    }

    /** The wrapped adapter and the native-ad layout ("medium" or "small"). */
    public static final class Param {
        public final RecyclerView.Adapter<?> adapter;
        public final String layout;

        Param(final RecyclerView.Adapter<?> adapter, final String layout) {
            this.adapter = adapter;
            this.layout = layout;
        }
    }

    public static final class Builder {
        public final Param param;

        private Builder(final Param param) {
            this.param = param;
        }

        public static Builder with(final RecyclerView.Adapter<?> adapter, final String layout) {
            return new Builder(new Param(adapter, layout));
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(final int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(final int position) {
        return adapter.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        adapter.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position,
                                 @NonNull final List<Object> payloads) {
        adapter.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onViewRecycled(@NonNull final RecyclerView.ViewHolder holder) {
        adapter.onViewRecycled(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull final RecyclerView recyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    /** The list's observer also listens to the wrapped adapter, so its notify* calls reach the list. */
    @Override
    public void registerAdapterDataObserver(@NonNull final RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull final RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }
}
