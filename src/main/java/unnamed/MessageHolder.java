/*
 * Mutable pair of a Message and an int; getCount and setCount read and write the public mConfigId
 * field, not a separate counter.
 */
package unnamed;

import com.beltezo.model.Message;

public class MessageHolder {
    public Message mMessage;
    public int mConfigId;

    public Message getMessage() {
        return this.mMessage;
    }

    public int getCount() {
        return this.mConfigId;
    }

    public void setMessage(Message message) {
        this.mMessage = message;
    }

    public void setCount(int count) {
        this.mConfigId = count;
    }
}
