/*
 * Turns a JSON string holding a fully qualified class name into a new instance of that class. It
 * builds the object with its no-argument constructor and then passes it to postDeserialize, so a
 * subclass can finish it before Jackson gets it.
 */
package org.solnovex.core.model.serialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

/**
 * Reads a class name and creates that class with its no-argument constructor.
 */
public abstract class FlowDeserializer<T> extends StdDeserializer<T> {

    protected FlowDeserializer(Class<?> clazz) {
        super(clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        String className = parser.getValueAsString();
        T object;
        try {
            object = (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // An unknown class, or a missing, inaccessible or failing constructor, becomes a JSON
            // mapping error tied to the parser's position, so the whole read fails instead of
            // returning null.
            throw JsonMappingException.from(parser, "Cannot create " + className, e);
        }
        postDeserialize(object);
        return object;
    }

    /**
     * Called with each object created, before it is returned.
     */
    public abstract void postDeserialize(T object);
}
