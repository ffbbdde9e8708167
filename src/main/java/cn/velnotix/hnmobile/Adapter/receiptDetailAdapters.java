/*
 * Backs a ListView of receipt detail lines, showing goods number, name, barcode, quantity, price
 * and amount for each ReceiptDetailInfo, with edit and delete buttons per row. Rows are recycled
 * through convertView, keeping their child views in a ViewHolder stored as the tag. Button taps
 * only report "edit" or "delete" with the row position to the IButtonClickListner from
 * SetButtonClickListner. The caller changes the data and passes the new list to onDataChange.
 * setShowEditBtn only sets a flag that is read while rows are built, so call it before the list is
 * shown.
 */
package cn.velnotix.hnmobile.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.velnotix.hnmobile.Entities.ReceiptDetailInfo;
import cn.velnotix.hnmobile.R;

import java.util.List;

public class receiptDetailAdapters extends BaseAdapter {

    private List<ReceiptDetailInfo> mList;
    private LayoutInflater mInflater;
    private Context context;
    private IButtonClickListner iButtonClickListner;
    /**
     * Defaults to true, so the edit button is shown unless setShowEditBtn(false) is called.
     */
    private boolean isShowEditBtn = true;

    public void setShowEditBtn(boolean showEditBtn) {
        isShowEditBtn = showEditBtn;
    }

    public receiptDetailAdapters(List<ReceiptDetailInfo> list, Context context) {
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
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and view lookups happen only for a fresh row; a recycled view returns its
        // holder through getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_receipt_detail, null);
            viewHolder.tvGoodsNo = (TextView) convertView.findViewById(R.id.tv_item_detail_goodsno);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_item_detail_goodsname);
            viewHolder.tvBarCode = (TextView) convertView.findViewById(R.id.tv_item_detail_barcode);
            viewHolder.tvQty = (TextView) convertView.findViewById(R.id.tv_item_detail_qty);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_item_detail_price);
            viewHolder.tvAmt = (TextView) convertView.findViewById(R.id.tv_item_detail_amt);
            viewHolder.btnEdit = (ImageButton) convertView.findViewById(R.id.ib_detaillist_edit);
            viewHolder.btnDelete = (ImageButton) convertView.findViewById(R.id.ib_detaillist_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(mList.get(position).getName());
        viewHolder.tvGoodsNo.setText(mList.get(position).getGoodsno());
        viewHolder.tvBarCode.setText(mList.get(position).getBarcode());
        // Amount, quantity and price are shown through toString, so the text is each object's own
        // string form.
        viewHolder.tvAmt.setText(mList.get(position).getAmt().toString());
        viewHolder.tvQty.setText(mList.get(position).getQty().toString());
        viewHolder.tvPrice.setText(mList.get(position).getPrice().toString());
        // With the flag false the edit button is set to GONE, so it takes no space in the row.
        if (!isShowEditBtn) {
            viewHolder.btnEdit.setVisibility(View.GONE);
        }
        // Both listeners are set again on every call so the captured position is that of the row
        // now shown. The action string lets the one callback tell the two buttons apart.
        viewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iButtonClickListner.onDetailClick("edit", position);
            }
        });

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
    public void onDataChange(List<ReceiptDetailInfo> data) {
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
        public TextView tvGoodsNo;
        public TextView tvName;
        public TextView tvBarCode;
        public TextView tvQty;
        public TextView tvPrice;
        public TextView tvAmt;
        public ImageButton btnEdit;
        public ImageButton btnDelete;
    }


}
