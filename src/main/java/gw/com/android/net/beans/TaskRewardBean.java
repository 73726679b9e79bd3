/*
 * Holds one task reward record as a plain mutable bean: fifteen private fields, each exposed by
 * its own getter and setter, with no validation or derived values. The class has only the implicit
 * no-argument constructor, so every String field starts as null and itemAmount starts as 0 until a
 * setter runs. The toString method renders the whole record on one line for logging.
 */
package gw.com.android.net.beans;

public class TaskRewardBean {

    /**
     * actNo : ACT20191119105439
     * env : PROD
     * givedStatus : 0
     * givedTime : null
     * itemAmount : 2000
     * itemAmountUnit : USD
     * itemCategory : 1
     * itemName : 積分券
     * itemNo : SL2019111215140100138294
     * itemType : CASH
     * platform : 2
     * ruleCode : ACT20191119105439-RULE-001
     * taskCode : ACT20191119105439-RULE-001-TASK-001
     * taskName : TradeSucTask_2000Point0202
     */

    private String accountNo;
    private String actNo;
    private String env;
    /**
     * Kept as a String, not an int, so status checks must compare text with equals, for example
     * "0".equals(getGivedStatus()).
     */
    private String givedStatus;
    /**
     * Can be null, as in the sample. toString then prints givedTime='null' instead of failing,
     * because string concatenation turns null into the text null.
     */
    private String givedTime;
    /**
     * This is the only numeric field. As a primitive int it reads 0 when never set and holds whole
     * values only.
     */
    private int itemAmount;
    private String itemAmountUnit;
    private String itemCategory;
    private String itemName;
    private String itemNo;
    private String itemType;
    private String platform;
    /**
     * In the sample, taskCode extends ruleCode and ruleCode extends actNo, but nothing here checks
     * that the three codes match.
     */
    private String ruleCode;
    private String taskCode;
    private String taskName;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getActNo() {
        return actNo;
    }

    public void setActNo(String actNo) {
        this.actNo = actNo;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getGivedStatus() {
        return givedStatus;
    }

    public void setGivedStatus(String givedStatus) {
        this.givedStatus = givedStatus;
    }

    public String getGivedTime() {
        return givedTime;
    }

    public void setGivedTime(String givedTime) {
        this.givedTime = givedTime;
    }

    public int getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(int itemAmount) {
        this.itemAmount = itemAmount;
    }

    public String getItemAmountUnit() {
        return itemAmountUnit;
    }

    public void setItemAmountUnit(String itemAmountUnit) {
        this.itemAmountUnit = itemAmountUnit;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getRuleCode() {
        return ruleCode;
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, with string fields in single quotes and
        // itemAmount unquoted. The sample would print ..., itemAmount=2000, itemAmountUnit='USD',
        // ..., and null strings print as 'null'.
        return "TaskRewardBean{" +
                "accountNo='" + accountNo + '\'' +
                ", actNo='" + actNo + '\'' +
                ", env='" + env + '\'' +
                ", givedStatus='" + givedStatus + '\'' +
                ", givedTime='" + givedTime + '\'' +
                ", itemAmount=" + itemAmount +
                ", itemAmountUnit='" + itemAmountUnit + '\'' +
                ", itemCategory='" + itemCategory + '\'' +
                ", itemName='" + itemName + '\'' +
                ", itemNo='" + itemNo + '\'' +
                ", itemType='" + itemType + '\'' +
                ", platform='" + platform + '\'' +
                ", ruleCode='" + ruleCode + '\'' +
                ", taskCode='" + taskCode + '\'' +
                ", taskName='" + taskName + '\'' +
                '}';
    }
}
