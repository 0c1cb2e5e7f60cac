/*
 * Renders a horizontal row of tab titles for a RecyclerView, keeping one selected index that
 * decides which title is highlighted. The host passes the title list in once and registers a
 * listener. A tap only reports its position to that listener. The highlight moves only when the
 * host calls setSelectPosition, which rebinds every row.
 */
package com.valredor.yundimember.activity.usercenter.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredor.yundimember.R;

import java.util.List;

/**
 * Tab strip of the patient info screen: one title per tab, the selected one highlighted; a tap is
 * handed to the OnClickListener, which selects the tab.
 */
public class SelectInfoTabAdapter extends RecyclerView.Adapter<SelectInfoTabAdapter.TabHolder> {

    private final Context mContext;
    private final List<String> mTitles;
    /**
     * Index into mTitles of the highlighted tab; it starts at the first tab and is not checked
     * against the list size.
     */
    private int mSelectPosition = 0;
    private OnClickListener mOnClickListener;

    public SelectInfoTabAdapter(Context context, List<String> titles) {
        mContext = context;
        mTitles = titles;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old tab loses its highlight and the new one
     * gains it in the same pass.
     */
    public void setSelectPosition(int position) {
        mSelectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_info_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(TabHolder holder, final int position) {
        boolean selected = position == mSelectPosition;
        holder.title.setText(mTitles.get(position));
        // Selected state drives any state-list background of the item, while the text colour is
        // set explicitly: white on the selected tab and the app base colour on the others.
        holder.title.setSelected(selected);
        holder.title.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.white : R.color.app_base_color));
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are dropped and the selection stays where it
                // is.
                if (mOnClickListener != null) {
                    mOnClickListener.onTabItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTitles.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TabHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_item_select_info_tab);
        }
    }

    public interface OnClickListener {
        void onTabItemClick(int position);
    }
}
