/*
 * Carries one ad impression's revenue fields as a Serializable and converts the object to and from
 * Java serialization bytes. to() maps each byte to one char through ISO-8859-1, which covers all
 * 256 byte values, so from() gets back exactly the same bytes. toBytes returns those bytes without
 * the string step.
 */
package org.cocos2dx.javascript;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; changing the fields
 * can make earlier strings fail to read.
 */
public class FirebaseLogEventParamObject implements Serializable {

    public String date;
    public String adNetwork;
    public String currency;
    public float adImpressionRevenue;
    public String precisionType;
    public String countryCode;
    public String advertisingID;

    public static FirebaseLogEventParamObject from(String val) throws IOException, ClassNotFoundException {

        ByteArrayInputStream bais = new ByteArrayInputStream(val.getBytes("ISO-8859-1"));
        ObjectInputStream ois = new ObjectInputStream(bais);
        // The cast throws ClassCastException if the stream holds a different type.
        FirebaseLogEventParamObject obj = (FirebaseLogEventParamObject) ois.readObject();
        ois.close();
        bais.close();

        return obj;
    }

    public static String to(FirebaseLogEventParamObject obj) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        oos.close();
        byte[] bytes = baos.toByteArray();
        String recv = new String(bytes, "ISO-8859-1");
        baos.close();

        return recv;
    }

    public static byte[] toBytes(FirebaseLogEventParamObject obj) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        oos.close();
        byte[] bytes = baos.toByteArray();
        baos.close();

        return bytes;
    }
}
