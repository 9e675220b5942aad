/*
 * Loads lookup tables from bundled resources, and offers helpers that read a resource as bytes or
 * as Big5 text and that swap spaces with underscores. The constructor picks a loader by the static
 * dbMode. Mode 2 fills the two static tables from e.cde and e.bts, and any other mode fills the
 * per-instance encodeTable from e.bt. After either branch it creates the IndexTable in manager and
 * loads entry 0, so constructing the object also performs that load.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import src.XDict;

public final class DictionaryData {
    private short[][] encodeTable; // e.bt
    private static byte[][] shapeTable; // e.bts
    private static short[][] matrixTable; // e.cde
    private static short escapeCode = 257;
    public IndexTable manager;
    private static int dbMode = 1;

    public DictionaryData() {
        if (dbMode == 2) {
            String encodePath = "/res/db/e.cde";
            InputStream matrixStream = null;
            matrixStream = this.getClass().getResourceAsStream(encodePath);
            try {
                // Each of the 256 rows holds 257 little-endian shorts, so a whole row is read as
                // one 514-byte block and then split into shorts.
                matrixTable = new short[256][257];
                byte[] bytes = new byte[514];
                for (int i = 0; i < matrixTable.length; i++) {
                    short[] table = matrixTable[i];
                    matrixStream.read(bytes, 0, bytes.length);
                    for (int j = 0; j < table.length; j++) {
                        // Byte 2j is the low half and byte 2j+1 the high half: bytes 0x34 then
                        // 0x12 give 0x1234. The high byte is not masked, so its sign bits spread
                        // through the upper int bits, but the cast to short cuts them off again.
                        int upper = bytes[1 + (j << 1)] << 8;
                        int lower = bytes[0 + (j << 1)] & 255;
                        table[j] = (short) (upper | lower);
                    }
                }
                matrixStream.close();
            } catch (IOException ex) {}
            InputStream shapeStream = this.getClass().getResourceAsStream("/res/db/e.bts");
            try {
                // The table has 256 rows of 128 raw bytes, and each row is read straight into its
                // own array.
                shapeTable = new byte[256][128];
                for (int k = 0; k < shapeTable.length; k++) {
                    shapeStream.read(shapeTable[k], 0, shapeTable[k].length);
                }
                shapeStream.close();
            } catch (IOException ex) {}
        } else {
            short[] entry;
            int l;
            // The table has 514 entries of two little-endian shorts each, four bytes per entry, so
            // e.bt must hold at least 2056 bytes.
            this.encodeTable = new short[514][2];
            String tablePath = "/res/db/e.bt";
            byte[] tableBytes = DictionaryData.readResource(tablePath, 10, 30);
            for (l = 0; l < this.encodeTable.length; l++) {
                entry = this.encodeTable[l];
                // Both halves are masked to 0..255 before they are combined: bytes 0xFF then 0x7F
                // at offsets 0 and 1 give 0x7FFF.
                entry[0] = (short) (((tableBytes[1 + l * 4] & 255) << 8) + (tableBytes[0 + l * 4] & 255));
                entry[1] = (short) (((tableBytes[3 + l * 4] & 255) << 8) + (tableBytes[2 + l * 4] & 255));
            }
        }
        this.manager = new IndexTable();
        this.manager.load(0);
        Big5Decoder decoder = new Big5Decoder();
    }

    /**
     * Replaces every space with an underscore and keeps all other characters, so "big cat" becomes
     * "big_cat".
     */
    public static final String encodeSpaces(String source_in) {
        StringBuffer encoded;
        encoded = new StringBuffer();
        int i = 0;
        for (; i < source_in.length(); i++) {
            if (source_in.charAt(i) == 32) {
                encoded.append('_');
                continue;
            }
            encoded.append(source_in.charAt(i));
        }
        return encoded.toString();
    }

    /**
     * Undoes encodeSpaces, but first drops carriage returns and literal spaces, so only
     * underscores come back as spaces: "a_b c\r" becomes "a bc".
     */
    public static final String decodeSpaces(String encoded_in) {
        StringBuffer decoded = new StringBuffer();
        int i = 0;
        for (; i < encoded_in.length(); i++) {
            if (encoded_in.charAt(i) == 13 || encoded_in.charAt(i) == 32) {
                continue;
            }
            if (encoded_in.charAt(i) == 95) {
                decoded.append(' ');
                continue;
            }
            decoded.append(encoded_in.charAt(i));
        }
        return decoded.toString();
    }

    /**
     * A whole resource of Big5 text, decoded.
     */
    public static final String readText(String path_in) {
        byte[] data = readResource(path_in, -1, -1);
        char[] text = new char[data.length];
        // The char buffer has one slot per byte, and the count that the decoder returns sets the
        // string's length.
        return new String(text, 0, new Big5Decoder().decode(data, data.length, text, 0));
    }

    /**
     * Returns null when the resource is absent or when a read throws an IOException. Otherwise it
     * returns the resource's full byte content.
     */
    public static final byte[] readResource(String path_in, int n, int step) {
        InputStream input = XDict.getInstance().getClass().getResourceAsStream(path_in);
        if (input == null) return null;
        byte[] data = null;
        try {
            // available() can be smaller than the whole resource, so the stream is read to its
            // end, in chunks of at most 1024 bytes.
            ByteArrayOutputStream out = new ByteArrayOutputStream(input.available());
            byte[] chunk = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(chunk, 0, chunk.length)) != -1) {
                out.write(chunk, 0, bytesRead);
            }
            input.close();
            data = out.toByteArray();
            return data;
        } catch (IOException ex) {
        }
        return data;
    }
    
    
}
