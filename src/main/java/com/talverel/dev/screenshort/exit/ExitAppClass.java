/*
 * Plain data holder for an app's name, package name and icon URL strings.
 */
package com.talverel.dev.screenshort.exit;

public class ExitAppClass {

	public String app_name = "";
	public String app_pakage_name = "";
	public String app_icon_url = "";
}
