/*
 * Shows a date header and two entry cards, plays an entry sequence once the layout exists, and on
 * a card click plays an exit sequence that ends by opening MainActivity. onCreate binds the views,
 * disables both cards and posts startEntryAnimations. The cards become clickable only when the
 * card wobble finishes, and the exit path disables them again. Every animator started here is
 * recorded in runningAnimators so onDestroy can strip their listeners and cancel them before the
 * views are unbound.
 */
package com.ixrevo.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixrevo.android.R;
import com.ixrevo.myView.FullFilledTextView;
import com.ixrevo.myView.ShiQiDateView;

public class ChosenActivity extends OneOffActivity {

/**
 * The date header's Y position and text alpha are both driven by the entry animators.
 */
@BindView(R.id.shiqi_date) ShiQiDateView shiqi_date; @BindView(R.id.iv_private_write) AppCompatImageView iv_private_write;

@BindView(R.id.iv_produce_book) AppCompatImageView iv_produce_book;

@BindView(R.id.tv_private_write) FullFilledTextView tv_private_write;

@BindView(R.id.tv_produce_book) FullFilledTextView tv_produce_book;

@BindView(R.id.cv_enter_private_write) CardView cv_enter_private_write;

@BindView(R.id.cv_enter_produce_book) CardView cv_enter_produce_book;


private Unbinder unbinder;

/**
 * Holds the animators this screen starts so cancelAnimators can stop them; entries leave only when
 * that method clears the whole list.
 */
private final List<Animator> runningAnimators = new ArrayList<>();

/**
 * Milliseconds for the date's slide and fade, which run together; the card wobble uses
 * first_animation_duration instead.
 */
private static final int DURATION = 800;

private static final int first_animation_duration = 600;


/**
 * The date slides and fades in while the cards and their labels slide in from
 * R.anim.intro_left_in. When the card slide-in ends both cards wobble, and the end of the wobble
 * enables clicks.
 */
private void startEntryAnimations() {

    // Rotation keyframes in degrees: tilt to 6, back to 0, tilt to 2, then settle at 0, all within
    // the 600 ms wobble.
    ObjectAnimator produceBookANR = ObjectAnimator.ofFloat(cv_enter_private_write, "rotation", 0f, 6f, 0f, 2f, 0f);

    ObjectAnimator privateWriteANR = ObjectAnimator.ofFloat(cv_enter_produce_book, "rotation", 0f, 6f, 0f, 2f, 0f);

    // The start is minus the view's height, so the date begins one full height above Y 0 and lands
    // at Y 100. The height is read now, so this must run after the first layout pass.
    ValueAnimator dateOffY = ValueAnimator.ofFloat(0 - shiqi_date.getHeight(), 100);

    dateOffY.addUpdateListener((ValueAnimator animation) -> updateDateY(dateOffY, animation));

    // Alpha runs from 0 to 255 as an int because setTextAlpha takes an int, and updateDateAlpha
    // casts the animated value to match.
    ValueAnimator dateAlphaAnimator = ValueAnimator.ofInt(0, 255);

    dateAlphaAnimator.addUpdateListener((ValueAnimator animation) -> updateDateAlpha(animation));

    dateOffY.setDuration(DURATION);

    dateAlphaAnimator.setDuration(DURATION);


    AnimatorSet set = new AnimatorSet();

    set.playTogether(dateOffY, dateAlphaAnimator);

    runningAnimators.add(set);


    produceBookANR.setDuration(first_animation_duration);

    privateWriteANR.setDuration(first_animation_duration);

    runningAnimators.add(produceBookANR);

    runningAnimators.add(privateWriteANR);



    // Only this animator's end re-enables the cards. Both wobbles have the same duration and start
    // in the same callback, so they finish together.
    produceBookANR.addListener(new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {

            cv_enter_produce_book.setClickable(true);

            cv_enter_private_write.setClickable(true);

        }

    });



    // This one Animation object is started on both cards below, and its end callback is what
    // starts both wobbles.
    Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.intro_left_in);

    enterAnimation.setAnimationListener(new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }


        @Override
        public void onAnimationEnd(Animation animation) {

            produceBookANR.start();

            privateWriteANR.start();

        }


        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    });

    // The date animation starts at once and runs alongside the card slide-ins rather than waiting
    // for them.
    set.start();


    cv_enter_private_write.startAnimation(enterAnimation);

    // A second instance of the same slide-in, shared by the four label and icon views.
    Animation labelEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.intro_left_in);



    cv_enter_produce_book.startAnimation(enterAnimation);


    tv_produce_book.startAnimation(labelEnterAnimation);

    tv_private_write.startAnimation(labelEnterAnimation);

    iv_produce_book.startAnimation(labelEnterAnimation);

    iv_private_write.startAnimation(labelEnterAnimation);


}


/**
 * Exit sequence for either card click: shrink the produce-book card from 1.0 to 0.9 over 500 ms,
 * then over 250 ms grow it from 0.9 to 1.1 while fading it from 1 to 0. MainActivity opens when
 * the grow ends, about 750 ms after the click.
 */
private void startExitAnimation() {
    // Disabled first so a second tap during the sequence cannot start another exit and a second
    // MainActivity.
    cv_enter_produce_book.setClickable(false);
    cv_enter_private_write.setClickable(false);
    ValueAnimator animator = ValueAnimator.ofFloat(1.f, 0.9f);
    animator.setDuration(500);
    animator.addUpdateListener(anim -> {
        scaleProduceBook(anim);
    });

    ValueAnimator growAnimator = ValueAnimator.ofFloat(0.9f, 1.1f);
    growAnimator.setDuration(250);
    growAnimator.addUpdateListener(anim -> {
        scaleProduceBookUp(anim);
    });

    growAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            Intent intent = new Intent(ChosenActivity.this, MainActivity.class);
            ChosenActivity.this.startActivity(intent);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    });

    ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1.f, 0.f);
    fadeAnimator.setDuration(250);
    fadeAnimator.addUpdateListener(anim -> {
        fadeProduceBook(anim);
    });


    final AnimatorSet fadeAnimatorSet = new AnimatorSet();
    fadeAnimatorSet.playTogether(growAnimator, fadeAnimator);


    // Chains the second phase: fadeAnimatorSet starts only when the shrink ends, and cancel() also
    // fires this end callback unless the listeners were removed first.
    animator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            fadeAnimatorSet.start();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    });

    // growAnimator is recorded on its own as well as inside its set, so its listener that opens
    // MainActivity is also removed on destroy; stripping the set alone would leave that listener
    // in place.
    runningAnimators.add(animator);
    runningAnimators.add(growAnimator);
    runningAnimators.add(fadeAnimatorSet);

    animator.start();


}


/**
 * Moves the date to the current animated Y, which runs from minus its height up to 100 pixels.
 */
private void updateDateY(ValueAnimator animator, ValueAnimator animation) {
    shiqi_date.setY((Float) animator.getAnimatedValue());
}

private void updateDateAlpha(ValueAnimator animator) { shiqi_date.setTextAlpha((int) animator.getAnimatedValue()); }

/**
 * Applies the same value to both axes so the card scales uniformly; scaleProduceBookUp does the
 * same during the grow phase.
 */
private void scaleProduceBook(ValueAnimator anim) {
    cv_enter_produce_book.setScaleX((float) anim.getAnimatedValue());
    cv_enter_produce_book.setScaleY((float) anim.getAnimatedValue());
}

private void scaleProduceBookUp(ValueAnimator anim) {
    cv_enter_produce_book.setScaleX((float) anim.getAnimatedValue());
    cv_enter_produce_book.setScaleY((float) anim.getAnimatedValue());
}

private void fadeProduceBook(ValueAnimator anim) {
    cv_enter_produce_book.setAlpha((float) anim.getAnimatedValue());
}

/**
 * 点击制作书籍
 */
private void onProduceBookClick(View view) {

    startExitAnimation();
}

/**
 * 点击 私密笔记
 */
private void onPrivateWriteClick(View view) {
    startExitAnimation();
}

@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_chosen);

    unbinder = ButterKnife.bind(this);

    // Posted so startEntryAnimations runs after the view is attached and measured, when getHeight
    // returns the real height instead of 0.
    shiqi_date.post(this::startEntryAnimations);

    cv_enter_produce_book.setOnClickListener((View v) -> onProduceBookClick(v));

    cv_enter_private_write.setOnClickListener((View v) -> onPrivateWriteClick(v));

    // Clicks stay off until the wobble's end listener turns them on, so the exit cannot start in
    // the middle of the entry.
    cv_enter_produce_book.setClickable(false);

    cv_enter_private_write.setClickable(false);


}

/**
 * Listeners are removed before any cancel because cancel() fires onAnimationEnd, which would
 * otherwise start the next phase or open MainActivity after destroy. Clearing the list then drops
 * the references.
 */
private void cancelAnimators() {
    for (Animator a : runningAnimators) {
        a.removeAllListeners();
    }
    for (Animator a : runningAnimators) {
        a.cancel();
    }
    runningAnimators.clear();
}

@Override protected void onDestroy() {
    super.onDestroy();

    // Cancelled before unbind, while the view fields that the update listeners touch are still
    // set.
    cancelAnimators();

    if (unbinder != null) {

        unbinder.unbind();

    }

}


}
