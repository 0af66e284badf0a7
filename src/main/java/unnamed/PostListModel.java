package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the forum's posts as the server sent it (result code, page) with the users they name;
 * later pages are appended, and comments are added to their posts.
 */
public class PostListModel {
    private int resultCode = -1;
    private int pageIndex;
    private final List<PostItem> posts = new ArrayList<PostItem>();
    private final SparseArray<UserInfo2> users = new SparseArray<UserInfo2>();

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<PostItem> getPosts() {
        return posts;
    }

    public PostItem getPost(int position) {
        return position >= 0 && position < posts.size() ? posts.get(position) : null;
    }

    public PostItem getPostAt(int position) {
        return getPost(position);
    }

    public PostItem getPostById(int postId) {
        for (PostItem post : posts) {
            if (post.getPostId() == postId) {
                return post;
            }
        }
        return null;
    }

    public PostItem findPostById(int postId) {
        return getPostById(postId);
    }

    /** A new post goes to the top of the list. */
    public void addPost(PostItem post) {
        posts.add(0, post);
    }

    /** A page read later: its posts (those not listed yet) and users are appended. */
    public void appendPosts(PostListModel model) {
        if (model == null) {
            return;
        }
        for (PostItem post : model.posts) {
            if (getPostById(post.getPostId()) == null) {
                posts.add(post);
            }
        }
        for (int i = 0; i < model.users.size(); i++) {
            addUserInfo(model.users.valueAt(i));
        }
        pageIndex = model.pageIndex;
    }

    public void addPostFromServer(PostItem post) {
        posts.add(post);
    }

    public UserInfo2 getUserInfo(int userId) {
        return users.get(userId);
    }

    public void addUserInfo(UserInfo2 user) {
        if (user != null) {
            users.put(user.getUserId(), user);
        }
    }

    /** The user's nickname, or null when the user is not known or has none. */
    public String getNickName(int userId) {
        UserInfo2 user = users.get(userId);
        return user == null ? null : user.getNickName();
    }

    /** A comment just written goes to its post. */
    public void addComment(PostItem.CommentItem comment) {
        PostItem post = getPostById(comment.getPid());
        if (post != null) {
            post.addNewComment(comment);
        }
    }

    public void clear() {
        posts.clear();
        users.clear();
    }
}
