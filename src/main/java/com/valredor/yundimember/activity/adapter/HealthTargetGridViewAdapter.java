/*
 * Binds each BmiInformationModel to a grid cell with three texts: title, value and unit. The
 * caller can replace the whole list through refreshListView.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.model.BmiInformationModel;

import java.util.List;

/**
 * The body-composition indicators, one cell each: title, value and unit.
 */
public class HealthTargetGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<BmiInformationModel> mList;

    public HealthTargetGridViewAdapter(Context context, List<BmiInformationModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Replaces the list reference and redraws. Passing null empties the grid, since getCount
     * treats null as zero.
     */
    public void refreshListView(List<BmiInformationModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        // A recycled cell is reused as it is. All three texts are overwritten below, so no value
        // from an earlier position remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_health_target, parent, false);
        }
        // The adapter keeps no holder, so each of the three child views is looked up with
        // findViewById on every call.
        BmiInformationModel model = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_health_target_title)).setText(model.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_item_health_target_value)).setText(model.getValue());
        ((TextView) convertView.findViewById(R.id.tv_item_health_target_unit)).setText(model.getUnit());
        return convertView;
    }
}
