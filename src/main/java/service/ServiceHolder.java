package service;

import com.rallenix.tickingclock.service.MainService;

/** The running MainService, set by the service itself when it is created. */
public final class ServiceHolder {
    /**
     * Null until the service is created, so the readers check for null first.
     */
    public static MainService mainService;
}
