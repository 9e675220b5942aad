/*
 * Draws phonetic strings with glyphs cut from one image strip, wrapping lines between the left and
 * right edges. measurePhonetic repeats the same wrapping without drawing and reports where the
 * text ends. Each character's position in a fixed lookup string picks a slice of the strip.
 * Characters not in that string are skipped.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PhoneticRenderer {
	private static final int lineHeight;
	private static char slash;
	private static Image im;
	private static final short[] glyphOffsets;
	
	static {
		lineHeight = Font.getDefaultFont().getHeight() + 1;
		slash = '/';
		// Glyph k spans x from glyphOffsets[k] to glyphOffsets[k+1], so the table needs one entry
		// beyond the last lookup character.
		glyphOffsets = new short[] { 0, 7, 13, 20, 26, 31, 37, 43, 47, 52, 59, 63, 71, 77, 83, 89, 93, 98, 104, 111, 117, 125, 131, 133, 135, 142, 149, 157, 165, 171, 177, 183, 187, 193, 199, 206, 211, 217, 221, 228, 234, 241, 247, 253, 257, 263, 267, 273, 279, 286, 290, 294, 312, 333, 349, 355, 355, 378, 385, 391, 397, 403, 412, 418, 422, 427, 430, 438 };
		PhoneticRenderer.im = loadImage();
	}
	
	private static Image loadImage() {
		try {
			// If reading fails or memory runs out, a message is printed and im stays null.
			if (PhoneticRenderer.im == null) {
				PhoneticRenderer.im = Image.createImage("/res/ui/phonetic.png");
			}
		}
		catch (IOException ex) {
			System.out.println("Error: can not read phonetic.png");
		}
		catch (OutOfMemoryError e) {
			System.out.println(e.getMessage());
		}
		return PhoneticRenderer.im;
	}
	
	public static final void drawPhonetic(final Graphics g, final String phonetic, int x, int line, final int left, final int right) {
		if (phonetic.length() < 1) {
			return;
		}
		final int color = g.getColor();
		final int length = phonetic.length();
		final int clipWidth = g.getClipWidth();
		final int clipHeight = g.getClipHeight();
		g.setColor(0);
		// Rows are lineHeight apart with a 2-pixel top margin. The slashes are drawn 2 pixels
		// higher with anchor 20, which is TOP | LEFT.
		int y = PhoneticRenderer.lineHeight * line + 2;
		final int charWidth = Font.getDefaultFont().charWidth('/');
		int penX;
		if (x + charWidth > right) {
			x = left;
			y += PhoneticRenderer.lineHeight;
		}
		// The opening and closing slashes are drawn only when the text has no ~, ! or @.
		if (phonetic.indexOf('~') == -1 && phonetic.indexOf('!') == -1 && phonetic.indexOf('@') == -1) {
			g.drawChar('/', x, y - 2, 20);
		}
		penX = x + charWidth;
		for (int i = 0; i < length; ++i) {
			final int index;
			if ((index = "abdefghijklmnoprstuvwz34ABCDEFGINOPQRSUVWZH#$%&KXL+~!@;\u91cd\u8bfb\u5904\u8d66\u86c0-\u86af\u86c6()\u559c\u86b1".indexOf(phonetic.charAt(i))) != -1) {
				final int glyphWidth = PhoneticRenderer.glyphOffsets[index + 1] - PhoneticRenderer.glyphOffsets[index];
				// Wraps before a glyph that would cross right. For example, with right 100, penX
				// 95 and a 7-wide glyph, 102 > 100 moves the pen to left on the next row.
				if (penX + glyphWidth > right) {
					penX = left;
					y += PhoneticRenderer.lineHeight;
				}
				// Clipping to the glyph's cell and drawing the whole strip shifted left by the
				// slice start shows only that slice.
				g.setClip(penX, y, glyphWidth, PhoneticRenderer.lineHeight);
				g.drawImage(PhoneticRenderer.im, penX - PhoneticRenderer.glyphOffsets[index], y, 20);
				penX += glyphWidth;
			}
		}
		// Resets the clip to the origin with the saved width and height.
		g.setClip(0, 0, clipWidth, clipHeight);
		if (penX + Font.getDefaultFont().charWidth(PhoneticRenderer.slash) > right) {
			penX = left;
			y += PhoneticRenderer.lineHeight;
		}
		if (phonetic.indexOf('~') == -1 && phonetic.indexOf('!') == -1 && phonetic.indexOf('@') == -1) {
			g.drawChar(PhoneticRenderer.slash, penX, y - 2, 20);
		}
		g.setColor(color);
	}
	
	public static final LinePosition measurePhonetic(final String s, int x, int intLine, final int left, final int right) {
		final int length = s.length();
		final int charWidth = Font.getDefaultFont().charWidth('/');
		if (x + charWidth > right) {
			x = left;
			++intLine;
		}
		int penX = x + charWidth;
		for (int i = 0; i < length; ++i) {
			final int index;
			if ((index = "abdefghijklmnoprstuvwz34ABCDEFGINOPQRSUVWZH#$%&KXL+~!@;\u91cd\u8bfb\u5904\u8d66\u86c0-\u86af\u86c6()\u559c\u86b1".indexOf(s.charAt(i))) != -1) {
				final int glyphWidth = PhoneticRenderer.glyphOffsets[index + 1] - PhoneticRenderer.glyphOffsets[index];
				if (penX + glyphWidth > right) {
					penX = left;
					++intLine;
				}
				penX += glyphWidth;
			}
		}
		final int charWidth2 = Font.getDefaultFont().charWidth(PhoneticRenderer.slash);
		if (penX + charWidth2 > right) {
			penX = left;
			++intLine;
		}
		final LinePosition end;
		(end = new LinePosition()).set((short)(penX + charWidth2), (short)(byte)intLine);
		return end;
	}
}
