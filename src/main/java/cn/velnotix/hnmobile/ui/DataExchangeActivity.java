/*
 * Synchronises the handheld's local LitePal database with a server over HTTP, driven by the
 * buttons wired in onCreate. A download asks the server for a file count, then fetches files one
 * by one: file 0 replaces base data such as vendors, users and rights, and later files add goods.
 * An upload walks label tasks, price adjustments and receipts in turn, posting one record at a
 * time through DataProcess and deleting each local record the server accepts. Crash log files,
 * listed on a background thread, are uploaded in the same step. Each chain moves forward only from
 * its own HTTP callback, so the shared index fields must not be touched while a chain is running.
 */
package cn.velnotix.hnmobile.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.velnotix.crashhander.support.CrashLog;
import cn.velnotix.hnmobile.DataAccess.DataProcess;
import cn.velnotix.hnmobile.Entities.AccessParams;
import cn.velnotix.hnmobile.Entities.BarcodesInfo;
import cn.velnotix.hnmobile.Entities.CatInfo;
import cn.velnotix.hnmobile.Entities.CustInfo;
import cn.velnotix.hnmobile.Entities.GoodsAdjust;
import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.Entities.OperatorInfo;
import cn.velnotix.hnmobile.Entities.PackBindInfo;
import cn.velnotix.hnmobile.Entities.ReceiptDetailInfo;
import cn.velnotix.hnmobile.Entities.ReceiptInfo;
import cn.velnotix.hnmobile.Entities.ResultDataInfo;
import cn.velnotix.hnmobile.Entities.RgoodsdetailInfo;
import cn.velnotix.hnmobile.Entities.RightsInfo;
import cn.velnotix.hnmobile.Entities.StoreInfo;
import cn.velnotix.hnmobile.Entities.TasksInfo;
import cn.velnotix.hnmobile.Entities.VendorInfo;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.util.ExceptionLog;
import cn.velnotix.hnmobile.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.litepal.parser.LitePalAttr;

public class DataExchangeActivity extends BaseActivity  implements DataProcess.DataProcessListner {
    /**
     * Replaced with a new instance for every request in DownOnline, SendLog and Updb, so it only
     * refers to the most recently started request.
     */
    protected AsyncHttpClient client;
    /**
     * -1 means the file count has not been fetched yet. 0 is the base-data file, 1 to filecount-1
     * are goods files, and a value equal to filecount ends the download chain.
     */
    int index = -1; //当前下载第几个文件
    TextView tv_msg;
    Button btn_up;
    Button btn_down;
    Button btn_updb;
    Button btn_down_online;
    Button btn_clear;
    Button btn_delete;
    EditText ed_receiptno;
    ProgressBar pr;
    /**
     * Set from the integer "data" field of the first download response; it bounds index.
     */
    int filecount;
    /**
     * Bound to the looper of the background thread started in onCreate. It stays null until that
     * looper is ready, which is why onDestroy checks it.
     */
    Handler fileReadHandler;
    /**
     * Kept so the Updb callbacks can show toasts with this activity as their context.
     */
    private Context mcontext;

    /**
     * Puts every summary key back to 0, so the String.format calls in the final download message
     * never receive null for a kind whose list was empty or failed to save. Called on create and
     * before each new download.
     */
    private void InitMap(){
        downData.put("vendor",0);
        downData.put("class",0);
        downData.put("user",0);
        downData.put("barcode",0);
        downData.put("cust",0);
        downData.put("shop",0);
        downData.put("store",0);
        downData.put("rgoodslist",0);
        downData.put("rights",0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data_exchange);

        tv_msg = (TextView)findViewById(R.id.tv_exchange_msg);

        btn_up = (Button)this.findViewById(R.id.btn_exchange_updata);
        btn_down = (Button) this.findViewById(R.id.btn_exchange_downdata);
        btn_updb=(Button)this.findViewById(R.id.btn_exchange_updb);
        btn_down_online = (Button)this.findViewById(R.id.btn_exchange_downdata_online);
        btn_clear = (Button)this.findViewById(R.id.btn_exchange_clearlocal);
        btn_delete = (Button)this.findViewById(R.id.btn_exchange_delete);

        ed_receiptno = (EditText)this.findViewById(R.id.ed_receiptno);

        pr = (ProgressBar)this.findViewById(R.id.pr_exchange);
        //设置事件
        btn_down.setOnClickListener(onClick);
        btn_up.setOnClickListener(onClick);
        btn_updb.setOnClickListener(onClick);
        btn_down_online.setOnClickListener(onClick);
        btn_clear.setOnClickListener(onClick);
        btn_delete.setOnClickListener(onClick);

        mcontext = this;
        InitMap();


        // readFileList is called only from onLooperPrepared because it posts to fileReadHandler,
        // which exists only from this point on.
        new HandlerThread("crash_log_read") {
            @Override
            protected void onLooperPrepared() {
                super.onLooperPrepared();
                fileReadHandler = new Handler(getLooper());
                readFileList();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the looper ends the background thread; quitSafely still lets a file listing
        // that is already queued finish.
        if (fileReadHandler != null)
            fileReadHandler.getLooper().quitSafely();
    }

    /**
     * 删除单据
     */
    private void DelReceipt() {
        // The receipt number exactly as typed is the key in both the header and the detail tables.
        String receiptid = ed_receiptno.getText().toString();
        if(receiptid.isEmpty()){
            ToastUtil.showLongToast("请先输入单据号!");
            return;
        }
        // Header and detail rows are removed with the same key; the success toast is shown whether
        // or not any row matched.
        DataSupport.deleteAll(ReceiptInfo.class,"receiptno=?",receiptid);
        DataSupport.deleteAll(ReceiptDetailInfo.class,"receiptno=?",receiptid);
        ToastUtil.showShortToast("删除成功！");
    }

    /**
     * 清除本机数据
     */
    private void ClearDb() {
        // All deletes share one try, so an exception stops the tables after it from being cleared
        // and shows the message instead of the success text.
        try{
            DataSupport.deleteAll(GoodsInfo.class);
            DataSupport.deleteAll(VendorInfo.class);
            DataSupport.deleteAll(CatInfo.class);
            DataSupport.deleteAll(ReceiptInfo.class);
            DataSupport.deleteAll(ReceiptDetailInfo.class);
            DataSupport.deleteAll(TasksInfo.class);
            DataSupport.deleteAll(OperatorInfo.class);
            DataSupport.deleteAll(CustInfo.class);
            DataSupport.deleteAll(StoreInfo.class);
            DataSupport.deleteAll(RightsInfo.class);
            DataSupport.deleteAll(GoodsAdjust.class);
            DataSupport.deleteAll(PackBindInfo.class);
            tv_msg.setText("本地数据清除成功！");
        }
        catch (Exception ex){
            tv_msg.setText("删除提示："+ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * 异步下载文件，多文件
     */
    private void DownOnline() {
        try {
            client = new AsyncHttpClient();
            String url="http://"+serverUrl+"/DownData";
            // After ProcessData has moved index past the last file, this return ends the download
            // chain.
            if(index ==filecount)return;
            // The first request in a download asks for the file count; every later request asks
            // for a single file by its zero-based index.
            if(index ==-1){
                url=url+"?fileindex=filecount";
            }
            else{
                url=url+"?fileindex="+String.valueOf(index);
            }
            // 300000 ms is five minutes per request, and it applies to the count request and to
            // each file request alike.
            client.setTimeout(300000);  //time out set to 300000 ms
            tv_msg.setText("服务器端正在下载数据，请耐心等待......");
            client.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    pr.setVisibility(View.VISIBLE);
                    //进度提示
                    if(index>=0)
                        tv_msg.setText("正在下载第"+String.valueOf(index+1)+"/"+String.valueOf(filecount)+"个文件！");
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        //服务器返回的文件个数
                        String response = new String(responseBody);
                        // Example: the count response has status "1" and data 3, so filecount
                        // becomes 3, index becomes 0 and file 0 is requested. With any other
                        // status nothing more is requested and the chain stops without a message.
                        if(index ==-1) {
                            JSONObject jr = (JSONObject) JSON.parse(response);
                            if(jr.getString("status").equals("1")) {
                                filecount = jr.getInteger("data");
                                index++;
                                DownOnline();
                            }
                        }
                        else{
                            // Every file response goes to ProcessData, which saves it and requests
                            // the next file.
                            ProcessData(response);
                        }
                    }
                    catch (Exception ex){
                        Toast.makeText(DataExchangeActivity.this,"下载提示！"+ex.getMessage(),Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request stops the chain with no retry; pressing the download button
                    // again restarts from index -1.
                    Log.e(TAG, "onFailure: "+error.getMessage()+error.getLocalizedMessage() );
                    pr.setVisibility(View.GONE);
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    // Example: 512 of 2048 bytes gives 0.25 * 100 = 25 percent.
                    pr.setProgress((int)((bytesWritten* 1.0 / totalSize) * 100) );
                    super.onProgress(bytesWritten, totalSize);
                }

                @Override
                public void onFinish() {
                    pr.setVisibility(View.GONE);
                    super.onFinish();
                }
            });
        } catch (Exception ex) {
            tv_msg.setText("下载数据提示："+ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Rows saved per base-data kind from file 0, read by the final summary. Goods are counted
     * separately in goodscount because they arrive across several files.
     */
    Map<String,Integer> downData =new HashMap<>();
    /**
     * Saves one downloaded file, updates the status text, then advances index and calls DownOnline
     * so the next file is fetched. Any exception, including a parse failure, is logged and ends
     * the chain because the advance at the end is skipped.
     */
    private void ProcessData(String jsonResult) {
        try {
            JSONObject jp = (JSONObject) JSON.parse(jsonResult);
            // A status other than "1" returns before the advance at the bottom, so no further
            // files are requested.
            boolean status = jp.getString("status").equals("1");
            if(!status){
                Toast.makeText(this,"下载提示！"+jp.getString("msg"),Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jr = jp.getJSONObject("data");
            // 刚开始下载，清除所有的基础数据
            if(index==0){
                List<VendorInfo> listVendor; //供应商数据
                List<CatInfo> listCats;    //类别数据
                List<OperatorInfo> listUseres; //用户数据
                List<CustInfo> listCusts; //客户数据
                List<BarcodesInfo> listBarcodes; //多条码数据
                List<RgoodsdetailInfo> listRgoodsdetail; //商品包数据
                List<RightsInfo> listRights;   //用户权限数据

                // For each kind, a missing key gives null, which is replaced by "". The whole JSON
                // text, values included, is lowercased before it is mapped to entities, and the
                // null-and-size checks below handle a list that comes back missing or empty.
                String strvendors = jr.getString("vendordata");
                listVendor = JSON.parseArray(strvendors==null?"":strvendors.toLowerCase(),VendorInfo.class); //取得供应商数据
                //获取类别数据
                String strClasss=jr.getString("classdata");
                listCats = JSON.parseArray(strClasss==null?"":strClasss.toLowerCase(),CatInfo.class);

                //取得用户数据
                String strUsers=jr.getString("userdata");
                listUseres= JSON.parseArray(strUsers==null?"":strUsers.toLowerCase(),OperatorInfo.class);

                //取得客户信息
                String strCust=jr.getString("custdata");
                listCusts =JSON.parseArray(strCust==null?"":strCust.toLowerCase(),CustInfo.class);

                //取得多条码信息
                String strBarcodes=jr.getString("barcodedata");
                listBarcodes =JSON.parseArray(strBarcodes==null?"":strBarcodes.toLowerCase(),BarcodesInfo.class);
                //取得商品包信息
                String strRGoods=jr.getString("rgoodsdata");
                listRgoodsdetail=JSON.parseArray(strRGoods==null?"":strRGoods.toLowerCase(),RgoodsdetailInfo.class);

                //取得菜单权限数据
                String strRights=jr.getString("righsdata");
                // The key is read exactly as written here and has to match the server's payload.
                listRights=JSON.parseArray(strRights==null?"":strRights.toLowerCase(),RightsInfo.class);


                //前面全部设置完成后，再清除本地数据
                if (index == 0){
                    DataSupport.deleteAll(VendorInfo.class);
                    DataSupport.deleteAll(GoodsInfo.class);
                    DataSupport.deleteAll(CatInfo.class);
                    DataSupport.deleteAll(OperatorInfo.class);
                    DataSupport.deleteAll(CustInfo.class);
                    DataSupport.deleteAll(BarcodesInfo.class);
                    DataSupport.deleteAll(RgoodsdetailInfo.class);
                    DataSupport.deleteAll(RightsInfo.class);
                }

                pr.setVisibility(View.VISIBLE);
                tv_msg.setText("正在保存供应商资料...");
                // Each kind is saved in its own try, so a failure loses only that kind; its count
                // stays at the 0 set by InitMap.
                if(listVendor!=null&&listVendor.size()>0) {
                    try {
                        DataSupport.saveAll(listVendor);
                        downData.put("vendor", listVendor.size());
                    } catch (Exception ex) {
                        ToastUtil.showShortToast("保存供应商资料提示:" + ex.getMessage());
                        ExceptionLog.Log(ex,this);
                    }
                }

                tv_msg.setText("正在保存用户资料...");
                if (listUseres != null&&listUseres.size()>0) {
                    try {
                        DataSupport.saveAll(listUseres);
                        downData.put("user", listUseres.size());
                    } catch (Exception ex) {
                        ToastUtil.showShortToast("保存用户资料提示:" + ex.getMessage());
                        ExceptionLog.Log(ex,this);
                    }
                }

                tv_msg.setText("正在保存客户资料...");
                if (listCusts != null&&listCusts.size()>0) {
                    try {
                        DataSupport.saveAll(listCusts);
                        downData.put("cust", listCusts.size());
                    } catch (Exception ex) {
                        ToastUtil.showShortToast("保存客户资料提示:" + ex.getMessage());
                        ExceptionLog.Log(ex,this);
                    }
                }

                if (listBarcodes != null&&listBarcodes.size()>0) {
                    try {
                        int saved = 0;
                        // Barcodes are saved one at a time and errors are ignored, so the count is
                        // the number of rows that actually saved. For example, 100 barcodes with 3
                        // failures records 97.
                        for (BarcodesInfo barcode : listBarcodes) {
                            try {
                                if (barcode.save()) saved++;
                            } catch (Exception e) {
                            }
                        }
                        downData.put("barcode", saved);
                    } catch (Exception ex) {
                        ToastUtil.showShortToast("保存多条码资料提示:" + ex.getMessage());
                        ExceptionLog.Log(ex,this);
                    }
                }

                if (listRgoodsdetail != null&&listRgoodsdetail.size()>0) {
                    try {
                        DataSupport.saveAll(listRgoodsdetail);
                        downData.put("rgoodslist", listRgoodsdetail.size());
                    } catch (Exception ex) {
                        ToastUtil.showShortToast("保存商品包资料提示:" + ex.getMessage());
                        ExceptionLog.Log(ex,this);
                    }
                }

                tv_msg.setText("正在保存类别资料...");
                if (listCats != null&&listCats.size()>0) {
                    try {
                        DataSupport.saveAll(listCats);
                        downData.put("class", listCats.size());
                    } catch (Exception ex) {
                        ToastUtil.showShortToast("保存类别资料提示:" + ex.getMessage());
                        ExceptionLog.Log(ex,this);
                    }
                }

                if (listRights != null&&listRights.size()>0) {
                    try {
                        DataSupport.saveAll(listRights);
                        downData.put("rights", listRights.size());
                    } catch (Exception ex) {
                        ToastUtil.showShortToast("保存用户权限资料提示:" + ex.getMessage());
                        ExceptionLog.Log(ex,this);
                    }
                }
            }
            else{
                tv_msg.setText("正在保存商品资料...");
                // Unlike the base data, the goods JSON is not lowercased before parsing.
                List<GoodsInfo> listGoods = JSON.parseArray(jr.getString("goodsdata"),GoodsInfo.class);//取得商品数据
                if (listGoods != null&&listGoods.size()>0) {
                    // The count is added before saving and taken back if saveAll throws, so
                    // goodscount covers only files that saved. Partly saved rows from a failed
                    // batch are not counted.
                    goodscount+=listGoods.size();
                    try {
                        DataSupport.saveAll(listGoods);
                    } catch (Exception ex) {
                        ToastUtil.showShortToast("第"+String.valueOf(index)+"个文件保存失败!"+ex.getMessage()+ex.getStackTrace());
                        goodscount-=listGoods.size();
                        ExceptionLog.Log(ex,this);
                    }
                }
            }
            pr.setVisibility(View.GONE); //进度提示
            // Example with filecount 3: index 0 and 1 show 1/3 and 2/3, and index 2 (2+1 is not
            // below 3) shows the full summary.
            if(index+1<filecount)
                tv_msg.setText("第" + String.valueOf(index + 1) + "/" + String.valueOf(filecount) + "个文件下载处理成功！");
            else{
                String msg = "下载完成：\r\n";
                msg += "商品：" + String.format("%5d", goodscount) + "  供应商：" + String.format("%4d", downData.get("vendor")) + "\r\n";
                msg += "类别:" + String.format("%5d", downData.get("class")) + "  用户:" + String.format("%5d", downData.get("user")) + "\r\n";
                msg += "商品包:" + String.format("%5d", downData.get("rgoodslist")) + "  用户权限:" + String.format("%5d", downData.get("rights")) + "\r\n";
                msg += "客户:" + String.format("%5d", downData.get("cust")) + " 多条码:" + String.format("%5d", downData.get("barcode")) + "\r\n";
                tv_msg.setText(msg);
            }
            // After the last file this makes index equal to filecount, so the DownOnline call
            // returns at once and the chain ends.
            if(index<filecount) {
                index++;
                Log.i(TAG, "ProcessData: "+index);
                DownOnline();
            }
        }
        catch (Exception ex){
            tv_msg.setText("下载提示："+ex.getMessage());
            ExceptionLog.Log(ex,this);
        }
    }

    /**
     * Goods rows saved across all goods files of the current download; reset when the download
     * button is pressed.
     */
    int goodscount=0;

    /**
     * Loaded by Updata and walked in order by listPos in UpRecord. onProcessResult reads the same
     * entry again by listPos after the server replies.
     */
    List<TasksInfo> labelList;
    List<ReceiptInfo> receiptList;
    List<GoodsAdjust> adjustList;

    final String TAG="DataExchangeActivity";
    /**
     * Records the server accepted. The upload summary reports failures as list size minus these
     * counts.
     */
    int countlabel=0;
    int countadjust=0;
    int countreceipt=0;
    /**
     * A new instance is built for each posted record; its result comes back through
     * onProcessResult.
     */
    DataProcess dataProcess;

    /**
     * 逐条逐个上传所有的打印任务、调价表及单据
     */
    private void UpRecord(String busitype){
        // Advances listPos before use, so a chain starts with listPos at -1. Each call posts at
        // most one record, and onProcessResult calls it again with the same busitype to continue.
        // The order is SaveTask, then SaveAdjust, then SaveReceipt.
        listPos++;
        Map<String,String> params = new HashMap<>();
        switch (busitype) {
            case "SaveTask":
                tv_msg.setText("正在上传标签打印任务数据...");
                // Example: with 2 tasks, listPos goes 0 and 1, each posted and answered. At 2 the
                // list is exhausted, listPos is reset to -1 and the adjustment list starts at 0.
                if (listPos >= labelList.size()) {
                    listPos = -1;
                    UpRecord("SaveAdjust");
                    return;
                }
                params.put("data",JSONObject.toJSONString(labelList.get(listPos)));
                break;
            case "SaveAdjust":
                tv_msg.setText("正在上传调价数据...");
                if (listPos >= adjustList.size()) {
                    listPos=-1;
                    UpRecord("SaveReceipt");
                    return;
                }
                params.put("data",JSONObject.toJSONString(adjustList.get(listPos)));
                break;
            case "SaveReceipt":
                // The end of the whole upload chain. Apart from an error, this is the only place
                // btn_up is enabled again.
                if(listPos>=receiptList.size()){
                    String msg="传送完成";
                    msg+="\r\n成功数：";
                    msg+="采集数据：["+String.valueOf(countlabel)+"]  ";
                    msg+="单据：["+String.valueOf(countreceipt)+"]";
                    msg+="\r\n";
                    msg+="提示数：";
                    msg+="采集数据：["+String.valueOf(labelList.size()-countlabel)+"]  ";
                    msg+="单据：["+String.valueOf(receiptList.size()-countreceipt)+"]";
                    msg+="\r\n";
                    tv_msg.setText(msg);
                    btn_up.setEnabled(true);
                    return;
                }
                ReceiptInfo rf = receiptList.get(listPos);
                // This receipt's detail rows are sorted by rowno and each is converted with toJson
                // into one array posted beside the header.
                List<ReceiptDetailInfo> rfdlist =DataSupport.where("receiptno=?",rf.getReceiptno()).order("rowno").find(ReceiptDetailInfo.class);
                // Stored in the field so the status text below shows the receipt now being sent.
                receiptno = rf.getReceiptno();
                JSONArray jsa = new JSONArray();
                for(ReceiptDetailInfo mf:rfdlist){
                    jsa.add(mf.toJson());
                }
                params.put("receipt",rf.toJson().toJSONString());
                params.put("detaildata",jsa.toJSONString());
                params.put("busitype",rf.getBusitype());
                tv_msg.setText("正在上传业务单据："+receiptno);
                break;
        }
        // busitype travels with the request and comes back in the result, which is how
        // onProcessResult knows which list listPos refers to.
        AccessParams accessParams = new AccessParams(this, "http://upload.example:8777/API/APPHANDLER.ASHX", busitype);

        dataProcess = new DataProcess(accessParams);
        dataProcess.SetDataListner(this);
        dataProcess.PostData(params);
    }

    int curId=-1;
    String receiptno="";
    /**
     * Snapshots all pending tasks, receipts and adjustments from the database, resets the counters
     * and starts the upload chain. Tasks are read in taskno order, then rowno order.
     */
    private void Updata() {
        try {
            //先取出所有的标签采集任务、调价任务及单据，上传记录
            labelList = DataSupport.order("taskno asc,rowno asc").find(TasksInfo.class);
            receiptList = DataSupport.findAll(ReceiptInfo.class);
            adjustList = DataSupport.findAll(GoodsAdjust.class);
            countlabel=0;
            countadjust=0;
            countreceipt=0;
            // -1 because UpRecord increments before reading the list.
            listPos=-1;
            UpRecord("SaveTask");
        } catch (Exception ex) {
            tv_msg.setText("上传提示！"+ex.getMessage());
            btn_up.setEnabled(true);
            ex.printStackTrace();
        }
    }

    /**
     * One listener instance serves every button and dispatches on the view id.
     */
    dt_UserControlClick onClick = new dt_UserControlClick();
    /**
     * Shared by the three upload lists; it is reset to -1 each time the chain moves to the next
     * list.
     */
    int listPos=-1; //当前上传的下标
    class dt_UserControlClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_exchange_downdata_online:
                    // Every new download resets the goods count, the position and the per-kind
                    // counts before the count request goes out.
                    goodscount=0;//新的下载，goods 计数清零
                    index=-1;
                    InitMap();
                    DownOnline();
                    break;
                case R.id.btn_exchange_updata:
                    // The button stays disabled until UpRecord reports completion or
                    // onProcessResult or Updata reports an error, so a second chain cannot start
                    // on the same listPos.
                    btn_up.setEnabled(false);
                    Updata();
                    // Log upload runs alongside the record upload. If the background listing found
                    // no files, nothing more happens.
                    if(clogfiles.size()==0)
                        return;
                    logPos=-1;
                    SendLog();
                    break;
                case R.id.btn_exchange_updb: // 上传数据库文件
                    Updb();
                    break;
                case R.id.btn_exchange_delete: //删除当前单据
                    DelReceipt();
                    break;
                case R.id.btn_exchange_clearlocal: // 清除本机数据
                    // Local data is cleared only when the typed text equals the value shown in the
                    // hint; any other input, or Cancel, leaves it untouched.
                    final EditText et=new EditText(DataExchangeActivity.this);
                    et.setHint("确认清除请输入12345");
                    new AlertDialog.Builder(DataExchangeActivity.this)
                            .setTitle("请确认")
                            .setView(et)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,int which) {
                                    String input = et.getText().toString();
                                    if(String.valueOf(input).equals("12345"))
                                        ClearDb();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                    break;

            }
        }
    }
    /**
     * Position in clogfiles of the log being sent; SendLog advances it before use, so it starts at
     * -1.
     */
    int logPos=-1;
    /**
     * Absolute paths of crash log files, added on the background thread by readFileList and
     * cleared once SendLog has gone past the last one.
     */
    ArrayList<String> clogfiles=new ArrayList<String>();

    /**
     * Sends the log at logPos + 1. The next call is started from onFinish, which runs after both
     * success and failure, so one failed file does not stop the rest.
     */
    private void SendLog() {
        logPos++;
        //文件列表全部处理完，就表明上传完成
        if(logPos>=clogfiles.size()) {
            clogfiles.clear();//清除文件列表
            return;
        }
        try {
            client = new AsyncHttpClient();
            // The name after the last '/' is sent both in the query string and as a form field.
            String fn=clogfiles.get(logPos).substring(clogfiles.get(logPos).lastIndexOf('/')+1);
            String url=  "http://" + serverUrl + "/UpLog?filename="+fn;

            final RequestParams params = new RequestParams();
            final File file;
            //上传logfile文件
            try {
                file=new File(clogfiles.get(logPos));
                if(!file.exists()) {
                    SendLog();
                }
                params.put("UpLog",file);// 传提交的参数
                params.put("filename",fn);// 传提交的参数
            }
            catch (Exception ex){
                ex.printStackTrace();
                return;
            }

            //进行post操作
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    pr.setVisibility(View.VISIBLE);
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    pr.setVisibility(View.GONE);
                    super.onFinish();
                    SendLog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The log is deleted only after a successful upload. Failed logs stay on disk
                    // and are listed again the next time the activity is created.
                    if(file!=null)
                        file.delete();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
                    tv_msg.setText("上传日志文件提示！"+(responseBody==null?"":new String(responseBody)));
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    pr.setProgress((int)((bytesWritten* 1.0 / totalSize) * 100) );
                    super.onProgress(bytesWritten, totalSize);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Posts the directory listing to the background looper instead of running it on the UI thread;
     * it fills clogfiles, which the upload button reads later.
     */
    private void readFileList() {
        fileReadHandler.post(new Runnable() {
            @Override
            public void run() {
                String folderPath = CrashLog.crashLogDir(LitePalApplication.getContext());
                // 防止崩溃
                if (null == folderPath) {
                    return;
                }
                File file = new File(folderPath);
                // listFiles returns null when the path is not a readable directory; the list then
                // stays empty and the log upload is skipped.
                File[] files = file.listFiles();
                if (files == null) {
                    return;
                }
                for (File logFile : files) {
                    clogfiles.add(logFile.getAbsolutePath());
                }
            }
        });
    }

    // 在根目录下搜索文件名包含关键字的文件
    private String searchFile(String keyword){
        // Looks only at the direct entries of the root directory, not its subfolders, and returns
        // the matching paths joined by newlines or a not-found message.
        String result="";

        File[] files = new File("/").listFiles();
        for (File f:files) {
            if(f.getName().indexOf(keyword)>=0){
                result+=f.getPath()+"\n";
            }
        }
        if(result.equals("")) return "找不到文件!!";
        return result;
    }
    private String read(File aFile) throws Exception {
        // Presizes the buffer to the file length. Line endings come back as "\n" whatever they
        // were in the file.
        StringBuilder contents = new StringBuilder((int) aFile.length());
        BufferedReader reader = new BufferedReader( new InputStreamReader(new FileInputStream(aFile)));
        String line = null;
        while (( line = reader.readLine()) != null) {
            contents.append(line);
            contents.append("\n");
        }
        return contents.toString();
    }

    @Override
    public void onProcessResult(ResultDataInfo result) {
        // Called once for each record UpRecord posted. The branch is picked by the busitype echoed
        // in the result, and each branch calls UpRecord again to continue the same list.
        if(result.getSuccess()) { //无错误
            JSONObject jp = JSON.parseObject(result.getJsonResult());
            // Only status "1" deletes the local record. Any other status shows the server's
            // message, but the chain still moves on and the record stays local for the next
            // upload.
            boolean status = jp.getString("status").equals("1");
            if(!status) {
                Toast.makeText(this, "提示:"+jp.getString("msg"), Toast.LENGTH_SHORT).show();
            }
            switch (result.getbusiType()){
                case "SaveTask":
                    // listPos still points at the record just posted, because UpRecord advances it
                    // only when it is called again below.
                    curId = labelList.get(listPos).getId();
                    if(curId>=0&&status) {
                        //删除任务表记录
                        DataSupport.delete(TasksInfo.class, curId);//删除成功的记录
                        ++countlabel;
                    }
                    UpRecord("SaveTask");
                    break;
                case "SaveAdjust":
                    curId = adjustList.get(listPos).getId();
                    if(curId>=0&&status) {
                        //删除调价表记录
                        DataSupport.delete(GoodsAdjust.class,curId);//删除成功的记录
                        ++countadjust;
                    }
                    UpRecord("SaveAdjust");
                    break;
                case "SaveReceipt":
                    receiptno=receiptList.get(listPos).getReceiptno();
                    // An empty receipt number is never deleted, and both header and detail rows go
                    // only after the server accepts the receipt.
                    if(!receiptno.isEmpty()&&status) {
                        tv_msg.setText(receiptno+"上传成功！");
                        //删除单据表&单据明细表记录
                        DataSupport.deleteAll(ReceiptInfo.class, "receiptno=?", receiptno);//删除成功的记录
                        DataSupport.deleteAll(ReceiptDetailInfo.class, "receiptno=?", receiptno);//删除成功的记录
                        ++countreceipt;
                    }
                    UpRecord("SaveReceipt");
                    break;
            }
            return;
        }
        // A transport or processing failure ends the chain at the current record; records already
        // accepted have been deleted, and the rest wait for the next upload.
        tv_msg.setText(result.getMsg());
        btn_up.setEnabled(true);
    }
    //上传数据库文件到服务器
    private void Updb(){
        // Shows the local operators as JSON in the status text, then posts the LitePal database
        // file to the server.
        List<OperatorInfo> operators=OperatorInfo.findAll(OperatorInfo.class);
        tv_msg.setText(JSONArray.toJSONString(operators));
        String url="http://" + serverUrl + "/Updb";
        LitePalAttr db= LitePalAttr.getInstance();
        // checkSelfValid runs before the database name is read from the LitePal configuration.
        db.checkSelfValid();
        String name=db.getDbName();
        //File向context传入""返回的路径正是 Android/data/包名/files/ 目录，
        String dir= LitePalApplication.getContext().getExternalFilesDir("")+"/databases/";
        File file=new File(dir,name);
        // A missing file only triggers a toast; execution continues to building the request.
        if(!file.exists()){
            Toast.makeText(mcontext, "文件不存在", Toast.LENGTH_LONG).show();
        }
        client = new AsyncHttpClient();

        final RequestParams params = new RequestParams();

        //上传数据库文件
        try {
            params.put("updb",file);// 传提交的参数
        }
        catch (Exception ex){
            ex.printStackTrace();
            return;
        }

        //进行post操作
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                pr.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            public void onFinish() {
                pr.setVisibility(View.GONE);
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Toast.makeText(mcontext, "上传成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
                Toast.makeText(mcontext, "上传提示", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                pr.setProgress((int)((bytesWritten* 1.0 / totalSize) * 100) );
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }
}
