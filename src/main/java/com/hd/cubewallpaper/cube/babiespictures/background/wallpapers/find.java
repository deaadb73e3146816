package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

/**
 * This turns the limits string from aerial.textile41 into the thresholds dalapathi compares
 * against.
 */
public class find {
    long admireLimit;

    long inspectionId;

    long showersLimit;

    long corporateFirst;

    long corporateSecond;

    long corporateThird;

    String karanKey;

    String inspectionKey;

    // numeric csv format with at least 8 entries
    public find(String limits) {
        // if nothing found
        admireLimit = 0;
        inspectionId = 0;
        showersLimit = 0;
        corporateFirst = 0;
        corporateSecond = 0;
        corporateThird = 0;
        karanKey = "";
        inspectionKey = "";

        // Spaces are stripped from every field before use, including inside both keys.
        String[] splits = limits.split(",");

        // At least 8 fields are needed, and extra ones are ignored. For example, "3, 10, 5, 2, 0,
        // 4, Key, k" gives 3, 10, 5, 2, then 1 (raised from 0), 4, "key", "k".
        if (splits.length > 7) {
            if (isNumeric(splits[0].replace(" ", ""))
                    && isNumeric(splits[1].replace(" ", ""))
                    && isNumeric(splits[2].replace(" ", ""))
                    && isNumeric(splits[3].replace(" ", ""))
                    && isNumeric(splits[4].replace(" ", ""))
                    && isNumeric(splits[5].replace(" ", ""))) {
                admireLimit = Long.parseLong(splits[0].replace(" ", ""));

                inspectionId = Long.parseLong(splits[1].replace(" ", ""));

                showersLimit = Long.parseLong(splits[2].replace(" ", ""));

                corporateFirst = Long.parseLong(splits[3].replace(" ", ""));

                corporateSecond = Long.parseLong(splits[4].replace(" ", ""));

                // corporateSecond is never below 1 once parsing succeeds.
                if (corporateSecond < 1) {
                    corporateSecond = 1;
                }

                corporateThird = Long.parseLong(splits[5].replace(" ", ""));

                karanKey = splits[6].replace(" ", "").toLowerCase();
                
                inspectionKey = splits[7].replace(" ", "");
            }
        }
    }

    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
