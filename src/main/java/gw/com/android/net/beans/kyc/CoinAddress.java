/*
 * Maps a response whose data lists Address records, each pairing an address and chain type with an
 * account, an isDefault flag and audit fields.
 */
package gw.com.android.net.beans.kyc;

import gw.com.android.net.beans.push.BaseBean;

import java.util.List;

public class CoinAddress extends BaseBean {


    public Data data;

    public static class Data {
        public List<Address> outCoinAddressList;
    }

    public static class Address {
        /**
         * id is a long, unlike gts2CustomerId and gts2AccountId, which are strings.
         */
        public long id;
        public String accountNo;
        public String address;
        public String chainType;
        public boolean isDefault;
        public int versionNo;
        public String gts2CustomerId;
        public String gts2AccountId;
        public String createDate;
        public String createUser;
        public String updateDate;
        public String updateUser;
        public String createIp;
        public String updateIp;
        public String remark;

    }

}
