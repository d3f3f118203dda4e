package unnamed;

import android.content.ComponentName;
import android.content.Context;

import androidx.annotation.NonNull;

import com.beltezo.model.Message;

import java.util.List;

/**
 * Puts the unread message count on the launcher icon, in the way one ROM takes it.
 */
public abstract class BaseBadgerExecutor {

    /** The count that countMessages found. */
    public int messageCount;

    public abstract void countMessages(@NonNull List<Message> messages);

    public abstract void applyBadge(Context context, ComponentName componentName);
}
