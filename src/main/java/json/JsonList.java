package json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A JSON array held as a list of AdInfoBuilder and plain values. items and entries are the same
 * list; the text forms all give the JSON text of the list.
 */
public class JsonList implements Iterable<Object> {

    public final List<Object> items = new ArrayList<>();
    public final List<Object> entries = items;

    public void add(Object item) {
        items.add(item);
    }

    @Override
    public Iterator<Object> iterator() {
        return items.iterator();
    }

    public String toJson() {
        return toString();
    }

    public String toJsonString() {
        return toString();
    }

    @Override
    public String toString() {
        return AdInfoBuilder.toJsonValue(this).toString();
    }
}
