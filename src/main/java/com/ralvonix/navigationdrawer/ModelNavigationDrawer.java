/*
 * Public mutable pair of a title and an int icon id.
 */
package com.ralvonix.navigationdrawer;

public class ModelNavigationDrawer {
	public String title;	
	public int iconId;
}
