package org.solnovex.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * List kept in a temporary file, so a step's records need not fit in memory. Elements are appended
 * with Java serialization and read back in the order they were added.
 */
public class FileArrayList<E> implements Iterable<E> {

    private File file;

    private ObjectOutputStream output;

    private int size;

    public boolean add(E element) {
        try {
            if (output == null) {
                file = File.createTempFile("flow-list", ".bin");
                file.deleteOnExit();
                output = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            }
            output.writeObject(element);
            // Forgets the written objects, so the stream holds no reference to them.
            output.reset();
            size++;
            return true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads the elements added so far, from the first.
     */
    @Override
    public Iterator<E> iterator() {
        if (size == 0) {
            return Collections.emptyIterator();
        }
        int count = size;
        ObjectInputStream input;
        try {
            output.flush();
            input = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Iterator<>() {
            private int read;

            @Override
            public boolean hasNext() {
                return read < count;
            }

            @Override
            @SuppressWarnings("unchecked")
            public E next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                try {
                    E element = (E) input.readObject();
                    if (++read == count) {
                        input.close();
                    }
                    return element;
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
