package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

public class nitrate {

    public long appetite;

    /**
     * This pairs an aerial config with a long value.
     */
    public aerial sang;
}
