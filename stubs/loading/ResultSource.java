// Stand-in for the outside result source that the router wraps.
package loading;

import results.Outcome;

public interface ResultSource {
    Outcome loadDefault();

    Outcome loadWith(Query query, Options options);
}
