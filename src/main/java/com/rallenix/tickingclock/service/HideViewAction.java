/*
 * Sets the given TextView's visibility to 8 (GONE) when invoked and returns Unit, so it can be
 * posted as a delayed no-argument action.
 */
package com.rallenix.tickingclock.service;

import android.widget.TextView;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class HideViewAction extends Lambda implements Function0 {
    public final TextView $view;

    @Override
    public final Object invoke() {
        this.$view.setVisibility(8);
        return Unit.INSTANCE;
    }

    public HideViewAction(TextView textView) {
        super(0);
        this.$view = textView;
    }
}
