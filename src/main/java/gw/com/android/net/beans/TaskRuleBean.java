/*
 * Holds one rule's state as two integer status codes and the ruleCode they describe, each with a
 * plain getter and setter; both ints read 0 until they are set.
 */
package gw.com.android.net.beans;

/**
 * 獲取集贊任務規則的結果
 */

public class TaskRuleBean {

    /**
     * issueStatus : 2
     * receiveStatus : 1
     * ruleCode : rule-entryDev
     */

    private int issueStatus;
    private int receiveStatus;
    private String ruleCode;

    public int getIssueStatus() {
        return issueStatus;
    }

    public void setIssueStatus(int issueStatus) {
        this.issueStatus = issueStatus;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public String getRuleCode() {
        return ruleCode;
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    @Override
    public String toString() {
        // Prints the status ints unquoted and ruleCode in single quotes, for example
        // TaskRuleBean{issueStatus=2, receiveStatus=1, ruleCode='rule-entryDev'} for the sample.
        return "TaskRuleBean{" +
                "issueStatus=" + issueStatus +
                ", receiveStatus=" + receiveStatus +
                ", ruleCode='" + ruleCode + '\'' +
                '}';
    }
}
