package app.tracking2;

import android.graphics.Bitmap;

public class ListItem {

    public String title;
    public String subtitle;
    public String sound;
    public int smallIcon;
    public int color;
    public Bitmap icon;


    /**
     * Argument order differs from field order: smallIcon comes before icon, and color before sound.
     */
    public ListItem(String title, String subtitle, int smallIcon, Bitmap icon, int color, String sound) {
        this.title = title;
        this.subtitle = subtitle;
        this.smallIcon = smallIcon;
        this.icon = icon;
        this.color = color;
        this.sound = sound;
    }
}
