/*
 * Holds one task as described by the sample below: its ids, order, group, rule and task codes,
 * names, description, creation time, status, and its list of TaskItemsBean entries. Each field has
 * a getter and setter, and toString prints them all, including each item through the list's own
 * toString.
 */
package gw.com.android.net.beans;

import java.util.List;

public class TaskListBean {
    /**
     * taskSettingId : 57
     * remark : 卖分1账户-次-月
     * parentId : 15
     * taskOrder : 1
     * taskGroup : tog
     * ruleCode : rule1
     * taskDesc : 卖出分包的账户、次数、月份等数据的设置
     * taskFullName : 卖分1
     * taskCode : tol
     * actNo : a1002
     * taskName : 卖分
     * createDate : 2017-08-17 19:06:41
     * status : normal
     * taskItems : [{"itemParamVal":"1","itemNumber":"ss1001","itemType":"jyfba","receiveMaxNumUnit":"次","itemCategory":"til","tradeNum":500,"frequencyTime":10,"receiveMaxMoneyUnit":"GCG","infParamMaxUnit":"手","frequencyNumUnit":"天","itemName":"交易分包","infParamMax":5,"equalValue":1,"tradeNumUnit":"手","itemParamValUnit":"次","itemPriceUnit":"GCG","taskSettingId":57,"frequencyNum":3,"infParamZ":"GCG","frequencyTimeUnit":"分钟","itemProbability":50,"receiveMaxMoney":1000000,"infParamY":"GCG","actNo":"a1002","itemPrice":1000,"receiveMaxNum":3},{"itemParamVal":"1","itemNumber":"ss1002","itemType":"jyfba","receiveMaxNumUnit":"次","itemCategory":"tdl","tradeNum":500,"frequencyTime":10,"receiveMaxMoneyUnit":"GCG","infParamMaxUnit":"手","frequencyNumUnit":"天","itemName":"交易分包","infParamMax":5,"equalValue":1,"tradeNumUnit":"手","itemParamValUnit":"次","itemPriceUnit":"GCG","taskSettingId":57,"frequencyNum":3,"infParamZ":"GCG","frequencyTimeUnit":"分钟","itemProbability":30,"receiveMaxMoney":1000000,"infParamY":"GCG","actNo":"a1002","itemPrice":1000,"receiveMaxNum":3},{"itemParamVal":"1","itemNumber":"ss1003","itemType":"jyfba","receiveMaxNumUnit":"次","itemCategory":"ttl","tradeNum":500,"frequencyTime":10,"receiveMaxMoneyUnit":"GCG","infParamMaxUnit":"手","frequencyNumUnit":"天","itemName":"交易分包","infParamMax":5,"equalValue":1,"tradeNumUnit":"手","itemParamValUnit":"次","itemPriceUnit":"GCG","taskSettingId":57,"frequencyNum":3,"infParamZ":"GCG","frequencyTimeUnit":"分钟","itemProbability":20,"receiveMaxMoney":1000000,"infParamY":"GCG","actNo":"a1002","itemPrice":1000,"receiveMaxNum":3}]
     */

    private int taskSettingId;
    private String remark;
    /**
     * parentId and taskOrder are Strings although the sample shows plain numbers (15 and 1).
     * Compared as text, "10" sorts before "2", so parse them before ordering.
     */
    private String parentId;
    private String taskOrder;
    /**
     * Short codes such as taskGroup, ruleCode and taskCode are stored as given; none is checked
     * against known values here.
     */
    private String taskGroup;
    private String ruleCode;
    private String taskDesc;
    private String taskFullName;
    private String taskCode;
    /**
     * Matches the actNo carried by each of the sample's items.
     */
    private String actNo;
    private String taskName;
    /**
     * Kept as raw text; nothing here parses it into a date or time.
     */
    private String createDate;
    /**
     * Free text, e.g. "normal" in the sample; no set of allowed values is checked here.
     */
    private String status;
    /**
     * Null until set. A missing list and an empty list are different states, and callers must
     * check for each.
     */
    private List<TaskItemsBean> taskItems;

    /**
     * An int, unlike parentId and taskOrder, so it reads 0 when unset.
     */
    public int getTaskSettingId() {
        return taskSettingId;
    }

    public void setTaskSettingId(int taskSettingId) {
        this.taskSettingId = taskSettingId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getTaskOrder() {
        return taskOrder;
    }

    public void setTaskOrder(String taskOrder) {
        this.taskOrder = taskOrder;
    }

    public String getTaskGroup() {
        return taskGroup;
    }

    public void setTaskGroup(String taskGroup) {
        this.taskGroup = taskGroup;
    }

    public String getRuleCode() {
        return ruleCode;
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public String getTaskFullName() {
        return taskFullName;
    }

    public void setTaskFullName(String taskFullName) {
        this.taskFullName = taskFullName;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getActNo() {
        return actNo;
    }

    public void setActNo(String actNo) {
        this.actNo = actNo;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<TaskItemsBean> getTaskItems() {
        return taskItems;
    }

    /**
     * Stores the given list reference as is, so later changes to that list by the caller are
     * visible here.
     */
    public void setTaskItems(List<TaskItemsBean> taskItems) {
        this.taskItems = taskItems;
    }

    @Override
    public String toString() {
        // taskItems is printed through List.toString, which calls TaskItemsBean.toString for each
        // item, so the output grows with the number of items.
        return "TaskListBean{" +
                "taskSettingId=" + taskSettingId +
                ", remark='" + remark + '\'' +
                ", parentId='" + parentId + '\'' +
                ", taskOrder='" + taskOrder + '\'' +
                ", taskGroup='" + taskGroup + '\'' +
                ", ruleCode='" + ruleCode + '\'' +
                ", taskDesc='" + taskDesc + '\'' +
                ", taskFullName='" + taskFullName + '\'' +
                ", taskCode='" + taskCode + '\'' +
                ", actNo='" + actNo + '\'' +
                ", taskName='" + taskName + '\'' +
                ", createDate='" + createDate + '\'' +
                ", status='" + status + '\'' +
                ", taskItems=" + taskItems +
                '}';
    }
}
