/*
 * Shows the receipts saved offline in the local LitePal database as a list, and lets the user
 * upload or delete each one. initReceiptList reads all ReceiptInfo rows into allReceipts and gives
 * them to ReceiptSimpleAdapter, whose upload and delete callbacks lead to uploadSingleReceipt and
 * to the delete confirmation dialog. An upload posts the header and its detail rows through
 * DataProcess. onProcessResult then removes that receipt and its details locally once the server
 * reports status "1". Both a confirmed delete and a successful upload end in refreshReceiptList,
 * which queries the database again and passes the new list to the adapter.
 */
package cn.velnotix.hnmobile.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velnotix.hnmobile.Adapter.ReceiptSimpleAdapter;
import cn.velnotix.hnmobile.DataAccess.DataProcess;
import cn.velnotix.hnmobile.Entities.AccessParams;
import cn.velnotix.hnmobile.Entities.ReceiptDetailInfo;
import cn.velnotix.hnmobile.Entities.ReceiptInfo;
import cn.velnotix.hnmobile.Entities.ResultDataInfo;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.util.ToastUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 单据列表界面，已经离线保存的单据信息
 */
public class ReceiptListActivity extends BaseActivity implements DataProcess.DataProcessListner {
    //region 界面元素
    private RecyclerView rvReceiptList;
    //endregion

    //region 数据加载对象
    private ReceiptSimpleAdapter receiptAdapter; // 单据列表适配器
    /**
     * Each refresh replaces this with a fresh query instead of editing it in place, and the
     * adapter receives the new list through refreshData.
     */
    private List<ReceiptInfo> allReceipts;         // 所有单据列表

    //endregion

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) { // 所有点击事件
            // Only the back button is handled. It closes the screen without the
            // DataExchangeActivity step that onBackPressed adds.
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                default:
            }
        }
    };
    /**
     * A new instance is created for each upload, so only the latest request's object is kept here.
     * Its result comes back through onProcessResult because this activity registers itself as the
     * listener.
     */
    private DataProcess dataProcess;
    private Button btnBack;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_list);
        initViews();
        initReceiptList();
    }

    private void initViews() {
        rvReceiptList = findViewById(R.id.rv_receipt_list);
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(onClick);
    }

    /**
     * 加载单据列表
     */
    private void initReceiptList() {
        // 从 LitePal 读取所有单据信息
        allReceipts = DataSupport.findAll(ReceiptInfo.class);

        // An empty result still builds the adapter below, so the list shows empty and later
        // refreshes go through the same adapter.
        if (allReceipts.isEmpty()) { // 如果数据为空，提示没有单据数据
            ToastUtil.showLongToast("暂无单据数据！");
        }

        rvReceiptList.setLayoutManager(new LinearLayoutManager(this));

        // 初始化适配器，传入数据源
        receiptAdapter = new ReceiptSimpleAdapter(this, allReceipts,
                new ReceiptSimpleAdapter.OnReceiptOperateListener() {
                    @Override
                    public void onUpload(ReceiptInfo receipt) {
                        // 手动上传逻辑
                        uploadSingleReceipt(receipt);
                    }

                    @Override
                    public void onDelete(String receiptNo) {
                        // 删除逻辑
                        showDeleteConfirmDialog(receiptNo);
                    }
                });

        rvReceiptList.setAdapter(receiptAdapter);
    }

    /**
     * 上传单张单据
     *
     * @param receipt 单据信息
     */
    private void uploadSingleReceipt(ReceiptInfo receipt) {
        String receiptNo = receipt.getReceiptno();
        ToastUtil.showShortToast("开始上传单据：" + receiptNo);

        try {
            // 构建上传参数
            Map<String, String> hashParams = new HashMap<>();

            // 获取单据明细
            List<ReceiptDetailInfo> details = DataSupport.where("receiptno=?", receiptNo)
                    .order("rowno").find(ReceiptDetailInfo.class);
            // Details are read by receipt number and sorted by rowno, so the detaildata array
            // keeps the row order. Each row is serialized with its own toJson.
            JSONArray detailJsonArray = new JSONArray();
            for (ReceiptDetailInfo detail : details) {
                detailJsonArray.add(detail.toJson());
            }

            // 添加单据数据
            hashParams.put("receipt", receipt.toJson().toJSONString());
            // The request carries three string fields: receipt as a JSON object string, detaildata
            // as a JSON array string, and busitype copied from the receipt.
            hashParams.put("detaildata", detailJsonArray.toJSONString());
            hashParams.put("busitype", receipt.getBusitype());

            // 上传的业务参数
            AccessParams params = new AccessParams(ReceiptListActivity.this,
                    "http://api.example:8777/API/APPHANDLER.ASHX", "SaveReceipt");

            // 触发数据上传
            dataProcess = new DataProcess(params);
            dataProcess.SetDataListner(this);
            // The outcome is handled in onProcessResult. The receipt stays in the local database
            // until that callback sees status "1", so a failed upload leaves it in the list for
            // another try.
            dataProcess.PostData(hashParams);
        } catch (Exception e) {
            e.printStackTrace();
            // This catch only sees exceptions thrown while the request is being built or started.
            // Server-side failures are shown by onProcessResult.
            ToastUtil.showShortToast("上传失败：" + e.getMessage());
        }
    }

    /**
     * 显示删除确认对话框
     */
    private void showDeleteConfirmDialog(String receiptNo) {
        // Deletion runs only from the positive button. The negative button has no listener, so
        // cancelling just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("确认删除")
                .setMessage("是否删除单据：" + receiptNo + "？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteReceipt(receiptNo);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 删除单据
     */
    private void deleteReceipt(String receiptNo) {
        try {
            // 从数据库删除单据和明细
            DataSupport.deleteAll(ReceiptInfo.class, "receiptno=?", receiptNo);
            // Both tables are keyed by receiptno, so every detail row of the receipt is removed
            // together with its header.
            DataSupport.deleteAll(ReceiptDetailInfo.class, "receiptno=?", receiptNo);
            ToastUtil.showShortToast("删除成功：" + receiptNo);

            // The list is reloaded from the database, so the deleted row disappears from the
            // screen.
            refreshReceiptList();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast("删除失败：" + e.getMessage());
        }
    }

    /**
     * 刷新单据列表
     */
    private void refreshReceiptList() {
        // 重新加载数据
        allReceipts = DataSupport.findAll(ReceiptInfo.class);
        // 通过适配器刷新数据
        receiptAdapter.refreshData(allReceipts);
    }

    // region 上传结果回调

    @Override
    public void onProcessResult(ResultDataInfo resultDataInfo) {
        // When getSuccess is false the request itself failed. Only its message is shown and
        // nothing local changes.
        if (resultDataInfo.getSuccess()) {
            // 获取上传结果
            JSONObject resultJson = com.alibaba.fastjson.JSON.parseObject(resultDataInfo.getJsonResult());

            String status = resultJson.getString("status");
            if (status.equals("1")) { // 上传成功
                // The receipt number echoed back by the server decides which local rows are
                // deleted. For example, a reply with status "1" and receiptno "R01" removes the
                // R01 header and all its details.
                String receiptNo = resultJson.getString("receiptno");
                ToastUtil.showShortToast("上传成功：" + receiptNo);

                // 从本地数据库删除已上传的单据
                DataSupport.deleteAll(ReceiptInfo.class, "receiptno=?", receiptNo);
                DataSupport.deleteAll(ReceiptDetailInfo.class, "receiptno=?", receiptNo);

                // 刷新列表
                refreshReceiptList();
            } else { // 上传失败
                String msg = resultJson.getString("msg");
                ToastUtil.showShortToast("上传失败：" + msg);
            }
        } else {
            ToastUtil.showShortToast("上传失败：" + resultDataInfo.getMsg());
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, DataExchangeActivity is started and this activity is
        // finished, so back always leads to the data exchange screen.
        super.onBackPressed();
        Intent intent = new Intent(this, DataExchangeActivity.class);
        startActivity(intent);
        finish();
    }
}
