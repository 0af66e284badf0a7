package com.valdavel.photoalbum.event;

import com.valdavel.basiclibrary.dbBeans.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries a list of MediaBeans and a resume flag, with three constructors that treat the list
 * differently.
 */
public class RecyclerBinDataChangeEvent {

    private  List<MediaBean> list;

    private boolean resume;

    public boolean isResume() {
        return resume;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    /**
     * Leaves list null, so getList() returns null for this form.
     */
    public RecyclerBinDataChangeEvent(boolean bo){
        this.resume = bo;
    }

    /**
     * Wraps the single bean in a new one-element ArrayList, so receivers get a list just as with
     * the list form.
     */
    public RecyclerBinDataChangeEvent(MediaBean bean, boolean bo){
        list = new ArrayList<>();
        list.add(bean);
        this.resume = bo;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getList().
     */
    public RecyclerBinDataChangeEvent(List<MediaBean> list, boolean bo){
        this.list = list;
        this.resume = bo;
    }

    public List<MediaBean> getList() {
        return list;
    }

    public void setList(List<MediaBean> list) {
        this.list = list;
    }
}
