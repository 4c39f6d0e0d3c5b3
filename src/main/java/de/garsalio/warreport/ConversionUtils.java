/*
 * Surrounds a string with Unicode direction marks so names render left-to-right.
 */
package de.garsalio.warreport;

public class ConversionUtils {

    public static String makeLtr(String string) {
        return "\u200E\u200F" + string + "\u200E";
    }
}
