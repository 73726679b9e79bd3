/*
 * Maps a KYC status response: data carries three status codes, one per check, and ext carries
 * extra text.
 */
package gw.com.android.net.beans.kyc;

import gw.com.android.net.beans.push.BaseBean;

public class KycInfo extends BaseBean {

    /**
     * data : {"KYC1":"0:不需要实名认证,1:待提交,2:审核中,3:失败,4:成功,6:待实名","KYC2_BANK":"0:不需要上传银行卡,1:待提交,2:审核中,3:失败,4:成功","KYC2_IDCARD":"0:不需要上传证件,1:待提交,2:审核中,3:失败,4:成功"}
     * ext :
     */

    public Data data;
    public String ext;

    /**
     * The codes are Strings, so callers compare them as text such as "4", not as ints; an unset
     * field is null.
     */
    public static class Data {
        /**
         * KYC1 : 0:不需要实名认证,1:待提交,2:审核中,3:失败,4:成功,6:待实名
         * KYC2_BANK : 0:不需要上传银行卡,1:待提交,2:审核中,3:失败,4:成功
         * KYC2_IDCARD : 0:不需要上传证件,1:待提交,2:审核中,3:失败,4:成功
         */

        public String KYC1;
        public String KYC2_BANK;
        public String KYC2_IDCARD;
    }
}
