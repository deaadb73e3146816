package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

// Field names are matched by Gson against the stored JSON.
public class AppSettings {
    /**
     * textile41 holds the comma-separated limits string that AdLimits parses; dalapathi turns a null
     * value into an empty string first.
     */
    public String ekanath;

    public long hometown;

    public String indictment;

    public long isabel;

    public String jeemutbahan;

    public long madhavdas;

    public String patterns;

    public long powerful;

    public String textile11;

    public String textile12;

    public String textile21;

    public String textile22;

    public String textile31;

    public String textile32;

    public String textile41;

    public String textile42;

    public long zimbabwe;
}
