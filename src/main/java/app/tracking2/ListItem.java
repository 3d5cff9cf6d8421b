package app.tracking2;

import android.graphics.Bitmap;

public class ListItem {

    public String title;
    public String subtitle;
    public String tag;
    public int count;
    public int color;
    public Bitmap icon;


    /**
     * Argument order differs from field order: count comes before icon, and color before tag.
     */
    public ListItem(String title, String subtitle, int count, Bitmap icon, int color, String tag) {
        this.title = title;
        this.subtitle = subtitle;
        this.count = count;
        this.icon = icon;
        this.color = color;
        this.tag = tag;
    }
}
