package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the forum server's answers. Every answer is a JSON object with "result" (0 success, -4
 * nothing new, -8 nothing more, -9 waiting for review, -10 name taken, -99 mobile number not bound)
 * and "msg"; lists come in "data" with their "users" ({uid, nickname, avatar}).
 */
public final class PostResponseParser {
    /** The code of an answer that could not be read. */
    public static final int CODE_UNREADABLE = -1;

    private PostResponseParser() {
    }

    /** The outcome of a send: code, the server's message and the new post's or comment's id. */
    public static class ParseResult {
        public int code = CODE_UNREADABLE;
        public String message;
        public int newId;
    }

    /** A post (or nickname) sent, and the server's answer. */
    public static class PostSendRequest {
        public String content;
        public String response;
        public String userId;
    }

    /** A comment sent: on post pid, replying to comment rid (0: the post), from aid to tid. */
    public static class CommentSendRequest {
        public int pid;
        public int rid;
        public int aid;
        public int tid;
        public String content;
        public String response;
        public String userId;
    }

    /**
     * A page of posts: {"result", "data": {"page", "posts": [{pid, uid, content, ctime, from,
     * comment_count}], "users": [...]}}; a text's marked parts ({{type|data|text}}) are shown as
     * their text. Null when the answer is missing or unreadable.
     */
    public static PostListModel parsePostList(int pageIndex, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            PostListModel model = new PostListModel();
            model.setResultCode(root.optInt("result", CODE_UNREADABLE));
            model.setPageIndex(pageIndex);
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                model.setPageIndex(data.optInt("page", pageIndex));
                JSONArray posts = data.optJSONArray("posts");
                for (int i = 0; posts != null && i < posts.length(); i++) {
                    JSONObject object = posts.getJSONObject(i);
                    PostItem post = new PostItem();
                    post.setPostId(object.optInt("pid"));
                    post.setUserId(object.optInt("uid"));
                    post.setContent(parseContent(object.optString("content"), null));
                    post.setTime(object.optLong("ctime"));
                    post.setSource(object.optString("from"));
                    PostItem.CommentData comments = new PostItem.CommentData();
                    comments.setPostId(post.getPostId());
                    comments.setCommentCount(object.optInt("comment_count"));
                    post.setCommentData(comments);
                    post.setLoadState(comments.getCommentCount() > 0 ? 5 : 7);
                    model.addPostFromServer(post);
                }
                readUsers(data.optJSONArray("users"), model);
            }
            return model;
        } catch (JSONException e) {
            return null;
        }
    }

    private static void readUsers(JSONArray users, PostListModel model) {
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject object = users.optJSONObject(i);
            if (object != null) {
                UserInfo2 user = new UserInfo2();
                user.setUserId(object.optInt("uid"));
                user.setNickName(object.optString("nickname"));
                user.setAvatarUrl(object.optString("avatar"));
                model.addUserInfo(user);
            }
        }
    }

    /**
     * The comments of post pid: {"result", "data": {"total", "comments": [{cid, pid, uid, to_uid,
     * rid, content, ctime}], "users": [...]}}. They are added to the post in the model. 0 when
     * comments came, -8 when none came, 2 when the answer is unreadable or failed.
     */
    public static int parseComments(PostListModel model, int pid, String json) {
        if (model == null || TextUtils.isEmpty(json)) {
            return 2;
        }
        PostItem post = model.getPostById(pid);
        try {
            JSONObject root = new JSONObject(json);
            int result = root.optInt("result", CODE_UNREADABLE);
            JSONObject data = root.optJSONObject("data");
            if (result != 0 || data == null || post == null) {
                return result == -8 ? -8 : 2;
            }
            readUsers(data.optJSONArray("users"), model);
            PostItem.CommentData count = new PostItem.CommentData();
            count.setPostId(pid);
            count.setCommentCount(data.optInt("total"));
            post.setCommentData(count);
            JSONArray comments = data.optJSONArray("comments");
            if (comments == null || comments.length() == 0) {
                return -8;
            }
            for (int i = 0; i < comments.length(); i++) {
                JSONObject object = comments.getJSONObject(i);
                PostItem.CommentItem comment = new PostItem.CommentItem();
                comment.setId(object.optInt("cid"));
                comment.setPid(object.optInt("pid", pid));
                comment.setAuthorId(object.optInt("uid"));
                comment.setTargetId(object.optInt("to_uid"));
                comment.setReplyId(object.optInt("rid"));
                comment.setContent(parseContent(object.optString("content"), null));
                comment.setTime(object.optLong("ctime") * 1000);
                comment.setAuthorName(model.getNickName(comment.getAuthorId()));
                comment.setTargetName(model.getNickName(comment.getTargetId()));
                post.addComment(comment);
            }
            return 0;
        } catch (JSONException e) {
            return 2;
        }
    }

    /** The answer to a new post (type 1) or comment (type 2): {"result", "msg", "id"}. */
    public static ParseResult parseSendResult(String response, int type) {
        ParseResult result = new ParseResult();
        if (TextUtils.isEmpty(response)) {
            return result;
        }
        try {
            JSONObject root = new JSONObject(response);
            result.code = root.optInt("result", CODE_UNREADABLE);
            result.message = root.optString("msg", null);
            result.newId = root.optInt("id");
        } catch (JSONException e) {
            result.code = CODE_UNREADABLE;
        }
        return result;
    }

    /** The answer to a nickname change: {"result", "msg"}. */
    public static ParseResult parseNickUpdateResult(String response) {
        return parseSendResult(response, 0);
    }

    /**
     * The text to show of a text with marked parts ({{type|data|text}}, see PostContent); each
     * part found is added to segments with its place in the result.
     */
    public static String parseContent(String content, java.util.List<PostContent.Segment> segments) {
        if (content == null) {
            return "";
        }
        StringBuilder shown = new StringBuilder();
        int index = 0;
        while (index < content.length()) {
            int open = content.indexOf("{{", index);
            int close = open < 0 ? -1 : content.indexOf("}}", open);
            String[] parts = close < 0 ? null : content.substring(open + 2, close).split("\\|", 3);
            if (parts == null || parts.length != 3) {
                shown.append(content.substring(index));
                break;
            }
            shown.append(content, index, open);
            int start = shown.length();
            shown.append(parts[2]);
            if (segments != null) {
                segments.add(new PostContent.Segment(start, shown.length(), parts[0], parts[1], parts[2]));
            }
            index = close + 2;
        }
        return shown.toString();
    }

    /** The nickname in a user's info: {"result": 0, "data": {"uid", "nickname"}}; null otherwise. */
    public static String parseNickName(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONObject data = root.optJSONObject("data");
            if (root.optInt("result", CODE_UNREADABLE) != 0 || data == null || !data.has("nickname")) {
                return null;
            }
            return data.optString("nickname");
        } catch (JSONException e) {
            return null;
        }
    }
}
