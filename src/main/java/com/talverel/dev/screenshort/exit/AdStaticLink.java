/*
 * Plain data holder that pairs an ad's name with its link string.
 */
package com.talverel.dev.screenshort.exit;

public class AdStaticLink {
	public String ad_name = "";
	public String ad_link = "";
}
