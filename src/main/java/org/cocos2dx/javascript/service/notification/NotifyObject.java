package org.cocos2dx.javascript.service.notification;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One notification as NotificationUtil posts it, or schedules it by alarm. It travels in the alarm
 * extras as a String made by to() and read back by from().
 */
public class NotifyObject implements Serializable {

    public int type;
    public int alertId;
    public String title;
    public String subText;
    public String content;
    public String channelName;
    public String param;
    /**
     * Alarm times in ms; empty means one alarm at firstTime.
     */
    public List<Long> times = new ArrayList<>();
    public long firstTime;
    public Class<?> activityClass;
    public int remindType;
    public Boolean offNotify;

    /**
     * The input must be a string made by to().
     */
    public static NotifyObject from(String val) throws IOException, ClassNotFoundException {

        // ISO-8859-1 maps each byte to one char and back, so the serialized bytes survive as a String.
        ByteArrayInputStream bais = new ByteArrayInputStream(val.getBytes("ISO-8859-1"));
        ObjectInputStream ois = new ObjectInputStream(bais);
        NotifyObject obj = (NotifyObject) ois.readObject();
        ois.close();
        bais.close();

        return obj;
    }

    public static String to(NotifyObject obj) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        oos.close();
        byte[] bytes = baos.toByteArray();
        String recv = new String(bytes, "ISO-8859-1");
        baos.close();

        return recv;
    }
}
