/*
 * Stand-in for the MrSID SDK's level arithmetic (see MrSidImageReader): magnification 1 is level
 * 0, each level halves (positive) or doubles (negative) it.
 */
package com.mrsid;

public final class LTIUtils {

	private LTIUtils() {
	}

	public static int magToLevel(double mag) {
		return (int) Math.round(-Math.log(mag) / Math.log(2.0));
	}

	public static double levelToMag(int level) {
		return Math.pow(2.0, -level);
	}
}
