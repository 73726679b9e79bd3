/*
 * Holds one item of a task, shaped like the sample below. It carries the item's number, name, type
 * and category, its price and probability, and its trade, frequency and receive limits. Most of
 * these values have a matching unit text field. Each field has a getter and setter, and toString
 * prints all of them.
 */
package gw.com.android.net.beans;

public class TaskItemsBean {

    /**
     * itemParamVal : 1
     * itemNumber : ss1001
     * itemType : jyfba
     * receiveMaxNumUnit : 次
     * itemCategory : til
     * tradeNum : 500
     * frequencyTime : 10
     * receiveMaxMoneyUnit : GCG
     * infParamMaxUnit : 手
     * frequencyNumUnit : 天
     * itemName : 交易分包
     * infParamMax : 5
     * equalValue : 1
     * tradeNumUnit : 手
     * itemParamValUnit : 次
     * itemPriceUnit : GCG
     * taskSettingId : 57
     * frequencyNum : 3
     * infParamZ : GCG
     * frequencyTimeUnit : 分钟
     * itemProbability : 50
     * receiveMaxMoney : 1000000
     * infParamY : GCG
     * actNo : a1002
     * itemPrice : 1000
     * receiveMaxNum : 3
     */

    private String itemParamVal;
    /**
     * Text codes such as itemNumber, itemType and itemCategory are kept as given. Nothing in this
     * class checks them against a set of values.
     */
    private String itemNumber;
    private String itemType;
    private String receiveMaxNumUnit;
    private String itemCategory;
    /**
     * Counts and amounts are ints, and each pairs with a unit field by name, e.g. tradeNum with
     * tradeNumUnit and frequencyTime with frequencyTimeUnit.
     */
    private int tradeNum;
    /**
     * frequencyTime and frequencyNum are separate counts, each with its own unit field; this class
     * does not combine them.
     */
    private int frequencyTime;
    private String receiveMaxMoneyUnit;
    private String infParamMaxUnit;
    private String frequencyNumUnit;
    /**
     * The three items in the task list sample share one itemName but differ in itemNumber and
     * itemCategory.
     */
    private String itemName;
    private int infParamMax;
    private int equalValue;
    private String tradeNumUnit;
    /**
     * Pairs with itemParamVal, which, unlike the numeric values, is kept as a String; the task
     * list sample quotes it as "1".
     */
    private String itemParamValUnit;
    private String itemPriceUnit;
    /**
     * Carries the same value as the owning task's taskSettingId in the samples (57).
     */
    private int taskSettingId;
    private int frequencyNum;
    private String infParamZ;
    private String frequencyTimeUnit;
    /**
     * The sample items of one task carry 50, 30 and 20. Nothing here checks or normalises these
     * values.
     */
    private int itemProbability;
    /**
     * Stored as an int, so values up to 2,147,483,647 fit; the sample's 1000000 is well within
     * that range.
     */
    private int receiveMaxMoney;
    private String infParamY;
    /**
     * Also present on the owning task, with the same value in the samples.
     */
    private String actNo;
    private int itemPrice;
    private int receiveMaxNum;

    public String getItemParamVal() {
        return itemParamVal;
    }

    public void setItemParamVal(String itemParamVal) {
        this.itemParamVal = itemParamVal;
    }

    /**
     * Returns null if never set, like every String getter here.
     */
    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getReceiveMaxNumUnit() {
        return receiveMaxNumUnit;
    }

    public void setReceiveMaxNumUnit(String receiveMaxNumUnit) {
        this.receiveMaxNumUnit = receiveMaxNumUnit;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }

    /**
     * Returns 0 when never set, since a primitive int cannot hold null; the same holds for every
     * int getter here.
     */
    public int getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(int tradeNum) {
        this.tradeNum = tradeNum;
    }

    public int getFrequencyTime() {
        return frequencyTime;
    }

    public void setFrequencyTime(int frequencyTime) {
        this.frequencyTime = frequencyTime;
    }

    public String getReceiveMaxMoneyUnit() {
        return receiveMaxMoneyUnit;
    }

    public void setReceiveMaxMoneyUnit(String receiveMaxMoneyUnit) {
        this.receiveMaxMoneyUnit = receiveMaxMoneyUnit;
    }

    public String getInfParamMaxUnit() {
        return infParamMaxUnit;
    }

    public void setInfParamMaxUnit(String infParamMaxUnit) {
        this.infParamMaxUnit = infParamMaxUnit;
    }

    public String getFrequencyNumUnit() {
        return frequencyNumUnit;
    }

    public void setFrequencyNumUnit(String frequencyNumUnit) {
        this.frequencyNumUnit = frequencyNumUnit;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getInfParamMax() {
        return infParamMax;
    }

    public void setInfParamMax(int infParamMax) {
        this.infParamMax = infParamMax;
    }

    public int getEqualValue() {
        return equalValue;
    }

    public void setEqualValue(int equalValue) {
        this.equalValue = equalValue;
    }

    public String getTradeNumUnit() {
        return tradeNumUnit;
    }

    public void setTradeNumUnit(String tradeNumUnit) {
        this.tradeNumUnit = tradeNumUnit;
    }

    public String getItemParamValUnit() {
        return itemParamValUnit;
    }

    public void setItemParamValUnit(String itemParamValUnit) {
        this.itemParamValUnit = itemParamValUnit;
    }

    public String getItemPriceUnit() {
        return itemPriceUnit;
    }

    public void setItemPriceUnit(String itemPriceUnit) {
        this.itemPriceUnit = itemPriceUnit;
    }

    public int getTaskSettingId() {
        return taskSettingId;
    }

    public void setTaskSettingId(int taskSettingId) {
        this.taskSettingId = taskSettingId;
    }

    public int getFrequencyNum() {
        return frequencyNum;
    }

    public void setFrequencyNum(int frequencyNum) {
        this.frequencyNum = frequencyNum;
    }

    public String getInfParamZ() {
        return infParamZ;
    }

    public void setInfParamZ(String infParamZ) {
        this.infParamZ = infParamZ;
    }

    public String getFrequencyTimeUnit() {
        return frequencyTimeUnit;
    }

    public void setFrequencyTimeUnit(String frequencyTimeUnit) {
        this.frequencyTimeUnit = frequencyTimeUnit;
    }

    public int getItemProbability() {
        return itemProbability;
    }

    public void setItemProbability(int itemProbability) {
        this.itemProbability = itemProbability;
    }

    public int getReceiveMaxMoney() {
        return receiveMaxMoney;
    }

    public void setReceiveMaxMoney(int receiveMaxMoney) {
        this.receiveMaxMoney = receiveMaxMoney;
    }

    public String getInfParamY() {
        return infParamY;
    }

    public void setInfParamY(String infParamY) {
        this.infParamY = infParamY;
    }

    public String getActNo() {
        return actNo;
    }

    public void setActNo(String actNo) {
        this.actNo = actNo;
    }

    public int getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(int itemPrice) {
        this.itemPrice = itemPrice;
    }

    public int getReceiveMaxNum() {
        return receiveMaxNum;
    }

    public void setReceiveMaxNum(int receiveMaxNum) {
        this.receiveMaxNum = receiveMaxNum;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order and quotes only the String ones, so the output
        // shows which values are text.
        return "TaskItemsBean{" +
                "itemParamVal='" + itemParamVal + '\'' +
                ", itemNumber='" + itemNumber + '\'' +
                ", itemType='" + itemType + '\'' +
                ", receiveMaxNumUnit='" + receiveMaxNumUnit + '\'' +
                ", itemCategory='" + itemCategory + '\'' +
                ", tradeNum=" + tradeNum +
                ", frequencyTime=" + frequencyTime +
                ", receiveMaxMoneyUnit='" + receiveMaxMoneyUnit + '\'' +
                ", infParamMaxUnit='" + infParamMaxUnit + '\'' +
                ", frequencyNumUnit='" + frequencyNumUnit + '\'' +
                ", itemName='" + itemName + '\'' +
                ", infParamMax=" + infParamMax +
                ", equalValue=" + equalValue +
                ", tradeNumUnit='" + tradeNumUnit + '\'' +
                ", itemParamValUnit='" + itemParamValUnit + '\'' +
                ", itemPriceUnit='" + itemPriceUnit + '\'' +
                ", taskSettingId=" + taskSettingId +
                ", frequencyNum=" + frequencyNum +
                ", infParamZ='" + infParamZ + '\'' +
                ", frequencyTimeUnit='" + frequencyTimeUnit + '\'' +
                ", itemProbability=" + itemProbability +
                ", receiveMaxMoney=" + receiveMaxMoney +
                ", infParamY='" + infParamY + '\'' +
                ", actNo='" + actNo + '\'' +
                ", itemPrice=" + itemPrice +
                ", receiveMaxNum=" + receiveMaxNum +
                '}';
    }
}
