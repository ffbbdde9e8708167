/*
 * Backs a list of function entries, each showing an icon from the FuncInfo image resource id and
 * the disp text as its title. Views are reused through convertView. The icon and title views are
 * kept in a ViewHolder stored as the row's tag, so lookups run only when a row is first inflated.
 */
package cn.velnotix.hnmobile.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnotix.hnmobile.Entities.FuncInfo;
import cn.velnotix.hnmobile.R;

import java.util.List;

public class funcAdapters extends BaseAdapter {

    private List<FuncInfo> mList;
    private LayoutInflater mInflater;

    public funcAdapters(List<FuncInfo> list, Context context) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids do not stay with an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_layout, null);
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.im_icon);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // image goes straight to setImageResource, so it has to be a drawable resource id.
        viewHolder.ivIcon.setImageResource(mList.get(position).image);
        viewHolder.tvTitle.setText(mList.get(position).disp);

        return convertView;
    }

    class ViewHolder {
        public ImageView ivIcon;
        public TextView tvTitle;
    }


}
