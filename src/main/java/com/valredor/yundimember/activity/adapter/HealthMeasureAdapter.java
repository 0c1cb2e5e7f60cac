/*
 * Feeds a grid or list with one tile per ServiceModel, showing its drawable icon and its name in
 * list order. The list is fixed when the adapter is built.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.model.ServiceModel;

import java.util.List;

/**
 * The function tiles of a measure page: one icon and name per ServiceModel, in list order.
 */
public class HealthMeasureAdapter extends BaseAdapter {
    private Context mContext;
    private List<ServiceModel> mList;

    public HealthMeasureAdapter(Context context, List<ServiceModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is offered. A reused view is rebound below, so both
        // icon and name must be set on every call, or a tile would keep another item's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_health_measure, parent, false);
        }
        ServiceModel model = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_item_health_measure)).setImageResource(model.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_item_health_measure)).setText(model.getName());
        return convertView;
    }
}
