/*
 * Has the same three fields and parcel layout as BankFile but is its own Parcelable type, rebuilt
 * through its own CREATOR when it is passed in an Android Intent or Bundle.
 */
package gw.com.android.net.beans.kyc;

import android.os.Parcel;
import android.os.Parcelable;

public class IdCardFile implements Parcelable {

    public String fileName;
    public String filePath;
    public String fileType;

    /**
     * fileName : BanKFile01.jpg
     * filePath : https://xxxxxxxxxxxxxxxxx
     * fileType : BANK_FILE
     */

    public IdCardFile() {
    }

    /**
     * Field read order must match writeToParcel exactly: fileName, then filePath, then fileType.
     */
    protected IdCardFile(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
        fileType = in.readString();
    }

    public static final Creator<IdCardFile> CREATOR = new Creator<IdCardFile>() {
        @Override
        public IdCardFile createFromParcel(Parcel in) {
            return new IdCardFile(in);
        }

        @Override
        public IdCardFile[] newArray(int size) {
            return new IdCardFile[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(fileName);
        parcel.writeString(filePath);
        parcel.writeString(fileType);
    }
}
