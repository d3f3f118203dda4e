package unnamed;

import com.beltezo.model.Message;

import java.util.List;

/**
 * Persistence operations for Message records, looked up by id or type.
 */
public interface MessageDao2 {
    /**
     * 保存消息
     * @param message 消息信息
     * @return 消息插入时的ID
     */
    long insertMessage(Message message);

    /**
     * 获取所有消息
     * @return 消息列表
     */
    List<Message> getAllMessages();

    /**
     * 通过类型获取消息
     * @param type 消息类型
     * @return 消息列表
     */
    List<Message> getMessagesByType(int type);

    /**
     * 通过消息ID获取消息
     * @param id 消息ID
     * @return Message
     */
    Message getMessageById(long id);

    /**
     * 更新消息
     * @param message {@link Message}
     * @return true：更新成功；false：更新失败
     */
    boolean update(Message message);

    /**
     * 删除消息
     * @param id 消息id
     * @return true：删除成功；false：删除失败
     */
    boolean delete(long id);

    /**
     * 批量删除消息
     * @param idList 消息id列表
     */
    void deleteMessages(List<Long> idList);
}
