package aym.util;

/**
 * Hard-coded values. Nothing here ties them to the build, so they must be kept in step by hand
 * whenever resources are added, removed or renamed.
 */
public final class ResourceIds {

	/**
	 * Left empty; no attribute IDs are defined.
	 */
	public static final class Attr {
	}

	/**
	 * Each group uses its own run of consecutive numbers, listed here out of numeric order. For
	 * example, drawables span 2130837504 to 2130837507, and ic_launcher is the last.
	 */
	public static final class Drawable2 {
		public static final int adddata_toast_bg = 2130837504;
		public static final int ic_launcher = 2130837507;
		public static final int ic_pulltorefresh_arrow = 2130837505;
		public static final int pull_to_refresh_header_background = 2130837506;
	}

	public static final class Dimen {
		public static final int activity_horizontal_margin = 2131099648;
		public static final int activity_vertical_margin = 2131099649;
	}

	public static final class Id {
		public static final int pull_to_refresh_header = 2131034112;
		public static final int pull_to_refresh_image = 2131034114;
		public static final int pull_to_refresh_progress = 2131034113;
		public static final int pull_to_refresh_text = 2131034115;
		public static final int pull_to_refresh_updated_at = 2131034116;
	}

	public static final class Layout {
		public static final int pull_to_refresh_header = 2130903040;
		public static final int view_upanddownloadview = 2130903041;
	}

	/**
	 * The 19 strings take every value from 2130968576 to 2130968594 exactly once, so a new entry
	 * needs an unused value.
	 */
	public static final class Strings {
		public static final int app_name = 2130968594;
		public static final int pull_to_refresh_pull_label = 2130968589;
		public static final int pull_to_refresh_refreshing_label = 2130968591;
		public static final int pull_to_refresh_release_label = 2130968590;
		public static final int pull_to_refresh_tap_label = 2130968592;
		public static final int text_cancel = 2130968576;
		public static final int text_downLoad_SDcardMemory_downloadedError = 2130968586;
		public static final int text_downLoad_background = 2130968581;
		public static final int text_downLoad_nosdcard = 2130968583;
		public static final int text_downLoad_queue_error = 2130968584;
		public static final int text_downLoad_queue_stop = 2130968585;
		public static final int text_downLoad_stop = 2130968582;
		public static final int text_downLoaded = 2130968580;
		public static final int text_downLoaded_doOpen = 2130968587;
		public static final int text_downLoaded_open = 2130968588;
		public static final int text_downLoadedfinish = 2130968579;
		public static final int text_loadingdata = 2130968578;
		public static final int text_openFlie_error = 2130968593;
		public static final int text_tips = 2130968577;
	}

	public static final class Style {
		public static final int AppBaseTheme = 2131165184;
		public static final int AppTheme = 2131165185;
	}
}
