/*
 * Plain holder pairing a title with an image resource id; the field is an Integer, but both
 * writers take an int, so the getter never returns null.
 */
package gw.com.android.kline.bean;

public final class KlineMakerBean {
    private String title;
    private Integer imageResId;


    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public final Integer getImageResId() {
        return this.imageResId;
    }

    public KlineMakerBean(String title,int imageResId) {

        this.title = title;
        this.imageResId = imageResId;
    }

}
