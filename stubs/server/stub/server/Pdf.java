// Part of the stand-in server (see AppServer): a minimal one-page PDF for the e-book download of a book.
package stub.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Pdf {

    private Pdf() {
    }

    /** A valid PDF whose document info holds the title and author and whose page shows them with the page count. */
    static byte[] of(String title, String author, int pages) {
        String text = "BT /F1 18 Tf 72 760 Td (" + latin(title) + ") Tj 0 -28 Td /F1 12 Tf (" + latin(author) + ") Tj 0 -20 Td ("
                + pages + " pages) Tj ET";
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>");
        objects.add("<< /Length " + text.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "\nendstream");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        objects.add("<< /Title " + utf16(title) + " /Author " + utf16(author) + " /Producer (stand-in server) >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, "%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder x = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) {
            x.append(String.format("%010d 00000 n \n", off));
        }
        x.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R /Info ").append(objects.size())
                .append(" 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, x.toString());
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }

    /** The text as a PDF literal for the standard font: Latin-1 kept, other characters as '?'. */
    private static String latin(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : (s == null ? "" : s).toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                b.append('\\').append(c);
            } else if (c >= 32 && c < 256) {
                b.append(c);
            } else {
                b.append('?');
            }
        }
        return b.toString();
    }

    /** The text as a UTF-16BE hex string with byte-order mark, as the document info takes any script. */
    private static String utf16(String s) {
        StringBuilder b = new StringBuilder("<FEFF");
        for (byte x : (s == null ? "" : s).getBytes(StandardCharsets.UTF_16BE)) {
            b.append(String.format("%02X", x & 0xff));
        }
        return b.append('>').toString();
    }
}
