package unnamed;

/**
 * Where a forum action happened, as ForumDetailPresenter reports it to the widget manager: the
 * context type (1 = a post page, 2 = the posting parameters) and the post, board and group ids
 * (-1 when unknown).
 */
public class ForumActionParam {
    private final int type;
    private final long postId;
    private final long boardId;
    private final long groupId;

    public ForumActionParam(int type, long postId, long boardId, long groupId) {
        this.type = type;
        this.postId = postId;
        this.boardId = boardId;
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public long getPostId() {
        return postId;
    }

    public long getBoardId() {
        return boardId;
    }

    public long getGroupId() {
        return groupId;
    }
}
