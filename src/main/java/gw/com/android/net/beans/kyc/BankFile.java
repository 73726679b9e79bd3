/*
 * Describes one file by name, path and type. As a Parcelable it can be put into an Android Intent
 * or Bundle and rebuilt through CREATOR.
 */
package gw.com.android.net.beans.kyc;

import android.os.Parcel;
import android.os.Parcelable;

public class BankFile implements Parcelable {

    public String fileName;
    public String filePath;
    public String fileType;

    /**
     * fileName : BanKFile01.jpg
     * filePath : https://xxxxxxxxxxxxxxxxx
     * fileType : BANK_FILE
     */

    public BankFile() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them. Changing the order on only
     * one side would, for instance, put the path into fileName.
     */
    protected BankFile(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
        fileType = in.readString();
    }

    public static final Creator<BankFile> CREATOR = new Creator<BankFile>() {
        @Override
        public BankFile createFromParcel(Parcel in) {
            return new BankFile(in);
        }

        @Override
        public BankFile[] newArray(int size) {
            return new BankFile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flags are ignored, and null fields come back through the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(fileName);
        parcel.writeString(filePath);
        parcel.writeString(fileType);
    }
}
