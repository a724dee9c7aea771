/*
 * Fills six sequences of drawable resource IDs for the home tabs: a single static method gives
 * FAVORITE, CARTOON, MUSIC, STUDY, DISCOVER and ART each a new list, in the order the IDs are
 * added. The lists are stored on the Constants.HomeTab constants themselves rather than returned,
 * so any code that later reads iconAnimationDrawableList sees these contents only if this method
 * has already run. Each block replaces the tab's previous list rather than adding to it, so
 * calling the method again rebuilds the same contents instead of doubling them. The blocks write
 * to separate fields, so their order does not affect the result.
 */
package com.fenvero.ahakids.util;

import com.fenvero.ahakids.R;
import com.fenvero.ahakids.base.Constants;

import java.util.ArrayList;

/**
 * Holds no state of its own; everything it builds is written into static fields reached through
 * Constants.HomeTab, so the lists are shared by all code in the process that reads those
 * constants.
 */
public class HomeCategoryTabUtil {

    /**
     * Runs six blocks of the same shape, one per tab: assign a fresh ArrayList to the tab's field,
     * then add that tab's numbered drawables from 1 upward. The order of the add calls is the
     * order of the list, so element i holds the drawable whose name ends in i + 1; for example
     * tab_favorite1 lands at index 0 and tab_favorite30 at index 29. No step reads input or checks
     * anything, so every call produces identical lists.
     */
    public static void fillHomeTabFrameAnimList(){
        // Assigning before adding means the field refers to the new list at once, and the list
        // grows in place through the following adds, reaching its full size only when the block
        // ends. Any list the field held before is dropped here, not cleared, so code still holding
        // the old reference keeps its old contents.
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList = new ArrayList();
        // The list is a raw ArrayList, so each int resource ID from R.drawable is autoboxed to an
        // Integer when added; readers get Integer objects back and must cast or unbox them. This
        // entry sits at index 0 of the FAVORITE list.
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite1 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite2 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite3 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite4 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite5 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite6 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite7 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite8 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite9 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite10 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite11 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite12 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite13 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite14 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite15 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite16 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite17 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite18 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite19 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite20 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite21 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite22 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite23 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite24 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite25 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite26 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite27 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite28 );
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite29 );
        // Last FAVORITE entry, giving a size of 30. Removing or reordering any line in this block
        // shifts every later entry by one position, so code that looks up a frame by index sees a
        // different drawable.
        Constants.HomeTab.FAVORITE.iconAnimationDrawableList.add( R.drawable.tab_favorite30 );

        // CARTOON follows the same pattern but has 31 entries, one more than FAVORITE, so the tabs
        // do not share a common length. Code stepping through these lists needs each list's own
        // size() rather than a single fixed count.
        Constants.HomeTab.CARTOON.iconAnimationDrawableList = new ArrayList();
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon1 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon2 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon3 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon4 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon5 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon6 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon7 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon8 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon9 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon10 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon11 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon12 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon13 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon14 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon15 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon16 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon17 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon18 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon19 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon20 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon21 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon22 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon23 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon24 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon25 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon26 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon27 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon28 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon29 );
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon30 );
        // tab_cartoon31 ends the CARTOON list at index 30, the 31st entry.
        Constants.HomeTab.CARTOON.iconAnimationDrawableList.add( R.drawable.tab_cartoon31 );

        // MUSIC is the shortest list built here, with 26 entries. Like the others it starts from a
        // new empty list, so its size depends only on the adds that follow.
        Constants.HomeTab.MUSIC.iconAnimationDrawableList = new ArrayList();
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music1 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music2 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music3 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music4 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music5 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music6 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music7 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music8 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music9 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music10 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music11 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music12 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music13 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music14 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music15 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music16 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music17 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music18 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music19 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music20 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music21 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music22 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music23 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music24 );
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music25 );
        // tab_music26 sits at index 25 and is the last MUSIC entry; a loop bounded by the FAVORITE
        // or CARTOON length would step past its end.
        Constants.HomeTab.MUSIC.iconAnimationDrawableList.add( R.drawable.tab_music26 );

        // STUDY gets 28 entries, running from tab_study1 at index 0 through tab_study28 at index
        // 27. Adding a frame means appending one line here with the next number, and the list size
        // grows by one with no other change in this method.
        Constants.HomeTab.STUDY.iconAnimationDrawableList = new ArrayList();
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study1 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study2 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study3 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study4 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study5 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study6 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study7 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study8 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study9 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study10 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study11 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study12 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study13 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study14 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study15 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study16 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study17 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study18 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study19 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study20 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study21 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study22 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study23 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study24 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study25 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study26 );
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study27 );
        // Final STUDY entry, index 27; 115 IDs have now been added across the four lists built so
        // far (30 + 31 + 26 + 28).
        Constants.HomeTab.STUDY.iconAnimationDrawableList.add( R.drawable.tab_study28 );

        // DISCOVER has 30 entries, the same length as FAVORITE; of the six lists built here only
        // these two share a size, so equal lengths cannot be assumed for any other pair.
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList = new ArrayList();
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover1 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover2 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover3 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover4 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover5 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover6 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover7 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover8 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover9 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover10 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover11 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover12 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover13 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover14 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover15 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover16 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover17 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover18 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover19 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover20 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover21 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover22 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover23 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover24 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover25 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover26 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover27 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover28 );
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover29 );
        // tab_discover30 at index 29 completes DISCOVER, bringing the running total of added IDs
        // to 145.
        Constants.HomeTab.DISCOVER.iconAnimationDrawableList.add( R.drawable.tab_discover30 );

        // ART is built last and is the longest, with 33 entries. Because each block writes only to
        // its own tab's field, moving this block earlier or later would not change any list's
        // contents.
        Constants.HomeTab.ART.iconAnimationDrawableList = new ArrayList();
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art1 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art2 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art3 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art4 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art5 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art6 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art7 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art8 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art9 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art10 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art11 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art12 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art13 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art14 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art15 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art16 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art17 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art18 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art19 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art20 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art21 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art22 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art23 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art24 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art25 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art26 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art27 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art28 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art29 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art30 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art31 );
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art32 );
        // tab_art33 at index 32 completes the last list. Once this line runs, all six fields hold
        // fully populated lists with 178 IDs in total (30 + 31 + 26 + 28 + 30 + 33), and the
        // method returns without further work.
        Constants.HomeTab.ART.iconAnimationDrawableList.add( R.drawable.tab_art33 );
    }
}
