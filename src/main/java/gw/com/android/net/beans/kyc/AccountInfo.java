/*
 * Maps an account-info response whose data holds a kycLevel string and a CustInfo of contact,
 * nationality and identity-document strings. Only the document number is nested one level deeper,
 * in IdDocumentNumber.value.
 */
package gw.com.android.net.beans.kyc;

import gw.com.android.net.beans.push.BaseBean;

public class AccountInfo extends BaseBean {


    public Data data;

    public static class IdDocumentNumber {
        public String value;
    }

    public static class Data {
        public CustInfo custInfo;
        public String kycLevel;
    }

    public static class CustInfo {
        public String email;
        public String country;
        public String nationality;
        public String chineseName;
        public IdDocumentNumber idDocumentNumber;
        public String idDocument;
        public String idDocumentCountry;
    }
}
