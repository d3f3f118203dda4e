/*
 * Stores Message objects in t_message through the BaseDao helpers. Every query path turns rows
 * into Message objects with cursorToMessage and closes its cursor in a finally block.
 * insertMessage and update write the same core columns. Only update writes thumbnailPath, and
 * cursorToMessage reads it back as userDefinedParams under pic_local_path, so that value
 * round-trips.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.beltezo.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDaoImpl extends BaseDao implements MessageDao2 {

    public MessageDaoImpl(SQLiteManager.OpenOptions config) {
        super(config);
    }

    @Override
    public List<Message> getAllMessages() {
        Cursor c = null;
        List<Message> messages;
        try {
            // Unread messages come first, with the newest first inside each read state.
            String sql = "select * from t_message  order by read asc, createdTime desc";
            c = rawQuery(sql, null);
            messages = new ArrayList<>();
            while (c.moveToNext()) {
                Message message = cursorToMessage(c);
                messages.add(message);
            }
        } finally {
            closeCursor(c);
        }
        return messages;
    }

    @Override
    public Message getMessageById(long id) {
        // The id is a long, so the concatenated query holds only digits. When no row is found, an
        // empty new Message is returned rather than null.
        String sql = "select * from t_message where messagePOID=" + id;
        Cursor c = null;
        try {
            c = rawQuery(sql, null);
            Message message = new Message();
            if (c.moveToNext()) {
                message = cursorToMessage(c);
            }
            return message;
        } finally {
            closeCursor(c);
        }
    }

    /**
     * 按消息的已读状态查询出消息
     */
    @Override
    public List<Message> getMessagesByType(int msgType) {
        Cursor c = null;
        List<Message> messages;
        try {
            String sql = "select * from t_message where read= ?  order by read asc, createdTime desc";
            // msgType is bound as a string parameter and compared against the read column.
            String[] selectionArgs = {String.valueOf(msgType)};
            c = rawQuery(sql, selectionArgs);
            messages = new ArrayList<>();
            while (c.moveToNext()) {
                Message message = cursorToMessage(c);
                messages.add(message);
            }
        } finally {
            closeCursor(c);
        }
        return messages;
    }

    @Override
    public boolean delete(long id) {
        int result = delete("t_message", "messagePOID = ? ", new String[]{String.valueOf(id)});
        // Returns true only when at least one row was removed.
        return result > 0;
    }

    @Override
    public void deleteMessages(List<Long> messageIds) {
        int size = messageIds.size();
        String[] messageValue = new String[size];
        for (int i = 0; i < size; i++) {
            // Each id is quoted and the ids are comma-joined, so [3, 7] becomes "'3', '7'" inside
            // the IN list.
            messageValue[i] = "'" + String.valueOf(messageIds.get(i)) + "'";
        }
        //批量置read为1
        String updateSql = "update t_message set read = 1 where messagePOID in (" + TextUtils.join(", ", messageValue) + ")";
        execSql(updateSql);
    }

    @Override
    public long insertMessage(Message message) {
        // messagePOID is not written here. extraParams is stored as JSON text only when present,
        // and thumbnailPath is left unset until update writes it.
        ContentValues contentValues = new ContentValues(9);
        contentValues.put("type", message.getType());
        contentValues.put("level", message.getLevel());
        contentValues.put("title", message.getTitle());
        contentValues.put("category", message.getCategoryControlConfig());
        contentValues.put("content", message.getContent());
        contentValues.put("createdTime", message.getCreatedTime());
        contentValues.put("read", message.getRead());
        if (message.getExtraParams() != null) {
            contentValues.put("extraParams", message.getExtraParams().toString());
        }
        contentValues.put("serverMessageId", message.getServerMessageId());
        return insert("t_message", null, contentValues);
    }

    /**
     * Expects a row with every t_message column named below, as the select * queries return. It
     * reads them by name into a Message.
     */
    public final Message cursorToMessage(Cursor c) {
        Message message = new Message();
        long id = c.getLong(c.getColumnIndex("messagePOID"));
        message.setId(id);
        int type = c.getInt(c.getColumnIndex("type"));
        message.setType(type);
        int level = c.getInt(c.getColumnIndex("level"));
        message.setLevel(level);
        String title = c.getString(c.getColumnIndex("title"));
        message.setTitle(title);
        String category = c.getString(c.getColumnIndex("category"));
        message.setCategoryControlConfig(category);
        String content = c.getString(c.getColumnIndex("content"));
        message.setContent(content);
        long createdTime = c.getLong(c.getColumnIndex("createdTime"));
        message.setCreatedTime(createdTime);
        int read = c.getInt(c.getColumnIndex("read"));
        message.setRead(read);
        String serverMessageId = c.getString(c.getColumnIndex("serverMessageId"));
        message.setServerMessageId(serverMessageId);
        String extra = c.getString(c.getColumnIndex("extraParams"));
        // When extraParams is empty, older contentURL and thumbnailURL columns are folded into a
        // JSON object under url and pic. With org.json, putting a null value removes that key, so
        // only non-null ones appear.
        if (TextUtils.isEmpty(extra)) {
            String url = c.getString(c.getColumnIndex("contentURL"));
            String pic = c.getString(c.getColumnIndex("thumbnailURL"));
            if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(pic)) {
                try {
                    JSONObject extraJson = new JSONObject();
                    extraJson.put("url", url);
                    extraJson.put("pic", pic);
                    message.setExtraParams(extraJson);
                } catch (JSONException e) {
                    Logger2.logException("", "book", "GlobalMessageDaoImpl", e);
                }
            }
        } else {
            try {
                JSONObject extraJson = new JSONObject(extra);
                message.setExtraParams(extraJson);
            } catch (JSONException e) {
                Logger2.logException("", "book", "GlobalMessageDaoImpl", e);
            }
        }
        String thumbnailPath = c.getString(c.getColumnIndex("thumbnailPath"));
        if (!TextUtils.isEmpty(thumbnailPath)) {
            try {
                JSONObject localPic = new JSONObject();
                localPic.put("pic_local_path", thumbnailPath);
                message.setUserDefinedParams(localPic);
            } catch (JSONException e) {
                Logger2.logException("", "book", "GlobalMessageDaoImpl", e);
            }
        }
        // Every loaded message gets scope 3.
        message.setScope(3);
        return message;
    }

    @Override
    public boolean update(Message message) {
        // Writes the same columns as insertMessage, plus thumbnailPath when userDefinedParams has
        // a non-empty pic_local_path. serverMessageId is left unchanged. Returns true when a row
        // matched the id.
        final long id = message.getId();
        ContentValues contentValues = new ContentValues(9);
        contentValues.put("type", message.getType());
        contentValues.put("level", message.getLevel());
        contentValues.put("title", message.getTitle());
        contentValues.put("category", message.getCategoryControlConfig());
        contentValues.put("content", message.getContent());
        contentValues.put("createdTime", message.getCreatedTime());
        contentValues.put("read", message.getRead());
        if (message.getExtraParams() != null) {
            contentValues.put("extraParams", message.getExtraParams().toString());
        }
        if (message.getUserDefinedParams() != null) {
            JSONObject userDefinedParams = message.getUserDefinedParams();
            if (!TextUtils.isEmpty(userDefinedParams.optString("pic_local_path"))) {
                contentValues.put("thumbnailPath", userDefinedParams.optString("pic_local_path"));
            }
        }
        int result = update("t_message", contentValues, "messagePOID = ?", new String[]{String.valueOf(id)});
        return result > 0;
    }
}
