// Builds the MIDlet's data files under src/main/resources/res from data/dictionary.txt.
// Run from the project root with JDK 11 or later: java data/MakeData.java
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class MakeData {
    /**
     * Windows code page 950 under the JDK's name; both the bytes written and the table built to
     * check them come from this charset.
     */
    static final Charset BIG5 = Charset.forName("x-windows-950");
    static final Path RES = Paths.get("src/main/resources/res");
    /**
     * One char for each Big5 code, filled by unicodeTable at index() positions; F9FE, the last
     * code read, lands on 13501, the final slot. Slots that no code fills stay '\0'.
     */
    static final char[] table = new char[13502];
    /**
     * Token id to phrase, kept in file order, which is also the order dictionary() replaces
     * phrases in.
     */
    static final Map<String, String> tokens = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        Map<String, List<String[]>> sections = new LinkedHashMap<>();
        List<String[]> section = null;
        for (String line : Files.readAllLines(Paths.get("data/dictionary.txt"), StandardCharsets.UTF_8)) {
            // A "[name]" line opens a section, and any other line splits at its first tab into at
            // most two fields. The file must open with a header, because section starts null.
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[")) sections.put(line.substring(1, line.length() - 1), section = new ArrayList<>());
            else section.add(line.split("\t", 2));
        }
        // This must run before any big5 call, since big5 checks text against the table it fills.
        unicodeTable();
        StringBuilder text = new StringBuilder();
        for (String[] token : sections.get("tokens")) {
            tokens.put(token[0], token[1]);
            text.append(token[0]).append(' ').append(token[1]).append('\n');
        }
        write("db/token.tbl", big5(text.toString()));
        text.setLength(0);
        String characters = "";
        for (String[] syllable : sections.get("pinyin")) {
            // Tabs inside the second field become spaces, so each pinyin.tbl line is separated by
            // spaces only.
            text.append(syllable[0]).append(' ').append(syllable[1].replace('\t', ' ')).append('\n');
            characters += syllable[1];
        }
        write("ime/pinyin.tbl", big5(text.toString()));
        for (Map.Entry<String, List<String[]>> entry : sections.entrySet()) {
            String[] name = entry.getKey().split(" ");
            // A section whose name starts with a two-letter word is a dictionary, and its
            // remaining words are page sizes.
            if (name[0].length() == 2) dictionary(name, entry.getValue());
            // Every character of every ce headword must occur in some pinyin line's second field,
            // or the build stops.
            if (name[0].equals("ce"))
                for (String[] e : entry.getValue())
                    for (char c : e[0].toCharArray())
                        if (characters.indexOf(c) < 0) throw new Exception("no pinyin for " + c);
        }
        // These are fully transparent ARGB images of the listed sizes; 41 * 16 gives a width of
        // 656.
        blank("ui/splash.png", 160, 100);
        blank("ui/phonetic.png", 438, 16);
        blank("others/09.png", 50, 16);
        blank("others/09W.png", 50, 16);
        blank("ime/gunyin_keys.png", 41 * 16, 16);
        blank("ime/gunyin_keysr.png", 41 * 16, 16);
    }

    // Big5Decoder's table index of a two-byte code.
    static int index(int lead, int trail) {
        // Each lead byte gets 157 slots: trails 0x40-0x7E give 0-62 and 0xA1-0xFE give 63-156, so
        // A1A1 gives 63. Symbols end at A3BF, which is 2 * 157 + 93 = 407, and characters start at
        // 408.
        int code = (trail - 64) - (trail > 127 ? 34 : 0);
        if (lead <= 163) return (lead - 161) * 157 + code;
        code += (lead - 164) * 157 + 408;
        // Leads above C6 move back by 408, which closes the gap between them: C67E gives 5808 and
        // C940 gives 5809.
        return lead > 198 && code >= 5495 ? code - 408 : code;
    }

    // Big5's symbols A140-A3BF and characters A440-C67E and C940-F9FE, as the JDK decodes them.
    static void unicodeTable() throws Exception {
        int[][] ranges = {{0xA140, 0xA3BF}, {0xA440, 0xC67E}, {0xC940, 0xF9FE}};
        for (int[] range : ranges)
            for (int code = range[0]; code <= range[1]; code++) {
                int lead = code >> 8, trail = code & 0xFF;
                // Trails outside 40-7E and A1-FE are not second bytes, so they get no slot; codes
                // that decode to U+FFFD also leave their slot at '\0'.
                if (trail < 0x40 || (trail > 0x7E && trail < 0xA1) || trail == 0xFF) continue;
                String c = new String(new byte[] {(byte) lead, (byte) trail}, BIG5);
                if (c.length() == 1 && c.charAt(0) != '\uFFFD') table[index(lead, trail)] = c.charAt(0);
            }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (char c : table) {
            // Each slot is written high byte first, two bytes a char.
            out.write(c >> 8);
            out.write(c);
        }
        write("unicode/unicode.tbl", out.toByteArray());
    }

    // The text's Big5 bytes, checked to come back whole through the table.
    static byte[] big5(String s) throws Exception {
        byte[] bytes = s.getBytes(BIG5);
        StringBuilder back = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int lead = bytes[i] & 0xFF;
            // A byte below 160 is read as one ASCII character; any other byte starts a pair that
            // is looked up in the table.
            back.append(lead < 160 ? (char) lead : table[index(lead, bytes[++i] & 0xFF)]);
        }
        // getBytes substitutes for characters it cannot encode, and a pair the table lacks reads
        // back as '\0'. Either case breaks the comparison and stops the build.
        if (!back.toString().equals(s)) throw new Exception("not in the table: " + s);
        return bytes;
    }

    // name: code and the sizes of the leading pages; the last page takes the rest.
    static void dictionary(String[] name, List<String[]> entries) throws Exception {
        String code = name[0];
        // Headwords sort without regard to case; in ec sections an underscore sorts as a space.
        entries.sort(Comparator.comparing((String[] e) -> code.equals("ec") ? e[0].replace('_', ' ').toUpperCase() : e[0].toUpperCase()));
        List<List<String[]>> pages = new ArrayList<>();
        int start = 0;
        // Each size takes the next run of entries: for "ec 12 12" and 30 entries, the pages hold
        // 0-11, 12-23 and 24-29. Sizes that add up to more than the entry count make subList
        // throw.
        for (int i = 1; i < name.length; i++) pages.add(entries.subList(start, start += Integer.parseInt(name[i])));
        pages.add(entries.subList(start, entries.size()));
        // The .def file holds the page count, then each page's last headword.
        StringBuilder def = new StringBuilder().append(pages.size()).append('\n');
        for (int page = 0; page < pages.size(); page++) {
            List<String[]> list = pages.get(page);
            def.append(list.get(list.size() - 1)[0]).append('\n');
            StringBuilder keys = new StringBuilder().append(list.size()).append('\n');
            String file = code + page + ".t";
            // Each page has one XOR byte, derived from its file name: "ec0.t" sums 101 + 99 + 48 +
            // 46 + 116 = 410, and 410 % 255 = 155.
            int key = file.chars().sum() % 255;
            ByteArrayOutputStream bodies = new ByteArrayOutputStream();
            for (String[] entry : list) {
                keys.append(entry[0]).append('\n');
                String body = entry[1];
                // Both characters mark tokens, so a body may not contain them before substitution.
                if (body.indexOf('{') >= 0 || body.indexOf('#') >= 0) throw new Exception("'{' or '#' in " + entry[0]);
                for (Map.Entry<String, String> token : tokens.entrySet())
                    body = body.replace(token.getValue(), "{" + token.getKey() + (token.getKey().length() == 2 ? "#" : ""));
                byte[] bytes = big5(body);
                if (bytes.length == 0 || ((bytes[0] ^ key) & 0xFF) == 0) throw new Exception("body cannot start a record: " + entry[0]);
                for (byte b : bytes) {
                    bodies.write(b ^ key);
                    // A zero byte after XOR is written twice, so a single zero, written after each
                    // body, ends a record.
                    if (((b ^ key) & 0xFF) == 0) bodies.write(0);
                }
                bodies.write(0);
            }
            write("db/" + code + page + ".k", big5(keys.toString()));
            write("db/" + file, bodies.toByteArray());
        }
        write("db/" + code + ".def", big5(def.toString()));
    }

    static void blank(String path, int width, int height) throws Exception {
        Files.createDirectories(RES.resolve(path).getParent());
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", RES.resolve(path).toFile());
    }

    static void write(String path, byte[] data) throws Exception {
        Files.createDirectories(RES.resolve(path).getParent());
        Files.write(RES.resolve(path), data);
    }
}
