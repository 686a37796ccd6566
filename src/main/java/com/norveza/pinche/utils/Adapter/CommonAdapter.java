package com.norveza.pinche.utils.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of rows: each row is inflated from one item layout through ViewHolder and
 * filled by the subclass's convert().
 */
public abstract class CommonAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<?> mDatas;
    protected int mItemLayoutId;

    public CommonAdapter(Context context, List<?> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    /**
     * Fills one row's views from its item.
     */
    public abstract void convert(ViewHolder helper, Object item);
}
