/*
 * Fills the more-services grid with one icon-and-name cell per ServiceModel. A view holder stored
 * as the cell's tag lets recycled cells skip the child view lookups.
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
 * 说明 : 更多服务的宫格
 */
public class MoreServiceAdapter extends BaseAdapter {

    private Context mContext;
    private List<ServiceModel> mServiceModels;

    public MoreServiceAdapter(Context context, List<ServiceModel> serviceModels) {
        this.mContext = context;
        this.mServiceModels = serviceModels;
    }

    @Override
    public int getCount() {
        // The list must be non-null here, since its size is read directly.
        return mServiceModels.size();
    }

    @Override
    public Object getItem(int position) {
        return mServiceModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_more_service, parent, false);
            // The holder is created only together with a fresh view and stored as its tag. That
            // way the else branch can recover it from any view this method inflated.
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_more_service_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_more_service_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceModel serviceModel = mServiceModels.get(position);
        holder.icon.setImageResource(serviceModel.getIcon());
        holder.name.setText(serviceModel.getName());
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; it caches the two child views of one cell.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
