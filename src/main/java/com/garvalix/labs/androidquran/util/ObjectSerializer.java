/*
 * Turns a Serializable object into Java serialization bytes and back again. The object stream is
 * closed before toByteArray, so all buffered data is in the array. deserialize returns a plain
 * Object that the caller must cast, and throws ClassNotFoundException when the class is not
 * present.
 */
package com.garvalix.labs.androidquran.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization to and from bytes (the data of a download request).
 */
public class ObjectSerializer {

    public static byte[] serialize(Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return bytes.toByteArray();
    }

    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        }
    }
}
