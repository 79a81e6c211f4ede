/*
 * Resource ids of the three icons for one bottom navigation item, set once by the constructor and
 * only read afterwards. The selected state exists only in portrait; landscape has a single icon.
 */
package com.fendevio.sdk.domain;

/**
 * 详情：底部导航栏一项的图片资源 id（竖屏、竖屏选中、横屏）
 */

public class NavigationBarImage {

    private int imageVertical;
    private int imageVerticalSelected;
    private int imageHorizontal;

    /**
     * The arguments are Android resource ids in the order portrait, portrait selected, landscape.
     */
    public NavigationBarImage(int imageVertical, int imageVerticalSelected, int imageHorizontal) {
        this.imageVertical = imageVertical;
        this.imageVerticalSelected = imageVerticalSelected;
        this.imageHorizontal = imageHorizontal;
    }

    public int getImageVertical() {
        return imageVertical;
    }

    public int getImageVerticalSelected() {
        return imageVerticalSelected;
    }

    public int getImageHorizontal() {
        return imageHorizontal;
    }
}
