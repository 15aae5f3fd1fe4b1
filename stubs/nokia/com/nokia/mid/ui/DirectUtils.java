package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the Nokia UI API's DirectUtils, which no registry serves. Its DirectGraphics draws
 * through MIDP 2.0's Graphics.drawRegion.
 */
public final class DirectUtils {

	private DirectUtils() {
	}

	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void drawImage(final Image img, final int x, final int y, final int anchor, final int manipulation) {
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform(manipulation), x, y, anchor);
			}
		};
	}

	// Sprite's rotations are clockwise, Nokia's counter-clockwise.
	static int transform(final int manipulation) {
		switch (manipulation) {
		case 90:
			return Sprite.TRANS_ROT270;
		case 180:
			return Sprite.TRANS_ROT180;
		case 270:
			return Sprite.TRANS_ROT90;
		case 8192:
			return Sprite.TRANS_MIRROR;
		case 16384:
			return Sprite.TRANS_MIRROR_ROT180;
		// Combined flags draw untransformed; Nokia applies them.
		default:
			return Sprite.TRANS_NONE;
		}
	}
}
