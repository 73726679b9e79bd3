/*
 * Maps a user's bank-card response: data wraps a list of BankDetail records. Each record holds
 * audit fields, holder and bank location details, status strings, and a BankAccountNumberX
 * carrying encrypted, value and mask strings for the card number.
 */
package gw.com.android.net.beans.kyc;

import gw.com.android.net.beans.push.BaseBean;

import java.util.List;

public class UserBankDetail extends BaseBean {

    public Data data;

    public static class Data {

        //用户的银行卡信息
        public List<BankDetail> bankList;

    }

    /**
     * Only id and bankOrder are ints, and they read 0 when unset. Every other field, versionNo and
     * the status fields included, is a String and reads null when unset.
     */
    public static class BankDetail{
        public String createDate;
        public String updateDate;
        public String versionNo;
        public String createUser;
        public String createIp;
        public String updateUser;
        public String updateIp;
        //id
        public int id;
        //客户号
        public String customerNumber;
        //公司id
        public String companyId;
        //银行名称
        public String bankName;
        //银行卡类型1储蓄卡，2信用卡
        public String bankAccountType;
        //银行卡缴费类型 0默认
        public String bankPayMethod;
        //持卡人名称
        public String bankAccountName;
        //银行卡号 md5
        public String bankAccountNumberMd5;
        //银行卡号 脱敏
        public String bankAccountNumber;
        //银行卡号 国际汇款
        public String internationalRemittanceCode;
        //银行代码
        public String bank;
        //国家名称
        public String bankCountry;
        //省份名称
        public String bankProvince;
        //城市名称
        public String bankCity;
        //支行名称
        public String bankBranch;
        //国家名称 拼音
        public String bankCountryCode;
        //省份名称 拼音
        public String bankProvinceCode;
        //城市名称 拼音
        public String bankCityCode;
        //客户银行卡货币
        public String bankCurrency;
        //客户银行卡地址
        public String bankAddress;
        //银行其他
        public String bankOther;
        //银行国家其他
        public String bankCountryOther;
        //四要素校验状态
        public String bankVerificationStatusOfFourElements;
        //银行卡照片是否上传
        public String bankFileStatus;
        //银行卡顺序，银行代表顺序
        public int bankOrder;
        //隐藏银行卡号
        public BankAccountNumberX bankAccountNumberX;
    }

    /**
     * Holds three strings for one card number, kept apart from BankDetail's own bankAccountNumber
     * and bankAccountNumberMd5 strings, so code reading the number must pick the form it needs.
     */
    public static class BankAccountNumberX {

        public String encrypted;
        public String value;
        public String mask;

    }

}
