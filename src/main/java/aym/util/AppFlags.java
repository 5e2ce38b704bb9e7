package aym.util;

public final class AppFlags {
	
	/**
	 * A compile-time constant: callers inline it, so they must be recompiled after it changes.
	 */
	public static final boolean debugEnabled = true;
	
}
