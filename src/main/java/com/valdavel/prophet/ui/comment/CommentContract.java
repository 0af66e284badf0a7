package com.valdavel.prophet.ui.comment;

import com.valdavel.framework.base.BaseView;
import com.valdavel.prophet.data.bean.InformationCommentOutVo;

import java.util.List;

/**
 * The comments of an information item: paging, posting, praising and deleting one's own.
 */
public interface CommentContract {

    interface CommentView extends BaseView {
        void showLoading(boolean show);

        void onCommentsLoaded(List<InformationCommentOutVo> comments, boolean hasMore, int totalCount);

        void onLoadError(int type);

        void onCommentUpdated(int index, InformationCommentOutVo data);

        void onCommentPosted(InformationCommentOutVo data);

        void onReplySuccess();

        void showToast(String text);
    }

    interface CommentPresenter extends com.valdavel.mvp.presenter.Presenter<CommentView> {
        void loadComments(long informationId, int page);

        void postComment(long informationId, String comment);

        void praise(int index);

        void cancelPraise(int index);

        void deleteComment(int index);
    }
}
