/*
 * Evaluates each question's mask expression against the current data row and reports, per
 * question, "1" if the mask holds and "0" if not. onMask reads each mask from
 * ClsDeclaration.arrQre and hands it to SolveMask, which scans it one character at a time with two
 * stacks: st holds "(" markers and Boolean results, and opt holds pending & and | operators. Each
 * comparison is resolved by EvaluateExpression and SolveExpression against the same-named element
 * of ClsDeclaration.gdataRow. Closing braces fold results through SolveLogicalExp, and the result
 * map is also kept in the static gMask.
 */
package org.pridefen.capi.classes;

import java.util.HashMap;
import java.util.Stack;

import org.w3c.dom.NodeList;

public class ClsMask {
    // --check whether inner elements of question has mask-------------------------
    public static HashMap<String, String> gMask;

    /**
     * Token type codes returned by MaskScanTokenType; SolveMask acts only on TTVariable.
     */
    final int TTSBrace = 0;
    final int TTCBrace = 1;
    final int TTVariable = 2;
    final int TTRelational = 3;
    final int TTLogAnd = 4;
    final int TTLogOr = 5;
    ClsFunction clsFn = new ClsFunction();

    /**
     * Visits rows start to end-1, reading the mask from column k-1 and the key from column 3; a
     * missing mask gives "0", and a repeated key keeps the last row's value.
     */
    public HashMap<String, String> onMask(String mRotatecode, int start, int end, int k){


        String arrMask = "";
        HashMap<String, String> mhash = new HashMap<>();
        gMask = new HashMap<>();

        for(int i = start; i<end; i++) {
            arrMask = ClsDeclaration.arrQre[i][k - 1];

            String b = arrMask == null ? "0" : SolveMask(arrMask.split(":")[0], mRotatecode);//---to validate each question with mask expression
            mhash.put(ClsDeclaration.arrQre[i][3], b);
       }

        gMask=mhash;

        return  mhash;
    }

   private String SolveMask(String maskText, String mRotatecode) {
       int curtokentype;
       Stack st = new Stack();
       Stack opt = new Stack();
       String mask = "";
       // Only the span from the first "(" to the last ")" is scanned, so text outside the
       // outermost braces is ignored.
       mask = maskText.substring(maskText.indexOf("("), maskText.lastIndexOf(")") + 1);
       int j = 0;
       for (int i = 0; i < mask.length(); i++) {
           // Example: for ((Q1=2)&(Q3>5)), Q1=2 runs to the ")" at index 6 and pushes A, that
           // brace drops its "(", "&" goes on opt, Q3>5 pushes B, its brace combines B and A with
           // "&", and the last brace leaves only A&B on st.
           curtokentype = MaskScanTokenType(mask.charAt(i) + "", st, opt);
           if (curtokentype == TTVariable) {
               j = mask.indexOf(")", i);
               String exp = mask.substring(i, j);
               EvaluateExpression(exp, st, mRotatecode);
               // continue scanning at the closing brace so it gets processed as a token
               i = j - 1;
           }
       }

       String str = ((Boolean) st.peek()).equals(true) ? "1" : "0";
       return str;
   }

   private int MaskScanTokenType(String curtoken, Stack st, Stack opt) {
       int i = 0;
       if (curtoken.equals("(")) {
           i = TTSBrace;
           st.push("(");
       } else if (curtoken.equals(")")) {
           i = TTCBrace;
           // The Boolean on top replaces the "(" beneath it; if an operator is pending and another
           // Boolean lies below, the two are combined with the latest operator, so operators apply
           // pairwise as braces close, with no precedence between & and |.
           Boolean mbl = (Boolean) st.peek();
           st.pop();
           st.pop();
           st.push(mbl);
           if (opt.size() > 0) {
               Boolean opr1 = (Boolean) st.peek();
               st.pop();
               if (!("" + st.peek()).equals("(")) {
                   Boolean opr2 = (Boolean) st.peek();
                   st.pop();
                   String opt1 = (String) opt.peek();
                   opt.pop();
                   Boolean rest = SolveLogicalExp(opr1, opr2, opt1);
                   st.push(rest);
               } else
                   st.push(opr1);
           }
       } else if (curtoken.equals("&")) {
           i = TTLogAnd;
           opt.push("&");

       } else if (curtoken.equals("|")) {
           i = TTLogOr;
           opt.push("|");
       } else
           i = TTVariable;
       return i;
   }

   private void EvaluateExpression(String expression, Stack st, String mRotatecode) {
       // Two-character operators are tested before their one-character prefixes, so "Q1<=3" splits
       // into Q1 and 3 rather than Q1 and =3.
       String Operator = DecideOperator(expression);
       String lhs = "";
       String rhs = "";

       lhs = expression.substring(0, expression.indexOf(Operator));//--Left Hand Side
       rhs = expression.substring(expression.indexOf(Operator)+Operator.length());//--Right Hand Side

       // Everything from "{" on is replaced by "_" plus the current rotation code, giving the
       // element name for that iteration.
       if (lhs.contains("{") & ClsDeclaration.isgotoclick==false) {
           lhs = lhs.substring(0, lhs.indexOf("{")).concat("_").concat(ClsRotation.mRotateCode[ClsDeclaration.mRotateIndex]);
       }
       //append the grid row index to the question name
       else if(lhs.contains("{") & ClsDeclaration.isgotoclick==true){
           lhs= lhs.substring(0, lhs.indexOf("{")).concat("_").concat(ClsDeclaration.currentgridrowindex+"");

       }
       if (lhs.contains("$")) {
           lhs = lhs.replace("$", ClsDallasRetailer.SelectedCropCode);
       }

       SolveExpression(lhs, Operator, rhs, st, mRotatecode);
   }

   private  String DecideOperator(String exp)
   {
       String Operator = "";
       Operator = exp.contains("<=") ? "<=" : exp.contains(">=") ? ">=" : exp.contains("<>") ? "<>" : exp.contains("<") ? "<" : exp.contains(">") ? ">" : exp.contains("=") ? "=" : "";
       return Operator;
   }
   ////<,>,<=,>=,=,<>)---- 6
   private  void SolveExpression(String lhs, String oprt, String rhs, Stack st, String mRotatecode) {
       // Only the first element with the resolved name is read; its text is the recorded answer.
       NodeList nodes = ClsDeclaration.gdataRow.getElementsByTagName(lhs);
       String LeftHand = nodes.item(0).getTextContent();
       Boolean mobj = false;


       if (!LeftHand.equals("")) {

           if ((oprt.equals("=") || oprt.equals("<>"))) {
               //on pages 32, 34, 36 and 38 questions Q2, Q5, Q8 and Q11 (with or without a "_" suffix) are compared as they are
               if ((ClsDeclaration.pgno==34 | ClsDeclaration.pgno==32 | ClsDeclaration.pgno==36 | ClsDeclaration.pgno==38)) {
                   String q = lhs.split("_")[0];
                   if(!q.equals("Q2") & !q.equals("Q5") & !q.equals("Q8") & !q.equals("Q11")){
                   // The stored answer is broken into codes of the width clsFn reports; if any
                   // code equals rhs, LeftHand becomes rhs, otherwise empty, so = tests membership
                   // and <> its absence.
                   int codeWidth = clsFn.getCodeWidthBySyntax(mRotatecode, lhs);

                   HashMap<Integer, String> mhash = clsFn.splittingByCodewidth(LeftHand, codeWidth);
                   // rhs=mask value
                   LeftHand = mhash.containsValue(rhs) ? rhs : "";}

               } else {
                    int codeWidth =clsFn.getCodeWidthBySyntax(mRotatecode, lhs);
                   HashMap<Integer, String> mhash = clsFn.splittingByCodewidth(LeftHand, codeWidth);
                   LeftHand = mhash.containsValue(rhs) ? rhs : "";
               }

           }
       } else {
           if (!(oprt.equals("=") || oprt.equals("<>"))) {
               // An unanswered question counts as 0 for numeric comparisons, while = and <>
               // compare the empty text directly.
               LeftHand = "0";
           }
       }

       if (oprt.equals("=")) {
           mobj = LeftHand.equals(rhs);
           st.push(mobj);
       } else if (oprt.equals("<>")) {
           mobj = !LeftHand.equals(rhs);
           st.push(mobj);
       } else if (oprt.equals("<")) {
           if(LeftHand.equals("")){
               st.push(false);
           }else{
           // Both sides are parsed as doubles, so rhs must be numeric here.
           mobj = Double.parseDouble(LeftHand) < Double.parseDouble(rhs);
           st.push(mobj);}
       } else if (oprt.equals(">")) {
           if(LeftHand.equals("")){
               st.push(false);
           }else{
           mobj = Double.parseDouble(LeftHand) > Double.parseDouble(rhs);
           st.push(mobj);}
       } else if (oprt.equals("<=")) {
           if(LeftHand.equals("")){
               st.push(false);
           }else {
               mobj = Double.parseDouble(LeftHand) <= Double.parseDouble(rhs);
               st.push(mobj);
           }
       } else if (oprt.equals(">=")) {
           if(LeftHand.equals("")){
               st.push(false);
           }else{
           mobj = Double.parseDouble(LeftHand) >= Double.parseDouble(rhs);
           st.push(mobj);}
       }

   }

   private boolean SolveLogicalExp(boolean val1, boolean val2, String Operator) {
       // Both operands are always evaluated; an operator other than & or | gives false.
       return Operator.equals("&") ? val1 & val2 : Operator.equals("|") ? val1 | val2 : false;
   }


}
