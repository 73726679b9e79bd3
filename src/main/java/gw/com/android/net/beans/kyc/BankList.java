/*
 * Maps a bank-list response: data wraps a list of BankListData entries, and each entry holds an
 * id, code, sort key, national code, html text and four name variants, all as strings.
 */
package gw.com.android.net.beans.kyc;

import gw.com.android.net.beans.push.BaseBean;

import java.util.List;

public class BankList extends BaseBean {

    public Data data;

    public static class Data {
        public List<BankListData> bankList;
    }

    public static class BankListData{
        public String sort;
        public String bankCountryNationalCode;
        public String nameVI;
        public String nameCN;
        public String nameEN;
        public String nameTW;
        public String id;
        public String html;
        public String code;
    }

}
