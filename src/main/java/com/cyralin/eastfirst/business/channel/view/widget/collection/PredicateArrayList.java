/*
 * Extends ArrayList with access to both ends plus search, removal, filtering and iteration driven
 * by the project's own Predicate and Consumer interfaces. Every removal loop except
 * removeFirstMatch walks from the end, so removing an element never shifts the index of one still
 * to be visited. For example, in [a, b, c], removing b at index 1 leaves a at index 0 for the next
 * step.
 */
package com.cyralin.eastfirst.business.channel.view.widget.collection;

import com.cyralin.eastfirst.business.channel.view.widget.function.Consumer;
import com.cyralin.eastfirst.business.channel.view.widget.function.Predicate;

import java.util.ArrayList;
import java.util.List;

public class PredicateArrayList<T> extends ArrayList<T> {

    private static final long serialVersionUID = 8655669528273139819L;

    public PredicateArrayList() {
    }

    public PredicateArrayList(int capacity) {
        super(capacity);
    }




    public void addFirst(T item) {
        add(0, item);
    }

    public void addLast(T item) {
        add(size(), item);
    }

    /**
     * Both getters throw IndexOutOfBoundsException on an empty list.
     */
    public T getFirst() throws IndexOutOfBoundsException {
        return get(0);
    }

    public T getLast() throws IndexOutOfBoundsException {
        return get(size() - 1);
    }




    /**
     * Returns the first match from the front, or null when none matches, which looks the same as a
     * matching null element.
     */
    public T findFirst(Predicate<T> predicate) {
        for (int i = 0, j = size(); i < j; i++) {
            T item = get(i);
            if (predicate.test(item))
                return item;
        }

        return null;
    }





    public T removeFirst() throws IndexOutOfBoundsException {
        return remove(0);
    }

    public T removeLast() throws IndexOutOfBoundsException {
        return remove(size() - 1);
    }




    /**
     * Removes the first element equal to item by equals. The consumer receives the argument, not
     * the stored element, and only when something was removed.
     */
    public boolean removeAndAccept(T item, Consumer<T> consumer) {
        boolean removed = remove(item);
        if (removed)
            consumer.accept(item);

        return removed;
    }

    public T removeFirstMatch(Predicate<T> predicate) {
        // Walking forward works here because the loop returns right after its single removal.
        for (int i = 0; i < size(); i++) {
            if (predicate.test(get(i)))
                return remove(i);
        }

        return null;
    }

    /**
     * Searches from the end, so the last match is removed and handed to the consumer before it is
     * returned.
     */
    public T removeLastMatchAndAccept(Predicate<T> predicate, Consumer<T> consumer) {
        for (int i = size() - 1; i >= 0; i--) {
            if (predicate.test(get(i))) {
                T item = remove(i);
                consumer.accept(item);
                return item;
            }
        }

        return null;
    }

    public boolean removeAllMatches(Predicate<T> predicate) {
        boolean removed = false;
        for (int i = size() - 1; i >= 0; i--) {
            if (predicate.test(get(i))) {
                remove(i);
                removed = true;
            }
        }

        return removed;
    }

    public boolean removeAllMatchesAndAccept(Predicate<T> predicate, Consumer<T> consumer) {
        boolean removed = false;
        for (int i = size() - 1; i >= 0; i--) {
            if (predicate.test(get(i))) {
                T item = remove(i);
                consumer.accept(item);
                removed = true;
            }
        }

        return removed;
    }

    /**
     * Empties the list from the end, so the consumer sees the last element first.
     */
    public void removeAllAndAccept(Consumer<T> consumer) {
        for (int i = size() - 1; i >= 0; i--) {
            T item = remove(i);
            consumer.accept(item);
        }
    }





    /**
     * Both index searches return -1 when nothing matches.
     */
    public int indexOfFirstMatch(Predicate<T> predicate) {
        for (int i = 0, j = size(); i < j; i++) {
            T item = get(i);
            if (predicate.test(item))
                return i;
        }

        return -1;
    }

    public int indexOfLastMatch(Predicate<T> predicate) {
        for (int i = size() - 1; i >= 0; i--) {
            T item = get(i);
            if (predicate.test(item))
                return i;
        }

        return -1;
    }





    public ArrayList<T> filterToList(Predicate<T> predicate) {
        ArrayList<T> list = new ArrayList<T>();
        return collectMatches(predicate, list);
    }

    /**
     * Appends matches in list order to the given list without clearing it, and returns that same
     * list.
     */
    public <L extends List<T>> L collectMatches(Predicate<T> predicate, L list) {
        for (int i = 0, j = size(); i < j; i++) {
            T item = get(i);
            if (predicate.test(item))
                list.add(item);
        }

        return list;
    }

    public <S extends T> ArrayList<S> filterToList2(Predicate<T> predicate) {
        ArrayList<S> list = new ArrayList<S>();
        return collectMatchesAs(predicate, list);
    }

    /**
     * The cast to S is unchecked and erased at runtime, so a match of another type is added
     * silently. It only fails with ClassCastException later, when read as S.
     */
    public <L extends List<S>, S extends T> L collectMatchesAs(Predicate<T> predicate, L list) {
        for (int i = 0, j = size(); i < j; i++) {
            T item = get(i);
            if (predicate.test(item))
                list.add((S) item);
        }

        return list;
    }

    public void forEachReversed(Consumer<T> consumer) {
        for (int i = size() - 1; i >= 0; i--) {
            consumer.accept(get(i));
        }
    }

    /**
     * Visits matches from the last element to the first, like forEachReversed.
     */
    public void forEachMatch(Predicate<T> predicate, Consumer<T> consumer) {
        for (int i = size() - 1; i >= 0; i--) {
            T item = get(i);
            if (predicate.test(item))
                consumer.accept(item);
        }
    }

}
