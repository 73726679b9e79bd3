/*
 * Gson reads the upload reply here; code comes from JSON key "a".
 */
package app.recovery;

import com.google.gson.annotations.SerializedName;

public class UploadResponse {
    @SerializedName("a")
    private String code;

    public String getCode() {
        return code;
    }
}
