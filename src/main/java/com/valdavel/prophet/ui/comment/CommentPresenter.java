package com.valdavel.prophet.ui.comment;

import android.text.TextUtils;

import com.valdavel.framework.base.BasePresenter;
import com.valdavel.prophet.data.ProphetDataRepositories;
import com.valdavel.prophet.data.bean.InformationCommentOutVo;
import com.valdavel.prophet.data.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Keeps the comments loaded so far (page 1 replaces them, a later page adds to them); praising,
 * cancelling and deleting act on a comment by its index in that list.
 */
public class CommentPresenter extends BasePresenter<CommentContract.CommentView> implements CommentContract.CommentPresenter {
    /** The error type of a failed page load. */
    static final int ERROR_LOAD = 1;

    private final ProphetDataRepositories repositories = ProphetDataRepositories.getInstance();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<InformationCommentOutVo> comments = new ArrayList<>();
    private long informationId;
    private boolean hasMore;
    private int total;

    @Override
    public void loadComments(final long informationId, final int page) {
        this.informationId = informationId;
        disposables.add(repositories.getInformationComment(informationId, page).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ListBean<InformationCommentOutVo>>() {
                    @Override
                    public void accept(ListBean<InformationCommentOutVo> result) {
                        if (page <= 1) {
                            comments.clear();
                        }
                        if (result.getList() != null) {
                            comments.addAll(result.getList());
                        }
                        hasMore = result.isHasNextPage();
                        total = result.getTotal();
                        showComments();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (getView() != null) {
                            getView().showLoading(false);
                            getView().showToast(throwable.getMessage());
                        }
                    }
                }));
    }

    private void showComments() {
        if (getView() != null) {
            getView().onCommentsLoaded(new ArrayList<>(comments), hasMore, total);
        }
    }

    @Override
    public void postComment(long informationId, String comment) {
        if (TextUtils.isEmpty(comment == null ? null : comment.trim())) {
            return;
        }
        disposables.add(repositories.informationComment(informationId, comment.trim()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InformationCommentOutVo>() {
                    @Override
                    public void accept(InformationCommentOutVo posted) {
                        if (getView() != null) {
                            getView().onCommentPosted(posted);
                        }
                    }
                }, toast()));
    }

    @Override
    public void praise(int index) {
        setPraise(index, true);
    }

    @Override
    public void cancelPraise(int index) {
        setPraise(index, false);
    }

    private void setPraise(final int index, final boolean praise) {
        if (index < 0 || index >= comments.size()) {
            return;
        }
        final InformationCommentOutVo vo = comments.get(index);
        Completable call = praise ? repositories.informationCommentLike(informationId, vo.getId())
                : repositories.informationCommentUnLike(informationId, vo.getId());
        disposables.add(call.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() {
                vo.setPraiseStatus(praise ? InformationCommentOutVo.STATUS_PRAISE : InformationCommentOutVo.STATUS_UNPRAISE);
                vo.setPraiseCount(Math.max(0, vo.getPraiseCount() + (praise ? 1 : -1)));
                if (getView() != null) {
                    getView().onCommentUpdated(index, vo);
                }
            }
        }, toast()));
    }

    @Override
    public void deleteComment(final int index) {
        if (index < 0 || index >= comments.size()) {
            return;
        }
        final InformationCommentOutVo vo = comments.get(index);
        disposables.add(repositories.deleteComment(vo.getId()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() {
                comments.remove(vo);
                total = Math.max(0, total - 1);
                showComments();
            }
        }, toast()));
    }

    private Consumer<Throwable> toast() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (getView() != null) {
                    getView().showToast(throwable.getMessage());
                }
            }
        };
    }

    @Override
    public void detachView() {
        disposables.clear();
        super.detachView();
    }
}
