/*
 * Finishes the pre-count: clears the shared pre-count flag, then starts the timer through
 * StartPauseAction.start2, so the start button gets the normal tint rather than the pre-count
 * orange.
 */
package app.timer;

import com.rallenix.tickingclock.service.MainService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PreCountFinishedAction extends Lambda<Object> implements Function0<Object> {
  public final TimerFragment fragment;
  public final MainService service;

  public PreCountFinishedAction(TimerFragment fragment, MainService service) {
    super(0);
    this.fragment = fragment;
    this.service = service;
  }

  @Override
  public Object invoke() {
    MainService.isPreCounting = false;
    StartPauseAction.start2(this.fragment, this.service);
    return Unit.INSTANCE;
  }
}
