/*
 * A random-access list that keeps its elements in the first size slots of an array that may be
 * longer, so spare slots let adds go ahead without reallocating. Index checks use size, not the
 * array length, and each mutator calls ensureMutable before it changes anything and bumps modCount
 * afterward.
 */
package ads.internal;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ArrayBackedList<E> extends GuardedList<E> implements RandomAccess {

    public static final ArrayBackedList<Object> EMPTY;
    static {
        EMPTY = new ArrayBackedList<>(new Object[0], 0);
        // Set after construction so that this shared empty instance is not mutable for the
        // ensureMutable checks.
        EMPTY.mutable = false;
    }

    public E[] elements;
    public int size;

    public ArrayBackedList(E[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    /**
     * For index 5 in a three-element list this builds "Index:5, Size:3".
     */
    public String outOfBoundsMessage(int i) {
        StringBuilder messageBuilder = new StringBuilder(35);
        messageBuilder.append("Index:");
        messageBuilder.append(i);
        messageBuilder.append(", Size:");
        messageBuilder.append(size);
        return messageBuilder.toString();
    }

    public void checkIndex(int i) {
        if (i < 0 || i >= size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(i));
        }
    }

    @Override
    public ResizableList truncate(int i) {
        // Requires i >= size, so Arrays.copyOf keeps every element and pads with nulls; the new
        // list shares no array with this one.
        if (i < size) {
            throw new IllegalArgumentException();
        }
        return new ArrayBackedList<>(Arrays.copyOf(elements, i), size);
    }


    @Override
    public void add(int i, E e) {
        ensureMutable();
        // Unlike checkIndex, i may equal size, which appends at the end.
        if (i < 0 || i > size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(i));
        }
        if (size < elements.length) {
            // Shift everything over to make room
            System.arraycopy(elements, i, elements, i + 1, size - i);
        } else {
            // Resize to 3/2 the size.
            int newSize = CapacityMath.grow(size, 3, 2, 1);
            Object[] newElements = new Object[newSize];

            // Copy the first part directly.
            System.arraycopy(elements, 0, newElements, 0, i);

            // Copy the rest shifted over by one to make room for the new element.
            System.arraycopy(elements, i, newElements, i + 1, size - i);

            elements = (E[]) newElements;
        }

        elements[i] = e;
        size++;
        modCount++;
    }

    @Override
    public E get(int i) {
        checkIndex(i);
        return elements[i];
    }

    @Override
    public E remove(int i) {
        ensureMutable();
        checkIndex(i);
        E toRemove = elements[i];

        // The count of elements after i, e.g. 2 when removing index 2 of five; it is zero for the
        // last element, where no copy is needed.
        int numMoved = size - i - 1;
        if (numMoved > 0) {
            System.arraycopy(elements, i + 1, elements, i, numMoved);
        }
        size--;
        modCount++;
        return toRemove;
    }

    @Override
    public E set(int i, E e) {
        ensureMutable();
        checkIndex(i);
        E toReturn = elements[i];
        elements[i] = e;
        modCount++;
        return toReturn;
    }

    @Override
    public boolean add(E e) {
        ensureMutable();

        if (size == elements.length) {
            // Grows to size*3/2+1, e.g. 0 to 1 and 4 to 7; the +1 lets a zero-length array grow.
            elements = Arrays.copyOf(elements, (size * 3) /2 + 1);
        }
        elements[size++] = e;
        modCount++;
        return true;
    }

    @Override
    public int size() {
        return size;
    }
}
