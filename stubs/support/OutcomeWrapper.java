// Stand-in for the outside result source's wrapped outcome: an Outcome holding another.
package support;

import results.Outcome;

public final class OutcomeWrapper extends Outcome {
    public final Outcome wrapped;

    public OutcomeWrapper(Outcome wrapped) {
        this.wrapped = wrapped;
    }
}
