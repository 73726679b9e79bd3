/*
 * Holds one reply with a numeric code, a message, a name, a mobile number and three statistics,
 * each with a getter and setter. toString prints all seven fields.
 */
package gw.com.android.net.beans;

public class QueryPartnerBean {


    /**
     * code : 0
     * msg : 提交成功
     * successRate : 0.00
     * tradeQty : 0
     * availableCredit : 1
     */

    private String msg;
    /**
     * Name and resMobiNo do not appear in the sample above and stay null until set.
     */
    private String name;
    private String resMobiNo;
    /**
     * Unlike the code in DeliveryAbleBean, this code is an int and reads 0 when unset.
     */
    private int code;
    /**
     * The statistics are kept as text, so values such as "0.00" keep their formatting. Any
     * arithmetic needs the caller to parse them first.
     */
    private String successRate;
    private String tradeQty;
    private String availableCredit;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResMobiNo() {
        return resMobiNo;
    }

    public void setResMobiNo(String resMobiNo) {
        this.resMobiNo = resMobiNo;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSuccessRate() {
        return successRate;
    }

    public void setSuccessRate(String successRate) {
        this.successRate = successRate;
    }

    public String getTradeQty() {
        return tradeQty;
    }

    public void setTradeQty(String tradeQty) {
        this.tradeQty = tradeQty;
    }

    public String getAvailableCredit() {
        return availableCredit;
    }

    public void setAvailableCredit(String availableCredit) {
        this.availableCredit = availableCredit;
    }

    @Override
    public String toString() {
        return "QueryPartnerBean{" +
                "msg='" + msg + '\'' +
                ", name='" + name + '\'' +
                ", resMobiNo='" + resMobiNo + '\'' +
                ", code=" + code +
                ", successRate='" + successRate + '\'' +
                ", tradeQty='" + tradeQty + '\'' +
                ", availableCredit='" + availableCredit + '\'' +
                '}';
    }
}
