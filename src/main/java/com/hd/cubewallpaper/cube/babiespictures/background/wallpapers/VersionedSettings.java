package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

public class VersionedSettings {

    public long appetite;

    /**
     * The settings whose version appetite holds.
     */
    public AppSettings sang;
}
