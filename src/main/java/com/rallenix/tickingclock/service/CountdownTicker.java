/*
 * Shows a per-second countdown in a TextView for one tab. Its counter is shared through a
 * Ref.IntRef, so each tick displays the current value and then lowers it. When time runs out it
 * shows 0, hides the view a second later through the service's UiHandlers, and runs the finish
 * callback last.
 */
package com.rallenix.tickingclock.service;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.rallenix.tickingclock.activity.MainActivity;

import app.speech.UiHandlers;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Ref;

/**
 * Counts down whole seconds for one tab. Sound and speech follow only while that tab is selected
 * and isInCall returns false.
 */
public final class CountdownTicker extends CountDownTimer {
    public final Function0<Unit> $onFinished;
    public final TextView $textView;
    public final Ref.IntRef $countdown;
    public final int $initialSeconds;
    public final MainService $service;
    public final int $tabId;

    public CountdownTicker(TextView textView, Ref.IntRef intRef, int i, int i2, MainService mainService, Function0<Unit> function0, long j) {
        super(j, 1000L);
        this.$textView = textView;
        this.$countdown = intRef;
        this.$tabId = i;
        this.$initialSeconds = i2;
        this.$service = mainService;
        this.$onFinished = function0;
    }

    @Override
    public void onTick(long j) {
        this.$textView.setText(String.valueOf(this.$countdown.element));
        // The first tick still sees the full count and stays silent. With 5 seconds, 5 is shown
        // quietly and the later ticks sound 4, 3 and so on.
        if (this.$tabId == MainActivity.selectedTab && this.$countdown.element < this.$initialSeconds && !this.$service.isInCall()) {
            this.$service.playTickSound(this.$countdown.element);
            this.$service.speakTime(0, this.$countdown.element);
        }
        // Lowering the counter after it is displayed makes the next tick show one less.
        this.$countdown.element--;
    }

    @Override
    public void onFinish() {
        this.$textView.setText("0");
        MainService mainService = this.$service;
        TextView textView = this.$textView;
        UiHandlers.DefaultImpls.postDelayed(mainService, new HideViewAction(textView), 1000L);
        if (this.$tabId == MainActivity.selectedTab && !this.$service.isInCall()) {
            this.$service.playTickSound(0);
            this.$service.speakTime(0, 0);
        }
        this.$onFinished.invoke();
    }
}
