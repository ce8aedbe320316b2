/*
 * Loads four typefaces from the app's asset fonts folder into public static fields, which stay
 * null until initFont runs; Main.onCreate calls it before setting its layout, so they are set
 * before any page is built.
 */
package com.rendatro.cld;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

public class Font
{
	public static Typeface ROBOTO_REGULAR, ROBOTO_ITALIC, ROBOTO_MEDIUM, ROBOTO_BOLD;

	private static final String ROBOTO_REGULAR_N = "fonts/Roboto-Regular.ttf";
	private static final String ROBOTO_REGULAR_I = "fonts/Roboto-Italic.ttf";
	private static final String ROBOTO_REGULAR_MEDIUM = "fonts/Roboto-Medium.ttf";
	private static final String ROBOTO_REGULAR_B = "fonts/Roboto-Bold.ttf";

	public static void initFont(Context ctx)
	{
		AssetManager assetsManager = ctx.getAssets();

		ROBOTO_REGULAR = Typeface.createFromAsset(assetsManager, ROBOTO_REGULAR_N);
		ROBOTO_ITALIC = Typeface.createFromAsset(assetsManager, ROBOTO_REGULAR_I);
		ROBOTO_BOLD = Typeface.createFromAsset(assetsManager, ROBOTO_REGULAR_B);
		ROBOTO_MEDIUM = Typeface.createFromAsset(assetsManager, ROBOTO_REGULAR_MEDIUM);
	}
}
