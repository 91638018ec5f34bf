package org.pridefen.capi.classes;

public class ClsDallasRetailer {
    // --crop code that replaces "$" in a question name-------------------------
    public static String SelectedCropCode;
}
