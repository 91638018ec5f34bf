import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.pridefen.capi.classes.ClsDeclaration;
import org.pridefen.capi.classes.ClsMask;

// Evaluates the masks of three questions against one respondent's answers and prints the map.
public class MaskExample {
    public static void main(String[] args) throws Exception {
        // columns: 3 question key, 4 code width, 5 mask (so k = 6)
        ClsDeclaration.arrQre = new String[][] {
            {"", "", "", "Q1", "1", null},
            {"", "", "", "Q2", "2", "(Q1=2)"},
            {"", "", "", "Q3", "1", "((Q1=2)&(Q2=03)):skip"},
        };
        String answers = "<row><Q1>2</Q1><Q2>0103</Q2><Q3></Q3></row>";
        ClsDeclaration.gdataRow = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(answers.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement();

        System.out.println(new ClsMask().onMask("", 0, ClsDeclaration.arrQre.length, 6));
    }
}
