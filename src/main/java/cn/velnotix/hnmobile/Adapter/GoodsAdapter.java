/*
 * Shows goods records in a RecyclerView using the item_goods_layout row. Each row has the name
 * with sale unit, goods number, three prices, current quantity and spec taken from a GoodsInfo.
 * The constructor's list is kept by reference and read on each bind, count and click. Tapping a
 * row resolves the goods at the holder's current adapter position and passes it to the listener
 * registered with setmOnItemClickListener. setShowRetail only changes a flag that is read during
 * binding, so rows already on screen keep their old state until they are bound again.
 */
package cn.velnotix.hnmobile.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.R;

import java.util.List;

/**
 * Lists goods. The retail quantity row is shown while isShowRetail is true at bind time and
 * hidden otherwise.
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {
    private List<GoodsInfo> mList;
    /**
     * Starts false, so the retail quantity row stays hidden until setShowRetail(true) is called.
     */
    private boolean isShowRetail = false;

    public void setShowRetail(boolean showRetail) {
        isShowRetail = showRetail;
    }

    public GoodsAdapter(List<GoodsInfo> mList) {
        this.mList = mList;
    }

    //创建接口
    public interface OnItemClickListener{
        void onGoodsItemClick(GoodsInfo goodsInfo);
    }
    //创建接口变量
    private OnItemClickListener mOnItemClickListener;
    //创建set点击事件监听器的方法
    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public GoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_layout, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Attached once when the holder is created. The position is read at click time, so a
        // recycled row reports the goods it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                GoodsInfo goodsInfo = mList.get(position);
                //回调点击事件将点击的商品信息传递到接口定义的方法之中
                mOnItemClickListener.onGoodsItemClick(goodsInfo);
            }
        });
        return viewHolder;
    }

    //在每个item中要显示的内容
    @Override
    public void onBindViewHolder(GoodsAdapter.ViewHolder holder, int position) {
        GoodsInfo goodsInfo = mList.get(position);
        TextView tv_name = holder.tv_name;
        TextView tv_retailprice = holder.tv_retailprice;
        TextView tv_no = holder.tv_no;
        TextView tv_memberprice = holder.tv_memberprice;
        TextView tv_inprice = holder.tv_inprice;
        TextView tv_curqty = holder.tv_curqty;
        TextView tv_spec = holder.tv_spec;
        // The sale unit is appended in square brackets, so a name "Tea" with unit "box" shows as
        // "Tea[box]".
        tv_name.setText(goodsInfo.getName() + "[" + goodsInfo.getSaleunit() + "]");
        tv_no.setText(goodsInfo.getGoodsno());
        // Each price gets a ￥ prefix by plain string concatenation, with no rounding or number
        // formatting. The text is whatever the getter's value prints as.
        tv_retailprice.setText("￥" + goodsInfo.getRetailprice());
        tv_memberprice.setText("￥" + goodsInfo.getMemberprice());
        // The view held as tv_inprice is filled from getLastprice.
        tv_inprice.setText("￥" + goodsInfo.getLastprice());
        tv_curqty.setText(String.valueOf(goodsInfo.getCurqty()));
        tv_spec.setText(goodsInfo.getSpec());
        // Both branches set the visibility because holders are reused; without the else, a row
        // first bound while the flag was true would stay VISIBLE. The retail quantity text is only
        // written when the row is shown.
        if(isShowRetail){
            holder.ll_retail.setVisibility(View.VISIBLE);
            holder.tv_retailqty.setText(String.valueOf(goodsInfo.getRetailqty()));
        }
        else holder.ll_retail.setVisibility(View.GONE);
    }

    //获取List的长度
    @Override
    public int getItemCount() {
        return mList.size();
    }

    //ViewHolder，创建后就可以不用每次都findViewById了，理解为本地变量
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_retailprice;
        public TextView tv_no;
        public TextView tv_memberprice;
        public TextView tv_inprice;
        public TextView tv_curqty;
        public TextView tv_spec;
        public LinearLayout ll_retail;
        public TextView tv_retailqty;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_item_goodsname);
            tv_no = itemView.findViewById(R.id.tv_item_goodsno);
            tv_retailprice = itemView.findViewById(R.id.tv_item_retailprice);
            tv_memberprice = itemView.findViewById(R.id.tv_item_memberprice);
            tv_inprice = itemView.findViewById(R.id.tv_item_inprice);
            tv_curqty = itemView.findViewById(R.id.tv_item_curqty);
            tv_spec = itemView.findViewById(R.id.tv_item_spec);
            ll_retail = itemView.findViewById(R.id.ll_item_retailqty);
            tv_retailqty = itemView.findViewById(R.id.tv_item_retailqty);
        }
    }

}
