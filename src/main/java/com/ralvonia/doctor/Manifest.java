package com.ralvonia.doctor;

/**
 * Permission name constants. MIPUSH_RECEIVE and h2hdoctor use the com.ralvonia.h2hdoctor name, not
 * com.ralvonia.doctor.
 */
public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.ralvonia.doctor.permission.C2D_MESSAGE";

		public static final String MIPUSH_RECEIVE="com.ralvonia.h2hdoctor.permission.MIPUSH_RECEIVE";

		public static final String doctor="getui.permission.GetuiService.com.ralvonia.doctor";

		public static final String h2hdoctor="getui.permission.GetuiService.com.ralvonia.h2hdoctor";
	}
}
