/*
 * Fills a grid with one cell per food entry, showing its name and its amount with a unit. Cells
 * are reused through a ViewHolder kept in the view's tag, and each new cell's layout is chosen by
 * the app type.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.sdk.model.dietandsport.SCDietOrSportExtension;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import java.util.List;

public class DietGridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Read directly by getCount and getView; updateList swaps it and asks the grid to redraw.
     */
    private List<SCDietOrSportExtension> mDietExtensionList;
    private OnItemClickListener onItemClickListener;
    private LayoutInflater inflater;

    public DietGridAdapter(Context context, List<SCDietOrSportExtension> mDietExtensionList) {
        this.mContext = context;
        this.mDietExtensionList = mDietExtensionList;
        this.inflater = LayoutInflater.from(context);
    }

    public void updateList(List<SCDietOrSportExtension> list) {
        this.mDietExtensionList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return mDietExtensionList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDietExtensionList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // Two app types use the md_cj cell layout and any other uses the default one; both
            // layouts must hold the two TextView ids the ViewHolder looks up.
            if (Utils.getAppType(mContext).equals("CHINAJAPAN") || Utils.getAppType(mContext).equals("MIAODIAN")) {
                view = inflater.inflate(R.layout.grid_item_diet_md_cj, viewGroup, false);
            } else {
                view = inflater.inflate(R.layout.grid_item_diet, viewGroup, false);
            }
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled cell already has its holder in the tag, so no findViewById calls are
            // repeated.
            holder = (ViewHolder) view.getTag();
        }

        SCDietOrSportExtension extension = mDietExtensionList.get(i);
        if (extension != null) {
            holder.mTitleTv.setText(extension.getName());
            // The amount is the number joined with the unit, which falls back to 克 when empty; a
            // number of 150 with no unit reads 150克.
            holder.mNumUnitTv.setText(extension.getNumber() + (Utils.isEmpty(extension.getUnit()) ? "克" : extension.getUnit()));
        }

        return view;
    }

    public interface OnItemClickListener {
        public void onItemDeleteClick(int position);
    }

    /**
     * Holds the two text views found once when a cell is inflated.
     */
    public class ViewHolder {

        TextView mTitleTv;
        TextView mNumUnitTv;

        public ViewHolder(View convertView) {
            mTitleTv = (TextView) convertView.findViewById(R.id.tv_grid_item_diet_title);
            mNumUnitTv = (TextView) convertView.findViewById(R.id.tv_grid_item_diet_num_unit);
        }
    }
}
