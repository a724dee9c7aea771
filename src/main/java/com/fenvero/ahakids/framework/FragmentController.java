/*
 * Static helpers that wrap support FragmentManager transactions for adding, replacing, removing,
 * showing and hiding fragments and dialogs. Every commit uses commitAllowingStateLoss, so a commit
 * made after state is saved does not throw, but that change may be lost on restore. Fragments are
 * tagged with their simple class name. addFragment also uses that name for the back-stack entry,
 * which removeFragment relies on when it pops. Only some helpers call executePendingTransactions,
 * so the others apply their change later, not by the time they return.
 */
package com.fenvero.ahakids.framework;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.fenvero.ahakids.base.BaseActivity;
import com.fenvero.ahakids.util.LogUtil;

public class FragmentController {


    /**
     * 装载Fragment,Window
     */
    public static void initFragment(BaseActivity baseActivity, Fragment fragment) {
        // android.R.id.content is the activity's root content view.
        initFragment(baseActivity, fragment, android.R.id.content);
    }


    /**
     * 装载Fragment，基于parentId的ViewGroup
     */
    public static void initFragment(BaseActivity baseActivity, Fragment fragment, Integer parentId) {
        // A finishing or null activity is skipped silently.
        if (baseActivity != null && !baseActivity.isFinishing()) {
            FragmentManager fm = baseActivity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The tag is the simple class name, so two instances of one class share a tag.
            ft.replace(parentId, fragment, fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            // Runs the commit now, so the fragment is attached when this returns.
            fm.executePendingTransactions();
        }
    }


    /**
     * 追加Fragment,Window
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment) {
        addFragment(fragmentManager, fragment, android.R.id.content);
    }


    /**
     * 追加Fragment，基于parentId的ViewGroup
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, Integer parentId) {
        if (fragmentManager == null || fragmentManager.isDestroyed()){
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The fragment now in the container is hidden, not removed, so it keeps its state and
        // shows again when this back-stack entry is popped.
        Fragment last = fragmentManager.findFragmentById(parentId);
        if(last != null){
            ft.hide(last);
        }
        ft.add(parentId, fragment, fragment.getClass().getSimpleName());
        // The entry name equals the tag, so pressing back undoes both the hide and the add.
        ft.addToBackStack(fragment.getClass().getSimpleName());
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }


    /**
     * 替换Fragment,Window
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment) {
        replaceFragment(fragmentManager, fragment, android.R.id.content);
    }


    /**
     * 替换Fragment，基于parentId的ViewGroup
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, Integer parentId) {
        if (fragmentManager == null || fragmentManager.isDestroyed()){
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(parentId, fragment, fragment.getClass().getSimpleName());
        // No back-stack entry and no immediate execution, so the swap happens later and back does
        // not undo it.
        ft.commitAllowingStateLoss();
    }



    /**
     * 移除Fragment,基于Fragment
     */
    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {

        if (fragmentManager == null || fragmentManager.isDestroyed()){
            return;
        }
        final String tag = fragment.getTag();
        try {
            // INCLUSIVE pops this entry and every entry above it. This only matches fragments
            // whose back-stack name is their tag, as addFragment sets; one that is on no entry is
            // removed directly.
            if (fragmentManager.findFragmentByTag(tag) != null
                    && !fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        } catch (Exception e){
            LogUtil.logError("", e);
            // If the pop throws, the fragment is removed with a plain transaction, and a failure
            // there is only logged.
            try {
                final FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }catch (Exception ex){
                LogUtil.logError("", ex);
            }

        }

    }



    /**
     * 移除Fragment，基于Fragment tag
     */
    public static void removeFragment(FragmentManager fragmentManager, String tag) {

        if (fragmentManager == null || fragmentManager.isDestroyed() || TextUtils.isEmpty(tag)){
            return;
        }

        final Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if(fragment != null) {
            try {
                // popBackStack only queues the pop; the removal queued after it runs with it in
                // executePendingTransactions.
                fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }catch (Exception e){
                LogUtil.logError("", e);
            }
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        // A second lookup removes any fragment still holding the tag after the first pass, for
        // example another instance of the same class.
        final Fragment frgmt = fragmentManager.findFragmentByTag(tag);
        if(frgmt != null && !frgmt.isDetached()) {
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(frgmt);
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }



    /**
     * 显示Fragment
     *
     * @param fragmentManager  管理器
     * @param showFragment     将要显示的fragment
     * @param layoutID         加载在哪个布局id
     * @param enterAnim        进入动画
     * @param exitAnim         退出动画
     */
    public static void showFragment(FragmentManager fragmentManager, Fragment showFragment, Integer layoutID, int enterAnim, int exitAnim) {

        FragmentTransaction ft = fragmentManager.beginTransaction();

        // A value of 0 or below means no animation. exitAnim is played as the pop-exit animation.
        if (enterAnim > 0 || exitAnim > 0) {
            ft.setCustomAnimations(enterAnim, -1, -1, exitAnim);
        }

        // Added only once, so a later call just shows the fragment that is already there.
        if (showFragment != null && !showFragment.isAdded()) {
            ft.add(layoutID, showFragment, showFragment.getClass().getSimpleName());
        }

        ft.show(showFragment).commitAllowingStateLoss();
    }



    /**
     * 显示Fragment
     *
     * @param fragmentManager  管理器
     * @param showFragment     将要显示的fragment
     * @param layoutID         加载在哪个布局
     */
    public static void showFragment(FragmentManager fragmentManager, Fragment showFragment, Integer layoutID) {
        // Passing -1 for both means no custom animation is set.
        showFragment(fragmentManager, showFragment, layoutID, -1, -1);
    }



    /**
     * 显示DialogFragment
     */
    public static void showDialogFragment(FragmentManager fragmentManager, DialogFragment dialog) {
        // Added without a container, so it shows as a dialog, tagged with its class name for
        // hideDialogFragment to find.
        fragmentManager.beginTransaction().add(dialog, dialog.getClass().getSimpleName()).commitAllowingStateLoss();
    }



    /**
     * 隐藏Fragment
     *
     * @param fragmentManager   管理器
     * @param hideFragment      将要隐藏的fragment
     */
    public static void hideFragment(FragmentManager fragmentManager, Fragment hideFragment) {
        // The transaction is committed only if the fragment is added; otherwise it is dropped
        // unused.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (hideFragment != null && hideFragment.isAdded()) {
            ft.hide(hideFragment).commitAllowingStateLoss();
        }
    }



    /**
     * 隐藏DialogFragment
     */
    public static void hideDialogFragment(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // Only a DialogFragment is dismissed; other fragments under the tag are left alone.
        if (fragment != null && fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

}
