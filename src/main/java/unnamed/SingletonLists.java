package unnamed;

import java.util.Collections;
import java.util.List;

public class SingletonLists {
    /**
     * Returns an immutable list containing only the given element.
     *
     * @param <T> the element type
     * @return the newly created singleton list
     */
    public static final <T> List<T> singletonOf(T element) {
        // Collections.singletonList returns a fixed one-element list that cannot be modified.
        return Collections.singletonList(element);
    }
}
