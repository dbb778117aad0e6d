/*
 * Holds the state of one purchase: the starting activity, which also serves as its context, the
 * product being bought, an earlier product, how to pay, reporting and Alipay helpers, the
 * agreement box, the result callback and an extra string. Only the activity and product are set by
 * the constructor. Every other getter returns null or its default until its setter runs. Several
 * getter and setter names are aliases for one field, so callers using different names see the same
 * value.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;

import com.dalritro.pipi.wallpaper.base.AliPayHelper;
import com.dalritro.pipi.wallpaper.base.EventHelper;
import com.dalritro.pipi.wallpaper.base.bean.BeanType;
import com.dalritro.pipi.wallpaper.base.enum_class.PayType;
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as PayManager runs it: the page it starts from, the product (the callers also call
 * it goods, goodsBean, vipProduct), the way of paying, the event facts for reporting, the Alipay
 * helper, the agreement check box and the callback told the outcome.
 */
public class PayArg {

    private final Activity activity;
    private VipProductBean product;
    private VipProductBean previousProduct;
    private PayType payType;
    private EventHelper eventHelper;
    private AliPayHelper aliPayHelper;
    private CheckBox agreeCheckBox;
    private CommonCallBack<Integer, Integer> callBack;
    /**
     * Starts as true and changes only through setFirstPay.
     */
    private boolean firstPay = true;
    /**
     * Never null: it starts empty, and setExtra turns a null argument into an empty string.
     */
    private String extra = "";

    public PayArg(Activity activity, VipProductBean product) {
        this.activity = activity;
        this.product = product;
    }

    /** What the pay request carries about the item the purchase is for. */
    public static String buildExtra(BeanType beanType, String execId) {
        // Builds a JSON object with two keys. A null beanType falls back to BeanType.NONE's code
        // and a null execId to an empty string, so buildExtra(null, null) still yields both keys.
        JSONObject json = new JSONObject();
        try {
            json.put("beanType", beanType == null ? BeanType.NONE.getCode() : beanType.getCode());
            json.put("execId", execId == null ? "" : execId);
        } catch (JSONException ignored) {
            // the keys and values are plain
        }
        return json.toString();
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns the activity itself, since there is no separate context field.
     */
    public Context getContext() {
        return activity;
    }

    public VipProductBean getProduct() {
        return product;
    }

    public void setProduct(VipProductBean product) {
        this.product = product;
    }

    /**
     * getGoods, getGoodsBean, getGoodsInfo and getVipProduct all return the same field that
     * setProduct replaces.
     */
    public VipProductBean getGoods() {
        return product;
    }

    public VipProductBean getGoodsBean() {
        return product;
    }

    public VipProductBean getGoodsInfo() {
        return product;
    }

    public VipProductBean getVipProduct() {
        return product;
    }

    public VipProductBean getPreviousProduct() {
        return previousProduct;
    }

    public void setPreviousProduct(VipProductBean previousProduct) {
        this.previousProduct = previousProduct;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    /**
     * Reads the same field as getPayType.
     */
    public PayType getPayMode() {
        return payType;
    }

    public EventHelper getEventHelper() {
        return eventHelper;
    }

    public void setEventHelper(EventHelper eventHelper) {
        this.eventHelper = eventHelper;
    }

    public AliPayHelper getAliPayHelper() {
        return aliPayHelper;
    }

    public void setAliPayHelper(AliPayHelper aliPayHelper) {
        this.aliPayHelper = aliPayHelper;
    }

    public CheckBox getAgreeCheckBox() {
        return agreeCheckBox;
    }

    public void setAgreeCheckBox(CheckBox agreeCheckBox) {
        this.agreeCheckBox = agreeCheckBox;
    }

    public CommonCallBack<Integer, Integer> getCallBack() {
        return callBack;
    }

    /**
     * setCallback and setResultCallback write the same field, so whichever runs last wins;
     * getCallBack and getResultCallback both read it.
     */
    public void setCallback(CommonCallBack<Integer, Integer> callBack) {
        this.callBack = callBack;
    }

    public CommonCallBack<Integer, Integer> getResultCallback() {
        return callBack;
    }

    public void setResultCallback(CommonCallBack<Integer, Integer> callBack) {
        this.callBack = callBack;
    }

    public boolean isFirstPay() {
        return firstPay;
    }

    public void setFirstPay(boolean firstPay) {
        this.firstPay = firstPay;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra == null ? "" : extra;
    }
}
