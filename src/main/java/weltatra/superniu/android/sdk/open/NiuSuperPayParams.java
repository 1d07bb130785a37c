/*
 * Serializable order description a game fills before calling WeltatraSuper.pay; the whole object
 * is put into an Intent bundle when the voucher screen is used. Prices are integer fen, and the
 * total getters scale payAmount and goodCount by goodMultiple. The user, role and server getters
 * read the SdkSettings singleton instead of the fields their setters write.
 */
package weltatra.superniu.android.sdk.open;

import java.io.Serializable;

import weltatra.superniu.android.niusdklib.config.SdkSettings;

public class NiuSuperPayParams implements Serializable {

    /**
     * Fixed rather than computed, so adding or changing methods does not change the ID of the
     * serialized form.
     */
    private static final long serialVersionUID = -762043517802661732L;

    String userId = "";// 用户帐号ID
    String gameName = "";// 应用名称
    String roleId = "";// 角色ID
    String roleName = "";// 角色名称
    String serverId = "";// 服务器编号
    String serverName = "";// 服务器名称
    int roleLevel = 0;// 角色等级
    int restCoinNum = 0;// 角色虚拟货币余额
    int payAmount = 0;// 支付单价，单位为分
    String payCPOrder = "";// 支付订单号
    String currencyName = "";// 虚拟币名字
    String goodCode = "";// 商品ID
    String orderDesc = "";// 订单描述
    int goodCount = 0;// 购买商品数量
    String payExpandData = "";// 扩展参数
    String niuOrderId = "";// 牛牛充值订单号

    /**
     * Defaults to 1, so unless set the totals equal one unit: goodCount 10 gives a total count of
     * 10.
     */
    int goodMultiple = 1;//支付商品倍数

    /**
     * 获取支付倍数
     */
    public int getGoodMultiple() {
        return goodMultiple;
    }

    /**
     * 设置支付倍数
     */
    public void setGoodMultiple(int goodMultiple) {
        this.goodMultiple = goodMultiple;
    }

    /**
     * 获取商品总数
     */
    public int getTotalGoodCount() {
        // Example: goodCount 10 and goodMultiple 3 return 30; the int product wraps past
        // Integer.MAX_VALUE.
        return getGoodCount() * getGoodMultiple();
    }

    /**
     * 获取订单总金额，单位为元
     */
    public String getTotalPay() {
        // Integer division drops the fraction: payAmount 650 fen times multiple 3 is 1950, which
        // returns "19" rather than 19.5, and any total under 100 fen returns "0".
        return String.valueOf(getPayAmount() * getGoodMultiple() / 100);
    }

    /**
     * 获取订单总金额，单位为分
     */
    public String getTotalPayFen() {
        // Same product without the division: 650 fen times 3 returns "1950".
        return String.valueOf(getPayAmount() * getGoodMultiple());
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGoodCode() {
        return goodCode;
    }

    public int getGoodCount() {
        return goodCount;
    }

    /**
     * 牛牛充值订单号
     */
    public String getNiuOrderId() {
        return niuOrderId;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public String getPayCPOrder() {
        return payCPOrder;
    }

    public String getPayExpandData() {
        return payExpandData;
    }

    public int getRestCoinNum() {
        return restCoinNum;
    }

    public String getRoleId() {
        // Returns the role ID held in SdkSettings; a value given to setRoleId only reaches the
        // field, which is serialized but not returned here.
        return SdkSettings.getInstance().getRoleId();
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        // Like getRoleId, reads SdkSettings rather than the roleName field.
        return SdkSettings.getInstance().getRoleName();
    }

    public String getServerId() {
        // Reads SdkSettings rather than the serverId field.
        return SdkSettings.getInstance().getServerId();
    }

    public String getServerName() {
        // Reads SdkSettings rather than the serverName field.
        return SdkSettings.getInstance().getServerName();
    }

    public String getUserId() {
        // Reads SdkSettings rather than the userId field.
        return SdkSettings.getInstance().getUserId();
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGoodCode(String goodCode) {
        this.goodCode = goodCode;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public void setNiuOrderId(String niuOrderId) {
        this.niuOrderId = niuOrderId;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayCPOrder(String payCPOrder) {
        this.payCPOrder = payCPOrder;
    }

    public void setPayExpandData(String payExpandData) {
        this.payExpandData = payExpandData;
    }

    public void setRestCoinNum(int restCoinNum) {
        this.restCoinNum = restCoinNum;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
