/*
 * Parses a comma-separated string into six long limits, a lowercased network name and an ad unit
 * id. Every field stays zero or empty unless the string has at least eight parts and the first six
 * all parse as long values. Spaces are removed from each part before it is used, so " 3 , 5 ,..."
 * reads as 3 and 5.
 */
package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

/**
 * This turns the limits string from AppSettings.textile41 into the thresholds dalapathi compares
 * against.
 */
public class AdLimits {
    long clickLimit;

    long delay;

    long impressionLimit;

    long countdown;

    long every;

    long capping;

    String networkName;

    String adUnitId;

    // numeric csv format with at least 8 entries
    public AdLimits(String limits) {
        // if nothing found
        clickLimit = 0;
        delay = 0;
        impressionLimit = 0;
        countdown = 0;
        every = 0;
        capping = 0;
        networkName = "";
        adUnitId = "";

        String[] splits = limits.split(",");

        // An empty string splits into a single element, so it fails this check and keeps all
        // defaults.
        if (splits.length > 7) {
            // Only the first six parts are validated, and only as a group. For example
            // "3,x,1,1,1,1,n,u" sets none of the numeric fields.
            if (isNumeric(splits[0].replace(" ", ""))
                    && isNumeric(splits[1].replace(" ", ""))
                    && isNumeric(splits[2].replace(" ", ""))
                    && isNumeric(splits[3].replace(" ", ""))
                    && isNumeric(splits[4].replace(" ", ""))
                    && isNumeric(splits[5].replace(" ", ""))) {
                // Negative numbers pass isNumeric and are stored as parsed; the only value that
                // gets clamped is every.
                clickLimit = Long.parseLong(splits[0].replace(" ", ""));

                delay = Long.parseLong(splits[1].replace(" ", ""));

                impressionLimit = Long.parseLong(splits[2].replace(" ", ""));

                countdown = Long.parseLong(splits[3].replace(" ", ""));

                every = Long.parseLong(splits[4].replace(" ", ""));

                // The interval, every, is never below 1 once parsing succeeds.
                if (every < 1) {
                    every = 1;
                }

                capping = Long.parseLong(splits[5].replace(" ", ""));

                // Parts after the eighth are ignored. Parts six and seven are never validated, so
                // they may be empty.
                networkName = splits[6].replace(" ", "").toLowerCase();
                
                adUnitId = splits[7].replace(" ", "");
            }
        }
    }

    /**
     * Returns true for anything Long.parseLong accepts, including a sign as in "-4". An empty
     * string, a decimal or a value outside the long range returns false.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
