package org.pridefen.capi.classes;

import org.w3c.dom.Element;

public class ClsDeclaration {
    // --questionnaire rows: column 3 is the question key, column 4 the question's code width,
    // and column k-1 the mask that ClsMask.onMask reads-------------------------
    public static String[][] arrQre;

    // --current respondent's answers: one child element per question name, its text the answer
    public static Element gdataRow;

    public static int pgno;
    public static boolean isgotoclick;
    public static int mRotateIndex;
    public static int currentgridrowindex;
}
