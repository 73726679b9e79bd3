/*
 * Models a reply with a code, a message and a list of DataBean entries, one per deliverable
 * symbol, shaped like the sample below. DataBean field names follow the reply's keys, including
 * capitalised ones such as Type and Status. The one key that starts with a digit is bound through
 * a Gson SerializedName annotation. Both classes print all of their fields from toString.
 */
package gw.com.android.net.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeliveryAbleBean implements Serializable{
    /**
     * code : 0
     * msg :
     * data : [{"id":1,"symbol_id":335,"code_id":"CD_CN50","symbol_name":"A50","time_delivable":"2017-08-22, 7:13:39","Type":1,"Status":1,"BuyCommission":"0.0018","SaleCommission":"0.0018","MinDeliverValue":"0.0001","MaxDeliverValue":"25.00","24hDeliverValue":"25,000.00"},{"id":2,"symbol_id":343,"code_id":"CD_UKBrent","symbol_name":"布油","time_delivable":"2017-08-22, 7:13:39","Type":1,"Status":1,"BuyCommission":"0.0018","SaleCommission":"0.0018","MinDeliverValue":"0.0001","MaxDeliverValue":"25.00","24hDeliverValue":"25,000.00"},{"id":3,"symbol_id":347,"code_id":"CD_Silver","symbol_name":"白银","time_delivable":"2017-08-22, 7:13:39","Type":1,"Status":1,"BuyCommission":"0.0018","SaleCommission":"0.0018","MinDeliverValue":"0.0001","MaxDeliverValue":"25.00","24hDeliverValue":"25,000.00"},{"id":4,"symbol_id":342,"code_id":"CD_USCrude","symbol_name":"美原油","time_delivable":"2017-08-22, 7:13:39","Type":1,"Status":1,"BuyCommission":"0.0018","SaleCommission":"0.0018","MinDeliverValue":"0.0001","MaxDeliverValue":"25.00","24hDeliverValue":"25,000.00"},{"id":5,"symbol_id":400,"code_id":"CD_XAG","symbol_name":"现白银","time_delivable":"2017-08-22, 7:13:39","Type":1,"Status":1,"BuyCommission":"0.0018","SaleCommission":"0.0018","MinDeliverValue":"0.0001","MaxDeliverValue":"25.00","24hDeliverValue":"25,000.00"}]
     */

    private String code;
    private String msg;
    /**
     * Null until set. toString prints it through the list's own toString, which calls
     * DataBean.toString on each entry.
     */
    private List<DataBean> data;

    /**
     * The code is text here, so callers must compare it as a string, e.g. "0", not as a number.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DeliveryAbleBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One deliverable entry. As a static nested class, it holds no reference to an outer
     * DeliveryAbleBean.
     */
    public static class DataBean {


        @Override
        public String toString() {
            // Prints every field, with string values in single quotes and the digit-led value
            // under its Java field name.
            return "DataBean{" +
                    "id=" + id +
                    ", symbol_id=" + symbol_id +
                    ", code_id='" + code_id + '\'' +
                    ", symbol_name='" + symbol_name + '\'' +
                    ", time_delivable='" + time_delivable + '\'' +
                    ", Type=" + Type +
                    ", Status=" + Status +
                    ", BuyCommission='" + BuyCommission + '\'' +
                    ", SaleCommission='" + SaleCommission + '\'' +
                    ", MinDeliverValue='" + MinDeliverValue + '\'' +
                    ", MaxDeliverValue='" + MaxDeliverValue + '\'' +
                    ", _$24hDeliverValue='" + _$24hDeliverValue + '\'' +
                    '}';
        }

        /**
         * id : 1
         * symbol_id : 335
         * code_id : CD_CN50
         * symbol_name : A50
         * time_delivable : 2017-08-22, 7:13:39
         * Type : 1
         * Status : 1
         * BuyCommission : 0.0018
         * SaleCommission : 0.0018
         * MinDeliverValue : 0.0001
         * MaxDeliverValue : 25.00
         * 24hDeliverValue : 25,000.00
         */

        private int id;
        /**
         * Holds the numeric id, e.g. 335 in the first sample entry, while code_id in the same
         * entry holds a text code.
         */
        private int symbol_id;
        private String code_id;
        private String symbol_name;
        /**
         * Kept as raw text; nothing here parses it into a date or time.
         */
        private String time_delivable;
        /**
         * Type and Status keep the reply's capitalisation so the field names match its keys.
         * Renaming them to lower case would break that match.
         */
        private int Type;
        private int Status;
        /**
         * Commissions and deliver limits are strings, e.g. "0.0018" and "25,000.00". The grouping
         * comma in the latter makes Double.parseDouble throw, so a caller that parses these must
         * strip or handle it.
         */
        private String BuyCommission;
        private String SaleCommission;
        private String MinDeliverValue;
        private String MaxDeliverValue;
        /**
         * A Java name cannot start with a digit, so the annotation binds the reply key
         * "24hDeliverValue" to this field.
         */
        @SerializedName("24hDeliverValue")
        private String _$24hDeliverValue;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSymbol_id() {
            return symbol_id;
        }

        public void setSymbol_id(int symbol_id) {
            this.symbol_id = symbol_id;
        }

        public String getCode_id() {
            return code_id;
        }

        public void setCode_id(String code_id) {
            this.code_id = code_id;
        }

        public String getSymbol_name() {
            return symbol_name;
        }

        public void setSymbol_name(String symbol_name) {
            this.symbol_name = symbol_name;
        }

        public String getTime_delivable() {
            return time_delivable;
        }

        public void setTime_delivable(String time_delivable) {
            this.time_delivable = time_delivable;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getBuyCommission() {
            return BuyCommission;
        }

        public void setBuyCommission(String BuyCommission) {
            this.BuyCommission = BuyCommission;
        }

        public String getSaleCommission() {
            return SaleCommission;
        }

        public void setSaleCommission(String SaleCommission) {
            this.SaleCommission = SaleCommission;
        }

        public String getMinDeliverValue() {
            return MinDeliverValue;
        }

        public void setMinDeliverValue(String MinDeliverValue) {
            this.MinDeliverValue = MinDeliverValue;
        }

        public String getMaxDeliverValue() {
            return MaxDeliverValue;
        }

        public void setMaxDeliverValue(String MaxDeliverValue) {
            this.MaxDeliverValue = MaxDeliverValue;
        }

        /**
         * Accessor names follow the field name, so this getter is get_$24hDeliverValue rather than
         * a name derived from the reply key.
         */
        public String get_$24hDeliverValue() {
            return _$24hDeliverValue;
        }

        public void set_$24hDeliverValue(String _$24hDeliverValue) {
            this._$24hDeliverValue = _$24hDeliverValue;
        }
    }
}
