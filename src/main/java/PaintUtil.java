/*
 * Draws a column of menu images with a marker beside the chosen one, and draws a scrolling window
 * of pre-wrapped text lines. drawWrappedLines takes the caller's list of line-end offsets into the
 * text and returns a code for the scroll position it used, so the caller can decide which scroll
 * indicators to show.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class PaintUtil {

	public static final void drawMarkedImages(final Graphics g, final Image[] images, final int left_x, final int top_y, final byte mark,
			Image markImage, final int height_p_item) {

		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		for (int i = 0; i < images.length; i++) {
			// mark is 1-based, so mark 1 tags the first image and 0 tags none; anchor 20 is
			// TOP|LEFT.
			if (i == mark - 1) {
				// マークしてる
				g.drawImage(images[i], left_x, top_y + i * height_p_item, 20);
				// Anchor 17 is TOP|HCENTER, so the marker is centred 10 px left of the image's
				// edge and 3 px lower.
				g.drawImage(markImage, left_x - 10, 3 + top_y + i * height_p_item, 17);
			} else {
				//マークしてない
				g.drawImage(images[i], left_x, top_y + i * height_p_item, 20);
			}

		}
	}

	public static final byte drawWrappedLines(final Graphics g, final Vector lineIndex, final String buff, final int x, final int y, final int x1,
			final int y1, final byte height_p_line, final int left_x, final int top_y, int start_line, final int line_limit) {

		int endLine, firstLine, result;
		endLine = start_line + line_limit;
		firstLine = start_line;
		result = 0;

		//総ラインが見える範囲  上を隠す必要がない UP 表示しない	DOWN 表示しない
		if (lineIndex.size() <= line_limit) {
			endLine = lineIndex.size();
			firstLine = 0;
			result = 1;
		} else {
			if (endLine >= lineIndex.size()) {
				//総ラインのラストまで
				endLine = lineIndex.size();

				result = 8;
			} else if (start_line <= 0) {
				// 先頭から表示し直す
				firstLine = 0;
				start_line = 0;
				endLine = start_line + line_limit;

				result = 2;
			}
		}
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));

		for (int i = firstLine; i < endLine; i++) {

			// Each lineIndex entry is a line's end offset, so line i spans from the previous entry
			// up to its own; rows are placed relative to start_line.
			if (i == 0) {
				g.drawString(buff.substring(0, ((Integer) lineIndex.elementAt(i)).intValue()), left_x, top_y + (i - start_line) * height_p_line,
						Graphics.HCENTER | Graphics.TOP);
			} else {
				g.drawString(buff.substring(((Integer) lineIndex.elementAt(i - 1)).intValue(), ((Integer) lineIndex.elementAt(i)).intValue()),
						left_x, top_y + (i - start_line) * height_p_line, Graphics.HCENTER | Graphics.TOP);
			}
		}
		return (byte) result;
	}
}
