/*
 * Lists saved receipts in a RecyclerView, showing each receipt number and a total computed from
 * the stored detail lines that carry the same number. Each row's upload and delete buttons forward
 * the receipt, or only its number, to the OnReceiptOperateListener given to the constructor.
 * Nothing is changed here, so the caller does the work and then hands a new list to refreshData.
 * The item count treats a null list as empty.
 */
package cn.velnotix.hnmobile.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velnotix.hnmobile.Entities.ReceiptDetailInfo;
import cn.velnotix.hnmobile.Entities.ReceiptInfo;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.util.ToastUtil;

import java.math.BigDecimal;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ReceiptSimpleAdapter extends RecyclerView.Adapter<ReceiptSimpleAdapter.ReceiptViewHolder> {
    private List<ReceiptInfo> mReceiptList;
    private Context mContext;
    private OnReceiptOperateListener mListener;

    public interface OnReceiptOperateListener {
        void onUpload(ReceiptInfo receipt);
        void onDelete(String receiptNo);
    }

    public ReceiptSimpleAdapter(Context context, List<ReceiptInfo> receiptList,
                                OnReceiptOperateListener listener) {
        this.mContext = context;
        this.mReceiptList = receiptList;
        this.mListener = listener;
    }

    @Override
    public ReceiptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.receipt_item, parent, false);
        return new ReceiptViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReceiptViewHolder holder, int position) {
        ReceiptInfo receipt = mReceiptList.get(position);
        String receiptNo = receipt.getReceiptno();

        // The total is queried from the database on every bind, so scrolling repeats the lookup.
        // %.2f rounds to two decimals, so 15.5 prints as ¥15.50.
        String totalAmount = String.format("¥%.2f", calculateReceiptTotal(receiptNo));

        holder.tvReceiptNo.setText("单据号：" + receiptNo);
        holder.tvReceiptAmount.setText(totalAmount);

        // Listeners are replaced on each bind and capture this row's receipt, so a recycled holder
        // reports the receipt it was last bound to. With a null listener both buttons do nothing.
        holder.btnUpload.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onUpload(receipt);
            }
        });

        holder.btnDelete.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDelete(receiptNo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mReceiptList == null ? 0 : mReceiptList.size();
    }

    /**
     * Sums the amount of every ReceiptDetailInfo row whose receiptno matches, so lines of 12.5 and
     * 3 give 15.5. If the query or a conversion throws, it shows a toast and returns the sum
     * reached so far, which is zero when the query itself fails.
     */
    private BigDecimal calculateReceiptTotal(String receiptNo) {
        BigDecimal total = BigDecimal.ZERO;
        try {
            List<ReceiptDetailInfo> details = DataSupport.where("receiptno=?", receiptNo)
                    .find(ReceiptDetailInfo.class);
            for (ReceiptDetailInfo detail : details) {
                total = total.add(new BigDecimal(detail.getAmt()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast("计算金额失败：" + e.getMessage());
        }
        return total;
    }

    public void refreshData(List<ReceiptInfo> newList) {
        this.mReceiptList = newList;
        notifyDataSetChanged();
    }

    static class ReceiptViewHolder extends RecyclerView.ViewHolder {
        TextView tvReceiptNo;
        TextView tvReceiptAmount;
        Button btnUpload;
        Button btnDelete;

        public ReceiptViewHolder(View itemView) {
            super(itemView);
            tvReceiptNo = itemView.findViewById(R.id.tv_receipt_no);
            tvReceiptAmount = itemView.findViewById(R.id.tv_receipt_amount);
            btnUpload = itemView.findViewById(R.id.btn_upload);
            btnDelete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
