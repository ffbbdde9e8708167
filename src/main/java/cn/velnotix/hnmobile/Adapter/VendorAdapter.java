/*
 * Shows vendor records in a RecyclerView using the item_vendor row, with the name, the vendor
 * number, and the mobile and contact person joined in one field. The constructor's list is held by
 * reference for binding, counting and clicks. A tap resolves the vendor at the holder's current
 * adapter position and sends it to the listener from setmOnItemClickListener.
 */
package cn.velnotix.hnmobile.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velnotix.hnmobile.Entities.VendorInfo;
import cn.velnotix.hnmobile.R;

import java.util.List;

public class VendorAdapter extends RecyclerView.Adapter<VendorAdapter.ViewHolder> {
    private List<VendorInfo> mList;

    public VendorAdapter(List<VendorInfo> mList) {
        this.mList = mList;
    }

    //创建接口
    public interface OnItemClickListener{
        void onVendorItemClick(VendorInfo vendorInfo);
    }
    //创建接口变量
    private VendorAdapter.OnItemClickListener mOnItemClickListener;
    //创建set点击事件监听器的方法
    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vendor, parent, false);
        final VendorAdapter.ViewHolder viewHolder = new VendorAdapter.ViewHolder(view);
        // Set once per created holder. The position is read when the row is clicked, so a recycled
        // row reports the vendor it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                VendorInfo vendorInfo = mList.get(position);
                //回调点击事件将点击的供应商信息传递到接口定义的方法之中
                mOnItemClickListener.onVendorItemClick(vendorInfo);
            }
        });
        return viewHolder;
    }

    //在每个item中要显示的内容
    @Override
    public void onBindViewHolder(VendorAdapter.ViewHolder holder, int position) {
        VendorInfo vendorInfo = mList.get(position);
        TextView tv_name = holder.tv_name;
        TextView tv_mobile = holder.tv_mobile;
        TextView tv_no = holder.tv_no;
        tv_name.setText(vendorInfo.getName());
        tv_no.setText(vendorInfo.getVendorno());
        // Mobile and contact person share one text view with a space between them, so mobile "123"
        // and linkman "A" show as "123 A".
        tv_mobile.setText(vendorInfo.getMobile() + " " + vendorInfo.getLinkman());
    }

    //获取List的长度
    @Override
    public int getItemCount() {
        return mList.size();
    }

    //静态的ViewHolder，创建后就可以不用每次都findViewById了，理解为本地变量
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_mobile;
        public TextView tv_no;
        public TextView tv_linkman;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_vendor_name);
            tv_no = itemView.findViewById(R.id.tv_vendor_no);
            tv_mobile = itemView.findViewById(R.id.tv_vendor_mobile);
        }
    }

}
