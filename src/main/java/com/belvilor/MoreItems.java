/*
 * Pairs a menu label with the icon resource passed to Glide.
 */
package com.belvilor;

public class MoreItems {
    public String itemName;
    public int itemIcon;

}
