/*
 * Tests how ClsMask.onMask turns each questionnaire row's mask into a "1" or "0" result keyed by
 * the row's question key. Each test installs rows and an XML answer row into the static
 * ClsDeclaration fields and then calls onMask. The tests cover and/or nesting, relational
 * operators, empty answers, multi-code splitting, the page-32 whole-answer rule, and rotation,
 * grid-row and crop substitution in question names.
 */
package org.pridefen.capi.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;

public class ClsMaskTest {

    /**
     * These flags are static and shared across tests; the page-32 and grid tests set them, so
     * clearing them first keeps the other tests on the default path.
     */
    @Before
    public void reset() {
        ClsDeclaration.pgno = 0;
        ClsDeclaration.isgotoclick = false;
    }

    // --a questionnaire row: column 3 key, column 4 code width, column 5 mask (k = 6)
    private static String[] row(String key, String width, String mask) {
        return new String[] {"", "", "", key, width, mask};
    }

    /**
     * Stores the rows and the parsed answers where onMask reads them, then evaluates rows 0 to
     * rows.length with k = 6, so column 5 is the mask.
     */
    private static HashMap<String, String> onMask(String answers, String[]... rows) throws Exception {
        ClsDeclaration.arrQre = rows;
        ClsDeclaration.gdataRow = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(answers.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement();
        return new ClsMask().onMask("07", 0, rows.length, 6);
    }

    @Test
    public void evaluatesEveryRowsMask() throws Exception {
        // For example, M4 holds Q1=2 true, Q2=2 false and Q3>4 true (5), so it gives "1"; its ":go
        // to Q9" tail does not affect the result. M6 has a null mask and gives "0".
        HashMap<String, String> result = onMask("<row><Q1>2</Q1><Q2>1</Q2><Q3>5</Q3></row>",
                row("M1", "1", "((Q1=2)&(Q3>1))"),
                row("M2", "1", "((Q1=2)&(Q2=2))"),
                row("M3", "1", "((Q1=1)|(Q2=1))"),
                row("M4", "1", "((Q1=2)&((Q2=2)|(Q3>4))):go to Q9"),
                row("M5", "1", "((Q1=1)|((Q2=1)&(Q3<4)))"),
                row("M6", "1", null));

        HashMap<String, String> expected = new HashMap<>();
        expected.put("M1", "1");
        expected.put("M2", "0");
        expected.put("M3", "1");
        expected.put("M4", "1");
        expected.put("M5", "0");
        expected.put("M6", "0");
        assertEquals(expected, result);
        // onMask returns the same static map it fills.
        assertSame(result, ClsMask.gMask);
    }

    @Test
    public void relationalOperatorsAndEmptyAnswer() throws Exception {
        // With Q1 = 3, LE holds and GE (>=4) fails; the empty answer E counts as below 1 but not
        // as equal to 0.
        HashMap<String, String> result = onMask("<row><Q1>3</Q1><E></E></row>",
                row("EQ", "1", "(Q1=3)"),
                row("NE", "1", "(Q1<>3)"),
                row("LT", "1", "(Q1<3)"),
                row("GT", "1", "(Q1>2)"),
                row("LE", "1", "(Q1<=3)"),
                row("GE", "1", "(Q1>=4)"),
                row("EMPTY_LT", "1", "(E<1)"),
                row("EMPTY_EQ", "1", "(E=0)"));

        assertEquals("1", result.get("EQ"));
        assertEquals("0", result.get("NE"));
        assertEquals("0", result.get("LT"));
        assertEquals("1", result.get("GT"));
        assertEquals("1", result.get("LE"));
        assertEquals("0", result.get("GE"));
        assertEquals("1", result.get("EMPTY_LT"));
        assertEquals("0", result.get("EMPTY_EQ"));
    }

    @Test
    public void multiCodeAnswersAreSplitByCodeWidth() throws Exception {
        // Q4 has width 2, so "0103" splits into "01" and "03"; a condition holds when any piece
        // matches, so =03 holds and =10 fails.
        String answers = "<row><Q2>0103</Q2><Q4>0103</Q4><Q21>0103</Q21></row>";
        HashMap<String, String> result = onMask(answers,
                row("Q4", "2", null),
                row("HAS03", "1", "(Q4=03)"),
                row("HAS10", "1", "(Q4=10)"));
        assertEquals("1", result.get("HAS03"));
        assertEquals("0", result.get("HAS10"));

        // on page 32 Q2 is compared as a whole, while Q4 and Q21 are still split
        ClsDeclaration.pgno = 32;
        result = onMask(answers,
                row("Q2", "2", null),
                row("Q4", "2", null),
                row("Q21", "2", null),
                row("Q2PART", "1", "(Q2=03)"),
                row("Q2WHOLE", "1", "(Q2=0103)"),
                row("Q4PART", "1", "(Q4=03)"),
                row("Q21PART", "1", "(Q21=03)"));
        assertEquals("0", result.get("Q2PART"));
        assertEquals("1", result.get("Q2WHOLE"));
        assertEquals("1", result.get("Q4PART"));
        // Q21 begins with "Q2" but is still split, so the page-32 rule applies only to the exact
        // name Q2.
        assertEquals("1", result.get("Q21PART"));
    }

    @Test
    public void rotationAndCropCodeNameTheQuestion() throws Exception {
        String answers = "<row><Q5_07>0102</Q5_07><Q5_3>2</Q5_3><QMAIZE>4</QMAIZE></row>";
        ClsRotation.mRotateCode = new String[] {"01", "07"};
        ClsDeclaration.mRotateIndex = 1;
        // In a mask, "{}" becomes "_" plus the rotation code, so Q5{} reads Q5_07 ("01","02" with
        // row Q5's width 2). "$" becomes the crop code, so Q$ reads QMAIZE (4 > 3).
        ClsDallasRetailer.SelectedCropCode = "MAIZE";
        // Q5_07 takes the code width of row Q5
        HashMap<String, String> result = onMask(answers,
                row("Q5", "2", null),
                row("ROT", "1", "(Q5{}=02)"),
                row("CROP", "1", "(Q$>3)"));
        assertEquals("1", result.get("ROT"));
        assertEquals("1", result.get("CROP"));

        // With the goto flag set, "{}" takes the grid row index instead, so Q5{} reads Q5_3, whose
        // answer is 2.
        ClsDeclaration.isgotoclick = true;
        ClsDeclaration.currentgridrowindex = 3;
        result = onMask(answers, row("GRID", "1", "(Q5{}=2)"));
        assertEquals("1", result.get("GRID"));
    }
}
