/* Stand-in for MaterialDrawer's PrimaryDrawerItem: a main drawer entry. */
package com.mikepenz.materialdrawer.model;

public class PrimaryDrawerItem extends BaseDrawerItem<PrimaryDrawerItem> { }
