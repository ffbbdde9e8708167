/*
 * Links a goods number rgoodsno to one of its child goods numbers, goodsno, with one
 * LitePal-mapped row per pair. Either constructor can be used: the two-argument one fills both
 * numbers, the empty one leaves them for the setters.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;

import org.litepal.annotation.Column;

public class RgoodsdetailInfo extends dbBaseInfo implements Serializable {
    ////再生商子商品明细单
    public RgoodsdetailInfo(){

    }

    public RgoodsdetailInfo(String rgoodsno,String goodsno){
        this.rgoodsno=rgoodsno;
        this.goodsno=goodsno;
    }

    //商品编号
    @Column(unique = false)
    private  String rgoodsno;

    public String getRgoodsno() {
        return rgoodsno;
    }

    public void setRgoodsno(String rgoodsno) {
        this.rgoodsno = rgoodsno;
    }

    public String getGoodsno() {
        return goodsno;
    }

    public void setGoodsno(String goodsno) {
        this.goodsno = goodsno;
    }

    //子商品编号
    @Column(nullable = false)
    private  String goodsno;
}
