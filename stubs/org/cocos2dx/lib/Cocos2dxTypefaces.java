/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxTypefaces: the Typeface of a .ttf given as a file
 * path or an asset name. A missing font throws.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

public class Cocos2dxTypefaces {
	public static Typeface get(Context context, String path) {
		File file = new File(path);
		if (file.isFile()) {
			return Typeface.createFromFile(file);
		}
		return Typeface.createFromAsset(context.getAssets(), path);
	}
}
