package com.fenvero.ahakids.model;

import com.fenvero.ahakids.net.business.base.BusinessBean;

import java.util.List;

/**
 * One home tab: its id, name and static icon, the frames of its selected animation, and the
 * inclusive [first, last] index range of its videos in the home list (null when it has none).
 */
public class HomeTabModel extends BusinessBean {

    public String id;
    public String name;
    public int icon;

    public int[] tabPositionRangeInDataset;

    public List<Integer> iconAnimationDrawableList;

    public HomeTabModel(String id, String name, int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }
}
