package org.pridefen.capi.classes;

import java.util.HashMap;

public class ClsFunction {

    // --code width (column 4) of the questionnaire row whose key (column 3) is the name, or the
    // name without its "_" + rotate code suffix; a name with no row has width 1-------------
    public int getCodeWidthBySyntax(String mRotatecode, String name) {
        String suffix = "_" + mRotatecode;
        String baseName = name.endsWith(suffix) ? name.substring(0, name.length() - suffix.length()) : name;
        for (String[] row : ClsDeclaration.arrQre) {
            if (name.equals(row[3]) || baseName.equals(row[3])) {
                return Integer.parseInt(row[4]);
            }
        }
        return 1;
    }

    // --cut a multi-code answer into pieces of codeWidth characters, keyed 0, 1, 2... in order;
    // a shorter last piece stays as it is-------------------------
    public HashMap<Integer, String> splittingByCodewidth(String answer, int codeWidth) {
        HashMap<Integer, String> pieces = new HashMap<>();
        for (int i = 0; i < answer.length(); i += codeWidth) {
            pieces.put(pieces.size(), answer.substring(i, Math.min(i + codeWidth, answer.length())));
        }
        return pieces;
    }
}
