/*
 * Collects scanned goods into numbered task rows, either for labels (busitype LABEL) or for
 * stocktake data capture (PD). The goods search fragment reports a found product through
 * onFragmentGoods, which fills the detail views and then either saves at once or moves focus to
 * the quantity field. SaveTask turns the current goodsInfo into a TasksInfo and, for stocktake,
 * passes it through IsDup so that a repeated product can be added to or overwritten. SaveData
 * posts the row as JSON when connected, with onProcessResult handling the reply, and otherwise
 * stores it through tasksDao. taskno is set once per screen, while rowno counts up with each save.
 */
package cn.velnotix.hnmobile.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.velnotix.hnmobile.DataAccess.DataProcess;
import cn.velnotix.hnmobile.Entities.AccessParams;
import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.Entities.ResultDataInfo;
import cn.velnotix.hnmobile.Entities.TasksInfo;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.db.tasksDao;
import cn.velnotix.hnmobile.fragment.GoodsSearchFragment;
import cn.velnotix.hnmobile.util.EditFocus;
import cn.velnotix.hnmobile.util.KeyBoardUtil;
import cn.velnotix.hnmobile.util.SPUtils;
import cn.velnotix.hnmobile.util.StringUtil;
import cn.velnotix.hnmobile.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LabeltaskActivity extends BaseActivity implements DataProcess.DataProcessListner,GoodsSearchFragment.OnFragmentGoodsListener{

    /**
     * taskno is built once in CreateTaskNo and shared by every row saved on this screen; rowno
     * starts at 1, is stamped on each new row, and is incremented by SaveData.
     */
    String taskno; int rowno=1;
    String busiType;
    QtyCount qtyCount;
    EditText ed_qty;
    GoodsInfo goodsInfo;
    GoodsSearchFragment frgoods;
    DataProcess dataProcess;
    /**
     * Rows scanned in stocktake mode on this screen; IsDup uses it to spot a product already
     * scanned, and SaveData keeps its quantities in step.
     */
    ArrayList<TasksInfo> list= new ArrayList<TasksInfo>();

    RadioGroup radioGroup;
    RadioButton ra_label,ra_bar;
    Button btnadd;
    EditText ed_barcode,ed_taskno;
    TextView tv_vendorname,tv_catname,tv_goodsname,tv_spec,tv_bar,tv_model,
            tv_retailprice,tv_memberprice,tv_msg,tv_curqty,tv_validdays;
    LinearLayout ll_qty;
    TextView.OnEditorActionListener onEditAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Treats the IME send action or a hardware Enter key-down as submit; event can be null
            // for IME actions, hence the null check. Only the quantity field saves, and returning
            // true consumes the key either way.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_DOWN)) {
                if(v.getId()==R.id.ed_qty)
                    SaveTask();
                return true;
            }
            return false;
        }
    };

    /**
     * Row in list that matches the product being saved; IsDup sets it and SaveData reads it to
     * update the in-memory quantity. It stays null in label mode, where IsDup is not called.
     */
    TasksInfo oldTask=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labeltask);

        busiType = getIntent().getStringExtra("busitype");
        InitView();
        LinearLayout ll_qty = findViewById(R.id.ll_task_count);
        qtyCount=new QtyCount(ll_qty);
        // Label mode hides the quantity box, and stocktake hides the label/barcode choice. Any
        // other busitype leaves both visible.
        switch(busiType){
            case "LABEL":
                tv_title.setText("标签任务");
                ll_qty.setVisibility(View.GONE);
                break;
            case "PD":
                tv_title.setText("盘点数据采集");
                radioGroup.setVisibility(View.GONE);
                break;
        }
        ed_qty=qtyCount.getEd_qty();
        ed_qty.setOnEditorActionListener(onEditAction);
        CreateTaskNo();
        ed_barcode.requestFocus();
    }
    private void InitView(){
        this.radioGroup=findViewById(R.id.rag_label);
        this.ra_label=findViewById(R.id.ra_labeltask);
        this.ra_bar=findViewById(R.id.ra_bartask);
        this.btnadd=findViewById(R.id.btn_tasks_ok);
        this.tv_vendorname=findViewById(R.id.tv_goods_vendor);
        this.tv_catname=findViewById(R.id.tv_goods_cat);
        this.tv_goodsname=findViewById(R.id.tv_goods_name);
        this.tv_spec=findViewById(R.id.tv_goods_spec);
        this.tv_model=findViewById(R.id.tv_goods_model);
        this.tv_retailprice=findViewById(R.id.tv_goods_retailprice);
        this.tv_memberprice=findViewById(R.id.tv_goods_memberprice);
        this.tv_bar=findViewById(R.id.tv_goods_barcode);
        this.tv_msg=findViewById(R.id.tv_task_msg);
        this.tv_curqty=findViewById(R.id.tv_goods_curqty);
        this.ed_taskno=findViewById(R.id.ed_task_taskno);
        this.frgoods=(GoodsSearchFragment) getSupportFragmentManager().findFragmentById(R.id.fr_taskgoods_search);

        // Stocktake asks the fragment to fetch subno and label mode does not; ed_barcode comes
        // from the fragment, so it stays unset if the fragment is absent.
        if(frgoods!=null){
            if(busiType.equals("LABEL"))
                frgoods.setGetSubno(false);
            else
                frgoods.setGetSubno(true);
            this.ed_barcode=frgoods.getEd_barcode();
        }
        this.btnadd.setOnClickListener(onClick);
    }

    //判断是否重复
    private void IsDup(final TasksInfo task){
        // Cleared first so a match from an earlier scan cannot carry over into this one; matching
        // is by gid only.
        oldTask=null;
        for(TasksInfo gi:list){
            if(gi.getGid()==task.getGid())
            {
                oldTask=gi;break;
            }
        }
        if(oldTask!=null)
        {
            new AlertDialog.Builder(this)
                //设置对话框标题
                .setTitle("提示")
                //设置显示的内容
                .setMessage("商品;"+task.getName()+"已经扫码,数量:"+oldTask.getQty())
                .setPositiveButton("累加", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accumulate: SaveData adds the new quantity to the stored one. For
                        // example, 2 already scanned plus 3 gives 5 in list, while the task sent
                        // still carries 3 with optype +.
                        task.setOptype("+");
                        SaveData(task);
                    }
                }).setNegativeButton("覆盖", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        task.setOptype("#");
                        oldTask.setQty(task.getQty());
                        SaveData(task);
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel saves nothing and clears the input for the next scan, so rowno
                        // does not advance.
                        ResetInput();
                        ed_barcode.requestFocus();
                    }
                }).show();
        }
        else{
            // First scan of this gid: it is remembered so that later scans of the same product
            // find it.
            list.add(task);
            SaveData(task);
        }
    }
    //存盘
    private void SaveTask(){
        // goodsInfo is only set by onFragmentGoods, so nothing can be saved before a product has
        // been found.
        if(goodsInfo==null){
            ToastUtil.showShortToast("请先查询商品！");return;
        }
        final TasksInfo task=new TasksInfo();
        task.setGid(goodsInfo.getGid());
        task.setName(goodsInfo.getName());
        task.setBarcode(goodsInfo.getBarcode());
        task.setVendorno(goodsInfo.getVendorno());
        task.setVendorid(goodsInfo.getVendorid());
        task.setCatid(goodsInfo.getCatid());
        task.setCatno(goodsInfo.getCatno());
        task.setDeptid(goodsInfo.getDeptid());
        task.setDeptno(goodsInfo.getDeptno());
        task.setOpid(user.getOpid());
        task.setRowno(rowno);
        task.setGoodsno(goodsInfo.getGoodsno());
        // Quantity is taken from the counter widget as text; ResetInput sets it back to 1 after
        // each successful save.
        task.setQty(String.valueOf(qtyCount.GetQty()));
        task.setShopid(goodsInfo.getShopid());
        task.setStoreid(storeInfo.getStoreid());
        task.setStoreno(storeInfo.getStoreno());
        task.setRetailprice(goodsInfo.getRetailprice());
        task.setMemberprice(goodsInfo.getMemberprice());
        task.setPrice(goodsInfo.getLastprice());
        task.setTaskno(taskno);
        // Label mode records BQ when the label radio is checked and TM otherwise, and saves
        // without a duplicate check; stocktake marks new rows with optype n and routes them
        // through IsDup.
        switch(busiType){
            case "LABEL":
                if(ra_label.isChecked())
                    task.setBusitype("BQ");
                else
                    task.setBusitype("TM");
                task.setRemark("标签采集");
                SaveData(task);
                break;
            case "PD":
                task.setBusitype("PD");
                task.setRemark("盘点采集");
                task.setOptype("n");
                IsDup(task);
                break;
        }
    }

    private void SaveData(TasksInfo task){
        // Mirrors the chosen action on the in-memory row: + sums both quantities as BigDecimal so
        // that decimal counts add exactly, and # replaces the stored quantity.
        switch (task.getOptype()) {
            case "+":
                if(oldTask!=null)
                    oldTask.setQty(
                            String.valueOf(new BigDecimal(oldTask.getQty()).add(new BigDecimal(task.getQty())))
                    );
                break;
            case "#":
                if(oldTask!=null)
                    oldTask.setQty(task.getQty());
                break;
        }
        // Online, the reset and success message wait for onProcessResult; offline, they happen at
        // once after tasksDao stores the row.
        if(isConnected){
            Map<String, String> paras=new HashMap<String, String>();
            paras.put("data",JSONObject.toJSONString(task));
            AccessParams params = new AccessParams(this, "http://api.example:8777/API/APPHANDLER.ASHX", "SaveTask");
            dataProcess = new DataProcess(params);
            dataProcess.PostData(paras);
        }else{
            tasksDao.SaveTask(task);
            ResetInput();
            tv_msg.setText("商品:" + goodsInfo.getName() + " 增加成功！");
        }

        // Persists the current task number so the next CreateTaskNo continues from its last three
        // digits; rowno advances here on every save, before any server reply arrives.
        SPUtils.put(this,"taskno",ed_taskno.getText().toString());
        rowno++;

        EditFocus.Focus(ed_barcode);
    }

    View.OnClickListener onClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.btn_tasks_ok){
                SaveTask();
            }
        }
    };

    private void CreateTaskNo(){
        String posno= (String)app.get("posno");
        String datastr=new SimpleDateFormat("yyMMdd").format(System.currentTimeMillis());
        // On first use the default ends in 000, which gives sequence 001.
        String Lastno=(String)SPUtils.get(this,"taskno",datastr+"000");
        // Only the last three digits are reused, so a stored number ending in 007 yields 008
        // whatever date prefix it carried.
        if(Lastno.length()>3)
            Lastno=Lastno.substring(Lastno.length()-3);
        int seq=Integer.parseInt(Lastno); seq++; //任务号是累加的
        Lastno=String.valueOf(seq);
        Lastno=StringUtil.PadLeft(Lastno,'0',3);
        // The task number is posno, then the yyMMdd date, then the three-digit sequence.
        this.taskno=posno+datastr+Lastno;
        this.ed_taskno.setText(this.taskno);
    }

    private void ResetInput(){
        this.ed_barcode.setText("");
        // Quantity returns to 1 and the keyboard is hidden, leaving the barcode field ready for
        // the next scan.
        this.qtyCount.SetQty(BigDecimal.ONE);
        this.ed_barcode.requestFocus();
        //隐藏键盘
        KeyBoardUtil.hideKeyboard(this,ed_barcode);
    }

    @Override
    public void onProcessResult(ResultDataInfo rd) {
        // Only the SaveTask reply is handled. Status 1 means saved; anything else shows the
        // server's msg and keeps the input for another try. Unsuccessful results are ignored here.
        if(rd.getSuccess()){
            JSONObject jo=JSONObject.parseObject(rd.getJsonResult());
            switch (rd.getbusiType())
            {
                case "SaveTask":
                    if(jo.getString("status").equals("1")) {
                        tv_msg.setText("商品:" + goodsInfo.getName() + " 增加成功！");
                        ResetInput();
                    }else{
                        tv_msg.setText("存盘失败！ "+jo.getString("msg"));
                    }
                    break;
            }
        }
    }

    @Override
    public void onFragmentGoods(GoodsInfo goods) {
        this.goodsInfo=goods;
        this.tv_goodsname.setText(goods.getName()+"["+goods.getSaleunit()+"]");
        this.tv_bar.setText(goods.getBarcode()+"_"+goods.getGoodsno());
        this.tv_spec.setText(goods.getSpec());
        this.tv_model.setText(goods.getModel());
        this.tv_retailprice.setText("￥"+goods.getRetailprice());
        this.tv_memberprice.setText("￥"+goods.getMemberprice());
        this.tv_vendorname.setText(goods.getVendorname()+"["+goods.getVendorno()+"]");
        this.tv_catname.setText(goods.getCatname()+"["+goods.getCatno()+"]");
        this.tv_curqty.setText(String.valueOf(goods.getCurqty()));
        // A label scan with the label radio checked saves immediately with the current quantity;
        // every other case waits for a quantity to be confirmed in ed_qty.
        if(busiType.equals("LABEL") && ra_label.isChecked())
            SaveTask();
        else {
            ed_qty.selectAll();
            ed_qty.requestFocus();
        }
    }
}
