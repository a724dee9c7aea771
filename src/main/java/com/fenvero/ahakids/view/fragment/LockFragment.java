/*
 * Shows a lock screen that must be solved by typing digits. Four question words are picked at
 * random from a fixed table, and the on-screen keypad feeds digits into a list of answers. Each
 * key press or delete redraws the answer slots and, once every slot is filled, checks the answers.
 * A full correct entry calls the OnLockedListener; a wrong one shows a hint for two seconds,
 * shakes the answer row and clears the entry when the shake ends. The action-type argument chooses
 * which content block is shown and whether the close button is wired.
 */
package com.fenvero.ahakids.view.fragment;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvero.ahakids.R;
import com.fenvero.ahakids.listener.OnLockedListener;
import com.fenvero.ahakids.listener.OnRecyclerViewItemClickListener;
import com.fenvero.ahakids.model.LockWordModel;
import com.fenvero.ahakids.view.adapter.GridSpaceItemDecoration;
import com.fenvero.ahakids.view.adapter.LockRecyclerViewNumbersAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LockFragment extends Fragment {

    /**
     * Bundle key for the action type; any value other than ACTION_TYPE_ENTER_SETTING_CONSOLE,
     * including null, selects the watch-time-finish layout.
     */
    private static final String ARGUMENT_ACTION_TYPE = "argumentActionType";

    public static final String ACTION_TYPE_ENTER_SETTING_CONSOLE = "argumentActionTypeEnterSettingConsole";
    public static final String ACTION_TYPE_WATCH_TIME_FINISH = "argumentActionTypeWatchTimeFinish";

    private View contentView;
    private String actionType;
    private OnLockedListener onLockedListener;
    private List<TextView> lockQuestionTextViews;
    private List<TextView> lockAnswerTextViews;
    private List<String> currentLockAnswers;
    private List<LockWordModel> currentLockWordQuestions;
    private TextView tvInvalidPasswordHint;
    /**
     * Each model pairs a displayed question word with its digit answer. Entries 0 to 8 answer 1 to
     * 9 and entry 9 answers 0, an order the keypad builder depends on.
     */
    private LockWordModel[] lockWordModelArray = new LockWordModel[]{
            new LockWordModel("壹", "1"),
            new LockWordModel("贰", "2"),
            new LockWordModel("叁", "3"),
            new LockWordModel("肆", "4"),
            new LockWordModel("伍", "5"),
            new LockWordModel("陆", "6"),
            new LockWordModel("柒", "7"),
            new LockWordModel("捌", "8"),
            new LockWordModel("玖", "9"),
            new LockWordModel("零", "0")
    };

    /**
     * The handler holds the fragment only through a weak reference, so a delayed message left in
     * the queue does not keep the fragment alive.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Message code for hiding the invalid-password hint, sent with a two-second delay after a
     * wrong entry.
     */
    private static final int MESSAGE_HIDE_INVALID_PASSWORD_HINT = 0x20;

    public static LockFragment getInstance(String actionType) {
        LockFragment fragment = new LockFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_ACTION_TYPE, actionType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_lock, container, false);
        // initView must run before initData, because initData sizes the questions from the
        // question views that initView collects.
        initView();
        initData();
        return contentView;
    }

    private void initView() {
        actionType = getArguments().getString(ARGUMENT_ACTION_TYPE);
        if (TextUtils.equals(actionType, ACTION_TYPE_ENTER_SETTING_CONSOLE)) {
            contentView.findViewById(R.id.ll_lock_enter_setting_console_content_container).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.ll_lock_watch_time_finish_content_container).setVisibility(View.GONE);
            // Only the enter-setting-console variant gets a working close button; the other
            // variant has no exit here.
            contentView.findViewById(R.id.iv_lock_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            contentView.findViewById(R.id.ll_lock_watch_time_finish_content_container).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.ll_lock_enter_setting_console_content_container).setVisibility(View.GONE);
        }

        tvInvalidPasswordHint = contentView.findViewById(R.id.tv_lock_invalid_password_hint);

        // The number of question views, four here, sets how many questions initData picks and so
        // how many digits must be entered.
        lockQuestionTextViews = new ArrayList<>();
        lockQuestionTextViews.add(contentView.findViewById(R.id.tv_lock_question1));
        lockQuestionTextViews.add(contentView.findViewById(R.id.tv_lock_question2));
        lockQuestionTextViews.add(contentView.findViewById(R.id.tv_lock_question3));
        lockQuestionTextViews.add(contentView.findViewById(R.id.tv_lock_question4));

        // The answer views run parallel to the question views; progressNumberPassword indexes both
        // by the same position, so the two lists must have the same length.
        lockAnswerTextViews = new ArrayList<>();
        lockAnswerTextViews.add(contentView.findViewById(R.id.tv_lock_answer1));
        lockAnswerTextViews.add(contentView.findViewById(R.id.tv_lock_answer2));
        lockAnswerTextViews.add(contentView.findViewById(R.id.tv_lock_answer3));
        lockAnswerTextViews.add(contentView.findViewById(R.id.tv_lock_answer4));

        initKeyboardRecyclerView();
        contentView.findViewById(R.id.iv_lock_delete_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAnswerWord();
            }
        });
    }

    private void initKeyboardRecyclerView() {
        RecyclerView rvLockNumber = contentView.findViewById(R.id.recycler_view_lock_number);
        rvLockNumber.setHasFixedSize(true);
        rvLockNumber.setItemAnimator(null);
        // Three columns over twelve items give four rows: 1-2-3, 4-5-6, 7-8-9, then -1, 0, -1.
        int spanCount = 3;
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        rvLockNumber.setLayoutManager(layoutManager);
        rvLockNumber.addItemDecoration(new GridSpaceItemDecoration(spanCount, (int) getResources().getDimension(R.dimen.fab_margin), false));
        List<String> numbersDataSet = new ArrayList<>();
        numbersDataSet.add(lockWordModelArray[0].answer);
        numbersDataSet.add(lockWordModelArray[1].answer);
        numbersDataSet.add(lockWordModelArray[2].answer);
        numbersDataSet.add(lockWordModelArray[3].answer);
        numbersDataSet.add(lockWordModelArray[4].answer);
        numbersDataSet.add(lockWordModelArray[5].answer);
        numbersDataSet.add(lockWordModelArray[6].answer);
        numbersDataSet.add(lockWordModelArray[7].answer);
        numbersDataSet.add(lockWordModelArray[8].answer);
        // The "-1" entries fill the bottom row's outer cells, so 0 sits in the middle column under
        // 8.
        numbersDataSet.add("-1");
        numbersDataSet.add(lockWordModelArray[9].answer);
        numbersDataSet.add("-1");
        LockRecyclerViewNumbersAdapter lockRecyclerViewNumbersAdapter = new LockRecyclerViewNumbersAdapter(numbersDataSet);
        rvLockNumber.setAdapter(lockRecyclerViewNumbersAdapter);
        lockRecyclerViewNumbersAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(Object businessBean) {
                // The clicked item is taken as the key's digit string and appended as the next
                // answer.
                addAnswerWord((String) businessBean);
            }
        });
    }

    private void initData() {
        currentLockAnswers = new ArrayList<>();
        currentLockWordQuestions = new ArrayList<>();
        // Each position is drawn on its own, so a word can repeat. For example, draws 2, 2, 7, 0
        // show the words for 3, 3, 8 and 1, and the required entry is 3, 3, 8, 1.
        Random random = new Random();
        for (int i = 0; i < lockQuestionTextViews.size(); i++) {
            int position = random.nextInt(lockWordModelArray.length);
            currentLockWordQuestions.add(lockWordModelArray[position]);
            lockQuestionTextViews.get(i).setText(currentLockWordQuestions.get(i).question);
        }
    }

    private void addAnswerWord(String answer) {
        // The answer and question lists are null until initData runs, so input before that is
        // ignored.
        if (TextUtils.isEmpty(answer) || currentLockAnswers == null || currentLockWordQuestions == null) {
            return;
        }
        // Once every slot is filled, further keys are ignored until the entry is cleared by
        // success handling or by the end of the shake.
        if (currentLockAnswers.size() >= currentLockWordQuestions.size()) {
            return;
        }
        // A new key press hides the invalid-password hint at once, without waiting for the delayed
        // message.
        tvInvalidPasswordHint.setVisibility(View.GONE);
        currentLockAnswers.add(answer);
        progressNumberPassword();
    }

    private void deleteAnswerWord() {
        // Deleting with no answers entered does nothing.
        if (currentLockAnswers == null || currentLockAnswers.isEmpty()) {
            return;
        }
        currentLockAnswers.remove(currentLockAnswers.size() - 1);
        progressNumberPassword();
    }

    /**
     * Rebuilds the answer slots from currentLockAnswers and, only when the count matches the
     * question count, compares every answer with its question's digit.
     */
    private void progressNumberPassword() {
        if (currentLockAnswers == null || currentLockWordQuestions == null) {
            return;
        }

        boolean isCheckAnswer = false;
        if (currentLockAnswers.size() == currentLockWordQuestions.size()) {
            isCheckAnswer = true;
        }

        boolean isAnswerRight = true;
        for (int i = 0; i < lockAnswerTextViews.size(); i++) {
            // Slots past the number of answers are blanked; with two answers entered, slots three
            // and four show empty text.
            String answer = "";
            if (currentLockAnswers.size() > i) {
                answer = currentLockAnswers.get(i);
            }
            lockAnswerTextViews.get(i).setText(answer);

            // This index is only read when the check flag is set, so the answer list is full and
            // has an entry at every position.
            if (isCheckAnswer && !TextUtils.equals(currentLockWordQuestions.get(i).answer, currentLockAnswers.get(i))) {
                isAnswerRight = false;
            }
        }

        if (isCheckAnswer) {
            if (isAnswerRight) {
                // A correct entry only notifies the listener; with no listener set, nothing
                // happens and the answers stay filled.
                if (onLockedListener != null) {
                    onLockedListener.onSuccess();
                }
            } else {
                // Removing the pending message first means a repeated wrong entry restarts the 2 ×
                // 1000 = 2000 ms timer instead of hiding the hint early.
                myHandler.removeMessages(MESSAGE_HIDE_INVALID_PASSWORD_HINT);
                tvInvalidPasswordHint.setVisibility(View.VISIBLE);
                myHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_INVALID_PASSWORD_HINT, 2 * 1000);
                // The wrong answers stay visible during the shake and cannot be changed, because
                // the full list blocks further input.
                ObjectAnimator anim = nope(contentView.findViewById(R.id.ll_lock_answer_container));
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Clearing before the redraw leaves zero answers, so the recursive call
                        // blanks the slots and skips the check, with no loop.
                        currentLockAnswers.clear();
                        progressNumberPassword();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                anim.start();
            }
        }
    }

    /**
     * The listener must be set before the user completes the entry, or success goes unreported.
     */
    public void setOnLockedListener(OnLockedListener onLockedListener) {
        this.onLockedListener = onLockedListener;
    }

    public void finish() {
        // Closing delegates to the activity's back handling, so it needs the fragment attached to
        // an activity.
        getActivity().onBackPressed();
    }

    /**
     * Builds a 300 ms horizontal shake: the view moves alternately by minus and plus delta at
     * fractions 0.10 through 0.90 and returns to 0 at the end. For example, at 0.10 × 300 = 30 ms
     * the view is shifted left by the full 5dp offset.
     */
    private ObjectAnimator nope(View view) {
        int delta = view.getResources().getDimensionPixelOffset(R.dimen.dp_5);
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.10f, -delta),
                Keyframe.ofFloat(.26f, delta),
                Keyframe.ofFloat(.42f, -delta),
                Keyframe.ofFloat(.58f, delta),
                Keyframe.ofFloat(.74f, -delta),
                Keyframe.ofFloat(.90f, delta),
                Keyframe.ofFloat(1f, 0)
        );
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).
                setDuration(300);
    }

    private static class MyHandler extends Handler {

        /**
         * Cleared only by garbage collection, which handleMessage checks on each message.
         */
        WeakReference<LockFragment> lockFragmentWeakReference;

        MyHandler(LockFragment fragment) {
            lockFragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has been collected, the message is dropped.
            if (lockFragmentWeakReference == null || lockFragmentWeakReference.get() == null) {
                return;
            }
            // A message that arrives while the fragment is not visible is skipped, so the hint
            // keeps its current visibility.
            if (!lockFragmentWeakReference.get().isVisible()) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_HIDE_INVALID_PASSWORD_HINT:
                    if (lockFragmentWeakReference.get().tvInvalidPasswordHint != null) {
                        lockFragmentWeakReference.get().tvInvalidPasswordHint.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
