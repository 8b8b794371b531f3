/*
 * Shows a list of extractor items as RecyclerView rows, with an optional header view before them
 * and a footer view after them while paging. Positions run as the header (zero or one row), then
 * infoItemList in order, then the footer only when showFooter is true and footer is set. An item's
 * view type encodes its InfoType and the mini flag, so onCreateViewHolder can rebuild both from
 * the int alone. The header and footer each reuse the one view they were given.
 */
package com.aldator.app.info_list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldator.app.info_list.holder.InfoItemHolder;
import com.aldator.app.util.FallbackViewHolder;

import org.schabi.newpipe.extractor.InfoItem;

import java.util.ArrayList;
import java.util.List;

/** The rows of a remote list: an optional header, the items, and a paging footer while loading. */
public class InfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_TYPE = 0;
    private static final int FOOTER_TYPE = 1;
    /**
     * A flag bit above the type numbers. It stays distinct as long as 2 plus the largest InfoType
     * ordinal is below 256.
     */
    private static final int MINI = 1 << 8;

    public final InfoItemBuilder infoItemBuilder;
    public final ArrayList<InfoItem> infoItemList = new ArrayList<>();
    public boolean useMiniVariant = false;
    /**
     * This must be set before showFooter(true), or the footer row is not counted.
     */
    public View footer;
    private View header;
    private boolean showFooter = false;

    public InfoListAdapter(final Context context) {
        infoItemBuilder = new InfoItemBuilder(context);
    }

    public void addInfoItemList(final List<? extends InfoItem> data) {
        infoItemList.addAll(data);
        notifyDataSetChanged();
    }

    public void clearStreamItemList() {
        infoItemList.clear();
        notifyDataSetChanged();
    }

    public void setHeader(final View header) {
        if (this.header != header) {
            this.header = header;
            notifyDataSetChanged();
        }
    }

    public void showFooter(final boolean show) {
        if (show != showFooter) {
            showFooter = show;
            notifyDataSetChanged();
        }
    }

    private int headerCount() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // For example, a header, 3 items and a shown footer give 1 + 3 + 1 = 5 rows.
        return headerCount() + infoItemList.size() + (showFooter && footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(final int position) {
        if (position < headerCount()) {
            return HEADER_TYPE;
        }
        final int index = position - headerCount();
        // index can equal the list size only when the footer row is counted, because getItemCount
        // leaves that position out otherwise.
        if (index == infoItemList.size()) {
            return FOOTER_TYPE;
        }
        // Offsetting by 2 keeps item types clear of HEADER_TYPE and FOOTER_TYPE. An item with
        // ordinal 1 in mini mode gives 2 + 1 + 256 = 259.
        return 2 + infoItemList.get(index).getInfoType().ordinal() + (useMiniVariant ? MINI : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int type) {
        if (type == HEADER_TYPE || type == FOOTER_TYPE) {
            final View view = type == HEADER_TYPE ? header : footer;
            // A view can have only one parent, and adding one that is still attached throws
            // IllegalStateException. The reused view is therefore detached from its previous
            // parent first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new FallbackViewHolder(view);
        }
        // Decoding 259: 259 & ~256 = 3, and 3 - 2 = 1 is the ordinal; the set bit selects the mini
        // variant.
        return infoItemBuilder.createHolder(parent,
                InfoItem.InfoType.values()[(type & ~MINI) - 2], (type & MINI) != 0);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Header and footer holders are not InfoItemHolders and need no binding. Subtracting
        // headerCount turns the position into a list index.
        if (holder instanceof InfoItemHolder) {
            ((InfoItemHolder) holder).updateFromItem(infoItemList.get(position - headerCount()));
        }
    }
}
