/*
 * Models an image chat message on top of MessageEntity, adding a load status and a local file
 * path. buildForSend creates outgoing messages, and parseFromDB and parseFromNet rebuild messages
 * from stored or received entities. A synchronized static map keyed by UUID collects image
 * messages, which getImageMessageList returns sorted newest first.
 */
package com.prirator.im.imservice.entity;

import com.prirator.im.DB.entity.MessageEntity;
import com.prirator.im.ui.adapter.album.ImageItem;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMessage extends MessageEntity implements Serializable {
    private int loadStatus;
    private String localPath;
    /**
     * Threads share this map through the synchronized static methods; a second message with the
     * same UUID replaces the first.
     */
    private static HashMap<String, ImageMessage> imageMessageMap = new HashMap<String, ImageMessage>();
    /**
     * Rebuilt on every getImageMessageList call, so a list returned earlier is not updated by
     * later calls.
     */
    private static ArrayList<ImageMessage> imageList = null;

    public ImageMessage() {
    }

    /**
     * Copies the shared MessageEntity fields; the factory methods set loadStatus and localPath.
     */
    private ImageMessage(MessageEntity msg) {
        setId(msg.getId());
        setType(msg.getType());
        setDisplayType(msg.getDisplayType());
        setSessionId(msg.getSessionId());
        setSendTime(msg.getSendTime());
        setNewContent(msg.getNewContent());
        setMessageObjectId(msg.getMessageObjectId());
        setContent(msg.getContent());
        setConversationId(msg.getConversationId());
        setIsMine(msg.getIsMine());
        setStatus(msg.getStatus());
        setUuid(msg.getUuid());
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public static ImageMessage buildForSend(ImageItem imageItem) {
        ImageMessage msg = new ImageMessage();

        // Prefers the full image file, falls back to the thumbnail when the original is missing,
        // and stores null when neither file exists on disk.
        File file = new File(imageItem.getImagePath());
        if (file.exists()) {
            msg.setLocalPath(imageItem.getImagePath());
        } else {
            file = new File(imageItem.getThumbnailPath());
            if (file.exists()) {
                msg.setLocalPath(imageItem.getThumbnailPath());
            } else {
                msg.setLocalPath(null);
            }
        }

        // Send time is stored in seconds, matching received messages.
        long now = System.currentTimeMillis() / 1000;
        msg.setIsMine(true);
        msg.setUuid(UUID.randomUUID().toString());
        msg.setSendTime(now);
        msg.setType(2);

        msg.setDisplayType(2);
        msg.setStatus(1);
        msg.setLoadStatus(1);

        // Called after all the other fields are filled; the String overload below runs the same
        // steps without the file checks.
        msg.buildSessionKey(true);

        return msg;
    }

    public static ImageMessage buildForSend(String localPath) {
        ImageMessage msg = new ImageMessage();
        long now = System.currentTimeMillis() / 1000;
        msg.setIsMine(true);
        msg.setLocalPath(localPath);
        msg.setUuid(UUID.randomUUID().toString());
        msg.setSendTime(now);
        msg.setType(2);
        msg.setDisplayType(2);
        msg.setStatus(1);
        msg.setLoadStatus(1);
        msg.buildSessionKey(true);
        return msg;
    }

    public static synchronized void addToImageMessageList(ImageMessage imageMessage) {
        if (imageMessage == null)
            return;
        try {
            imageMessageMap.put(imageMessage.getUuid(), imageMessage);
        } catch (Exception e) {
        }
    }

    public static synchronized void clearImageMessageList() {
        imageMessageMap.clear();
        imageMessageMap.clear();
        return;
    }

    /**
     * Copies the map's values and sorts them by send time descending, breaking ties by UUID
     * descending. For times 200 (uuid b), 200 (uuid a) and 100, the order is b, then a, then the
     * entry at 100.
     */
    public static synchronized ArrayList<ImageMessage> getImageMessageList() {
        imageList = new ArrayList<ImageMessage>();
        Set<String> key = imageMessageMap.keySet();
        Iterator<String> it = key.iterator();
        while (it.hasNext()) {
            imageList.add(imageMessageMap.get(it.next()));
        }
        Collections.sort(imageList, new Comparator<ImageMessage>() {

            @Override
            public int compare(ImageMessage lhs, ImageMessage rhs) {
                Long lhsLong = lhs.getSendTime();
                Long rhsLong = rhs.getSendTime();
                if (lhsLong.equals(rhsLong)) {
                    // 如果加入时间相同用uuid排序
                    int result = rhs.getUuid().compareTo(lhs.getUuid());
                    return result;
                }
                // 时间降序
                int result = rhsLong.compareTo(lhsLong);

                return result;
            }
        });
        return imageList;
    }

    public static ImageMessage parseFromDB(MessageEntity entity) {
        // Only display type 2 is accepted; any other value throws a RuntimeException before
        // anything is built.
        if (entity.getDisplayType() != 2) {
            throw new RuntimeException("#ImageMessage# parseFromDB,not SHOW_IMAGE_TYPE");
        }
        ImageMessage imageMessage = new ImageMessage(entity);
        String content = entity.getContent();

        try {
            // The stored content is JSON that carries loadStatus. A stored 2 is read back as 1,
            // and if parsing fails the stack trace is printed and loadStatus stays 0. localPath is
            // not restored here.
            JSONObject jsonObject = new JSONObject(content);
            int loadStatus = jsonObject.getInt("loadStatus");
            if (loadStatus == 2)
                loadStatus = 1;
            imageMessage.setLoadStatus(loadStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageMessage;
    }

    public static ImageMessage parseFromNet(MessageEntity entity, boolean isMine, String uuid, long timestamp) {
        ImageMessage imageMessage = new ImageMessage(entity);
        imageMessage.setIsMine(isMine);
        // A null UUID is replaced by a random one; status is then forced to 3 and load status to
        // 1, whatever the entity held.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        imageMessage.setUuid(uuid);
        imageMessage.setDisplayType(2);
        imageMessage.setContent(entity.getContent());
        imageMessage.setLoadStatus(1);
        imageMessage.setStatus(3);

        // The incoming timestamp is in milliseconds; integer division turns 1700000123456 into
        // 1700000123 seconds and drops the remainder.
        timestamp = timestamp / 1000;
        imageMessage.setSendTime(timestamp);
        return imageMessage;
    }
}
