/*
 * Holds an image message's URI and display size, plus a copy of the size as first given. The
 * constructor and both setters fill the original and the display size together. After that, only
 * scale() and the getters change the display size. scale() shrinks the longer side to
 * Constants.DefaultSize and raises any side below Constants.Default_Min. getImageUri() turns a URI
 * without a leading '/' into an absolute one and stores the result back.
 */
package com.valdavel.dit.beans;

import com.valdavel.dit.config.Constants;
import com.valdavel.dit.ui.Direction;
import com.valdavel.dit.ui.DisplayType;
import com.valdavel.dit.utils.LayoutType;
import com.valdavel.dit.utils.ScreenUtils;
import com.valdavel.dit.utils.UriUtils;

public class MsgImageBean extends MsgBean {
    private String uri;
    private int width;
    private int height;
    /**
     * Original sizes keep the values given at construction or through the setters, while width and
     * height may later be changed by scale().
     */
    private int oriWidth;
    private int oriHeight;

    public int getOriWidth() {
        return oriWidth;
    }

    public int getOriHeight() {
        return oriHeight;
    }

    public int getHeight() {
        // The getter writes back: a height of zero or less becomes DefaultSize and stays so, and
        // scale() then works from that value.
        height = height <= 0 ? Constants.DefaultSize : height;
        return height;
    }

    public void setHeight(int height) {
        // Both the display and the original value are set, so calling setHeight after scale()
        // undoes the scaling for this side.
        this.oriHeight = height;
        this.height = height;
    }

    public int getWidth() {
        width = width <= 0 ? Constants.DefaultSize : width;
        return width;
    }

    public void setWidth(int width) {
        this.oriWidth = width;
        this.width = width;
    }

    /**
     * Fits the longer side to DefaultSize and keeps the ratio, then applies a floor of
     * Default_Min. For example, an image twice as wide as tall, with width at or above
     * DefaultSize, ends with width DefaultSize and height half of it, cut down to an int.
     */
    public void scale() {
        int defSize = Constants.DefaultSize;
        if (width > height) {
            if (width >= defSize) {
                // The 1.0f forces float division; with plain ints the factor would be 0 whenever
                // width exceeds defSize.
                height = (int) (height * (defSize / (width * 1.0f)));
                width = defSize;
            }
        } else {
            if (height >= defSize) {
                width = (int) (width * (defSize / (height * 1.0f)));
                height = defSize;
            }
        }
        // Only small squares are raised to 120 dp a side. Other small images get the per-side
        // floor below.
        if (width == height && width < Constants.Default_Min) {
            width = height = ScreenUtils.dp2px(120);
        }
        // The floor is applied to each side on its own, so a very thin image loses its ratio here.
        if (width < Constants.Default_Min) width = Constants.Default_Min;
        if (height < Constants.Default_Min) height = Constants.Default_Min;
    }

    public MsgImageBean(Direction direction,  String uri, int width, int height,String time) {
        super(LayoutType.PHOTO, DisplayType.IMAGE, direction,time);
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.oriWidth = width;
        this.oriHeight = height;
    }

    public void setImageUri(String uri) {
        this.uri = uri;
    }


    public String getOriginUri(){
        return uri;
    }

    public String getImageUri() {
        // A leading '/' marks a local file path, which is returned unchanged.
        if(uri != null && uri.startsWith("/")){// 本地文件
            return uri;
        }else {
            // The converted value replaces uri, so getOriginUri() returns it after this call, and
            // later calls pass the converted value to UriUtils again.
            uri = UriUtils.toAbsoluteUri(uri);
            return uri;
        }
    }

    @Override
    public String toString() {
        return "MsgImageBean{" +
                ", width=" + width +
                "height=" + height +
                ", oriWidth=" + oriWidth +
                ", oriHeight=" + oriHeight +
                '}';
    }
}
