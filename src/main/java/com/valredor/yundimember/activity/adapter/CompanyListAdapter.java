/*
 * Backs a list of institutions with one text row per SCCompanyModel, showing its Chinese company
 * name. refreshListView can swap the whole list later, and getSCCompanyList lets callers map a
 * tapped row back to its model.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.yundimember.R;

import java.util.List;

/**
 * 机构列表: one row per institution, showing its name.
 */
public class CompanyListAdapter extends BaseAdapter {
    private List<SCCompanyModel> mSCCompanyList;
    private final LayoutInflater mInflater;

    public CompanyListAdapter(List<SCCompanyModel> list, Context context) {
        mSCCompanyList = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference rather than its contents, then asks the view to redraw every
     * row.
     */
    public void refreshListView(List<SCCompanyModel> list) {
        mSCCompanyList = list;
        notifyDataSetChanged();
    }

    public List<SCCompanyModel> getSCCompanyList() {
        return mSCCompanyList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mSCCompanyList == null ? 0 : mSCCompanyList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSCCompanyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given; the root of the inflated layout must be a TextView
        // for this cast to hold.
        TextView nameTv = (TextView) (convertView != null ? convertView
                : mInflater.inflate(R.layout.item_company_list, parent, false));
        nameTv.setText(mSCCompanyList.get(position).getComCName());
        return nameTv;
    }
}
