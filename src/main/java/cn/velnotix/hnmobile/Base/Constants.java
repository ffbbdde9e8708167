/*
 * Shared constants: the title of each receipt type keyed by its code, the cap for quantities and
 * prices, and the keys to leave out of LitePal JSON.
 */
package cn.velnotix.hnmobile.Base;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class Constants {
    // 单据类型的标题，与主页面功能名称一致
    public static final Map<String, String> BusiType = new HashMap<String, String>() {
        {
            put("JH", "商品进货");
            put("JT", "商品退货");
            put("XS", "商品批发");
            put("XT", "批发退货");
            put("PD", "商品盘点");
            put("CP", "商品抽盘");
            put("LABEL", "标签打印");
            put("DM", "商品促销");
        }
    };

    // 数量、价格的上限
    public static final BigDecimal MaxQty = new BigDecimal("999999");

    // LitePal 加入 JSON 的键，不属于实体本身
    public static final String[] litepalExcludes = {"baseObjId", "saved"};
}
