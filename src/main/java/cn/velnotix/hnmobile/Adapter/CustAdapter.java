/*
 * Shows customer records in a RecyclerView, one inflated item_cust row per entry, with the name,
 * customer number, mobile and contact person of each CustInfo. The constructor's list is kept by
 * reference and read on every bind, count and click, so changes to it appear after the usual
 * RecyclerView notify calls. A row tap looks up the customer at the holder's current adapter
 * position and hands it to the listener set through setmOnItemClickListener, so that listener has
 * to be set before rows are tapped.
 */
package cn.velnotix.hnmobile.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velnotix.hnmobile.Entities.CustInfo;
import cn.velnotix.hnmobile.R;

import java.util.List;

public class CustAdapter extends RecyclerView.Adapter<CustAdapter.ViewHolder> {
    private List<CustInfo> mList;

    public CustAdapter(List<CustInfo> mList) {
        this.mList = mList;
    }

    //创建接口
    public interface OnItemClickListener{
        void onCustItemClick(CustInfo custInfo);
    }
    //创建接口变量
    private OnItemClickListener mOnItemClickListener;
    //创建set点击事件监听器的方法
    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public CustAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cust, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The click handler is attached once per created holder, not once per bind. It therefore
        // reads the holder's position at click time, which picks the customer the recycled row is
        // showing now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                CustInfo c = mList.get(position);
                //回调点击事件将点击的客户信息传递到接口定义的方法之中
                mOnItemClickListener.onCustItemClick(c);
            }
        });
        return viewHolder;
    }

    //在每个item中要显示的内容
    @Override
    public void onBindViewHolder(CustAdapter.ViewHolder holder, int position) {
        CustInfo c = mList.get(position);
        TextView tv_name = holder.tv_name;
        TextView tv_mobile = holder.tv_mobile;
        TextView tv_no = holder.tv_no;
        TextView tv_linkman = holder.tv_linkman;
        tv_name.setText(c.getName());
        tv_no.setText(c.getCustno());
        tv_mobile.setText(c.getMobile());
        tv_linkman.setText(c.getLinkman());
    }

    //获取List的长度
    @Override
    public int getItemCount() {
        return mList.size();
    }

    //ViewHolder，创建后就可以不用每次都findViewById了，理解为本地变量
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_mobile;
        public TextView tv_no;
        public TextView tv_linkman;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_cust_name);
            tv_no = itemView.findViewById(R.id.tv_cust_custno);
            tv_mobile = itemView.findViewById(R.id.tv_cust_mobile);
            tv_linkman = itemView.findViewById(R.id.tv_cust_linkman);
        }
    }

}
