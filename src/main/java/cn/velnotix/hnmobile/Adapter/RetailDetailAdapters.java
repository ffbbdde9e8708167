/*
 * Backs a ListView of retail detail lines, showing goods name, barcode, quantity, price and amount
 * for each RetailInfo, with a delete button per row. Rows are recycled through convertView, and
 * their child views are cached in a ViewHolder stored as the view tag. The delete button only
 * reports the action "delete" and the row position to the IButtonClickListner set via
 * SetButtonClickListner. The caller removes the item and passes the new list to onDataChange,
 * which swaps the reference and redraws.
 */
package cn.velnotix.hnmobile.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.velnotix.hnmobile.Entities.RetailInfo;
import cn.velnotix.hnmobile.R;

import java.util.List;

public class RetailDetailAdapters extends BaseAdapter {

    private List<RetailInfo> mList;
    private LayoutInflater mInflater;
    private Context context;
    private IButtonClickListner iButtonClickListner;

    public RetailDetailAdapters(List<RetailInfo> list, Context context) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        this.context = context;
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
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and view lookups run only for a fresh row; a recycled view brings its holder
        // back through getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_retail_detail, null);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_item_retail_goodsname);
            viewHolder.tvBarCode = (TextView) convertView.findViewById(R.id.tv_item_retail_barcode);
            viewHolder.tvQty = (TextView) convertView.findViewById(R.id.tv_item_retail_qty);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_item_retail_price);
            viewHolder.tvAmt = (TextView) convertView.findViewById(R.id.tv_item_retail_amt);
            viewHolder.btnDelete = (ImageButton) convertView.findViewById(R.id.ib_retail_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(mList.get(position).getGoodsname());
        viewHolder.tvBarCode.setText(mList.get(position).getBarcode());
        // Amount, quantity and price are turned into text with toString, so the shown text is each
        // object's own string form.
        viewHolder.tvAmt.setText(mList.get(position).getAmt().toString());
        viewHolder.tvQty.setText(mList.get(position).getQty().toString());
        viewHolder.tvPrice.setText(mList.get(position).getPrice().toString());
        // A new listener is set on every call so that the captured position matches the row now
        // displayed.
        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iButtonClickListner.onDetailClick("delete", position);
            }
        });

        return convertView;
    }


    /**
     * 删除数据更新数据列表
     */
    public void onDataChange(List<RetailInfo> data) {
        this.mList = data;
        this.notifyDataSetChanged();
    }


    public void SetButtonClickListner(IButtonClickListner iButtonClickListner) {
        this.iButtonClickListner = iButtonClickListner;
    }

    //按钮点击的事件回调接口
    public interface IButtonClickListner {
        void onDetailClick(String action, int position);
    }

    class ViewHolder {
        public TextView tvName;
        public TextView tvBarCode;
        public TextView tvQty;
        public TextView tvPrice;
        public TextView tvAmt;
        public ImageButton btnDelete;
    }


}
