/*
 * Carries an order or payment response. The base class reads "result" and "desc", and then this
 * class copies twelve string fields. All keys are lowercase except "merchantId", which keeps its
 * mixed case. toJson writes the same keys back, so parsing and then serializing keeps each field
 * under its key. A field that was never parsed is null, and org.json's put removes the key for a
 * null value, so such fields are left out of the output.
 */
package weltatra.superniu.android.sdk.model;

import weltatra.superniu.android.sdk.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/* 订单信息 */

public class OrderInfo2 extends Response2 {
    private String orderId;    //订单ID
    private String cpOrderId;  //合作商订单ID
    private String goodsId;    //商品ID
    private String goodsName;  //商品名称
    private String goodsDesc;  //商品描述
    private String goodsFee;   //商品金额
    private String notifyUrl;  //通知支付结果Url
    private String msg;        //支付信息
    private String errCode;    //支付结果码
    /**
     * info and merchantId have no getter; they are kept so that toJson can write them back.
     */
    private String info;
    private String sign;
    // merchantId
    private String merchantId;

    public OrderInfo2() {
    }

    public OrderInfo2(JSONObject json) {
        parseJson(json);
    }

    /* 返回表示OrderInfo的JSONObject */
    @Override
    public JSONObject toJson() {
        // Builds on the base JSON, so "result" and "desc" sit beside the order keys.
        JSONObject json = super.toJson();
        try {
            json.put("msg", msg);
            json.put("errcode", errCode);
            json.put("orderid", orderId);
            json.put("goodsid", goodsId);
            json.put("goodsname", goodsName);
            json.put("goodsdesc", goodsDesc);
            json.put("goodsfee", goodsFee);
            json.put("notifyurl", notifyUrl);
            json.put("info", info);
            json.put("merchantId", merchantId);
            json.put("cporderid", cpOrderId);
            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /* 解析JSON数据 */
    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        // An empty or failed check leaves the order fields as they were; otherwise a missing key
        // becomes "".
        if (CommonUtils.isNotEmpty(json)) {
            msg = json.optString("msg");
            errCode = json.optString("errcode");
            orderId = json.optString("orderid");
            goodsId = json.optString("goodsid");
            goodsName = json.optString("goodsname");
            goodsDesc = json.optString("goodsdesc");
            goodsFee = json.optString("goodsfee");
            notifyUrl = json.optString("notifyurl");
            info = json.optString("info");
            merchantId = json.optString("merchantId");
            cpOrderId = json.optString("cporderid");
            sign = json.optString("sign");
        }
    }

    @Override
    public boolean isSuccess() {
        // Only result code 1 counts as success; optInt yields 0 for a missing code, so a bare
        // object fails.
        return getCode() == 1;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsFee() {
        return goodsFee;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrCode() {
        return errCode;
    }

    /**
     * The error text comes from the base "desc" field, not from msg or errCode.
     */
    public String getErrorMessage() {
        return getDesc();
    }

    public String getSign() {
        return sign;
    }

}
