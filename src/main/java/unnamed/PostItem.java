package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A forum post and the part of its comments loaded so far. Its comment state is 5 (not requested
 * yet), 4 (requesting), 6 (failed) or 7 (answered); once answered, getLoadState gives the footer
 * the comment area shows: 1 collapse and more, 2 collapse only, 3 more only, 0 none.
 */
public class PostItem {
    /** The comments a post shows before "查看更多". */
    public static final int DEFAULT_SHOW_COUNT = 4;
    private static final int NAME_COLOR = 0xFF2B90EE;

    private int postId;
    private int userId;
    private String content = "";
    /** Seconds since the epoch. */
    private long time;
    private String source = "";
    private CommentData commentData = new CommentData();
    private final List<CommentItem> commentItems = new ArrayList<CommentItem>();
    private List<CommentItem> cachedComments = new ArrayList<CommentItem>();
    private int commentStatus = 5;
    private int showCommentCount = DEFAULT_SHOW_COUNT;
    private boolean contentExpanded;
    private boolean commentsExpanded;
    private long requestTime;
    private long refreshTime;

    /** The comment total of a post on the server. */
    public static class CommentData {
        private int postId;
        private int commentCount;

        public int getPostId() {
            return postId;
        }

        public void setPostId(int postId) {
            this.postId = postId;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }
    }

    /** A comment: on the post (replyId 0) or a reply to another comment, from an author to a target. */
    public static class CommentItem {
        private int id;
        private int pid;
        private int authorId;
        private int targetId;
        private int replyId;
        private long time;
        private String content = "";
        private String authorName;
        private String targetName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getAuthorId() {
            return authorId;
        }

        public void setAuthorId(int authorId) {
            this.authorId = authorId;
        }

        public int getTargetId() {
            return targetId;
        }

        public void setTargetId(int targetId) {
            this.targetId = targetId;
        }

        public int getReplyId() {
            return replyId;
        }

        public void setReplyId(int replyId) {
            this.replyId = replyId;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content == null ? "" : content;
        }

        public String getAuthorName() {
            return authorName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public String getTargetName() {
            return targetName;
        }

        public void setTargetName(String targetName) {
            this.targetName = targetName;
        }

        /** "作者：内容", or "作者 回复 对象：内容" for a reply to a comment; the names in blue. */
        public SpannableString toText() {
            String author = authorName == null ? String.valueOf(authorId) : authorName;
            String target = targetName == null ? String.valueOf(targetId) : targetName;
            String head = replyId > 0 ? author + " 回复 " + target : author;
            SpannableString text = new SpannableString(head + "：" + content);
            text.setSpan(new ForegroundColorSpan(NAME_COLOR), 0, author.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (replyId > 0) {
                int start = author.length() + 4;
                text.setSpan(new ForegroundColorSpan(NAME_COLOR), start, start + target.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return text;
        }
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
        commentData.setPostId(postId);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source == null ? "" : source;
    }

    /** "月-日 时:分 来自 来源" of the post. */
    public String getTimeAndFrom() {
        String date = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time * 1000));
        return source.length() == 0 ? date : date + " 来自" + source;
    }

    public void setCommentData(CommentData commentData) {
        this.commentData = commentData == null ? new CommentData() : commentData;
    }

    /** The post's comment total on the server. */
    public int getCommentCount() {
        return Math.max(commentData.getCommentCount(), commentItems.size());
    }

    public boolean isContentExpanded() {
        return contentExpanded;
    }

    public void setContentExpanded(boolean contentExpanded) {
        this.contentExpanded = contentExpanded;
    }

    public boolean isCommentsExpanded() {
        return commentsExpanded;
    }

    public void setCommentsExpanded(boolean commentsExpanded) {
        this.commentsExpanded = commentsExpanded;
    }

    public void setShowCommentCount(int showCommentCount) {
        this.showCommentCount = showCommentCount;
    }

    public int getShowCommentCount() {
        return showCommentCount;
    }

    public void setCommentStatus(int status) {
        if (status == 4) {
            requestTime = System.currentTimeMillis();
        }
        commentStatus = status;
    }

    public void setLoadState(int state) {
        setCommentStatus(state);
    }

    /** The comment state, or once answered (7) the footer style of the comment area. */
    public int getLoadState() {
        if (commentStatus != 7) {
            return commentStatus;
        }
        int visible = Math.min(showCommentCount, commentItems.size());
        boolean more = visible < getCommentCount();
        boolean collapse = visible > DEFAULT_SHOW_COUNT;
        return more && collapse ? 1 : collapse ? 2 : more ? 3 : 0;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    /** Whether the server holds comments not loaded yet. */
    public boolean hasMoreComments() {
        return commentItems.size() < commentData.getCommentCount();
    }

    /** The id of the last loaded comment (0 without one): the next page starts after it. */
    public int getLastCommentId() {
        return commentItems.isEmpty() ? 0 : commentItems.get(commentItems.size() - 1).getId();
    }

    /** The first answer of a comment request has come: the comments so far are kept to fall back on. */
    public void onCommentsResponse() {
        cachedComments = new ArrayList<CommentItem>(commentItems);
    }

    public List<CommentItem> getCachedComments() {
        return new ArrayList<CommentItem>(cachedComments);
    }

    /** Replaces the loaded comments. */
    public void setComments(List<CommentItem> comments) {
        commentItems.clear();
        if (comments != null) {
            commentItems.addAll(comments);
        }
    }

    /** Adds a loaded comment (a comment already loaded is not added twice). */
    public void addComment(CommentItem comment) {
        for (CommentItem item : commentItems) {
            if (item.getId() == comment.getId()) {
                return;
            }
        }
        commentItems.add(comment);
    }

    /** A comment just written: it is counted, and shown when all comments before it are. */
    public void addNewComment(CommentItem comment) {
        boolean allShown = showCommentCount >= commentItems.size();
        addComment(comment);
        commentData.setCommentCount(commentData.getCommentCount() + 1);
        if (allShown) {
            showCommentCount = Math.max(DEFAULT_SHOW_COUNT, commentItems.size());
        }
    }

    public List<CommentItem> getLoadedComments() {
        return commentItems;
    }

    /** The texts of the comments shown now. */
    public List<SpannableString> getComments() {
        List<SpannableString> texts = new ArrayList<SpannableString>();
        for (CommentItem item : getCommentTotal()) {
            texts.add(item.toText());
        }
        return texts;
    }

    /** The comments shown now, in the order of getComments. */
    public List<CommentItem> getCommentTotal() {
        int visible = Math.min(showCommentCount, commentItems.size());
        return new ArrayList<CommentItem>(commentItems.subList(0, visible));
    }
}
