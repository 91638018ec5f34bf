package org.pridefen.capi.classes;

public class ClsRotation {
    // --rotation codes, indexed by ClsDeclaration.mRotateIndex-------------------------
    public static String[] mRotateCode;
}
