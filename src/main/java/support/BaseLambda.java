package support;

import kotlin.jvm.internal.Lambda;

/** Base of the app's function objects; arity is the number of arguments invoke takes. */
public abstract class BaseLambda extends Lambda<Object> {
    /**
     * arity is passed on to Kotlin's Lambda, which reports it.
     */
    public BaseLambda(int arity) {
        super(arity);
    }
}
