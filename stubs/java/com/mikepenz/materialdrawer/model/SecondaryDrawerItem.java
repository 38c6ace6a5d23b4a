/* Stand-in for MaterialDrawer's SecondaryDrawerItem: a secondary drawer entry. */
package com.mikepenz.materialdrawer.model;

public class SecondaryDrawerItem extends BaseDrawerItem<SecondaryDrawerItem> { }
