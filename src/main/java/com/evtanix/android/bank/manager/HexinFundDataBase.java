/*
 * Wraps a per-user or per-name local database for saved funds, search history, personal info,
 * notices and push messages, with each method calling AppCleaner.create before running its query
 * or write. Adding or removing a saved FundInfo goes through SynchronizeFundUtil when sync is
 * switched on, and the local row is written or deleted only after the remote call reports success.
 * Outcomes are reported by toasts and by listener callbacks posted to a shared Handler. Message
 * methods build SQL condition strings from quoted values and pass them to AppCleaner's query,
 * update and delete calls.
 */
package com.evtanix.android.bank.manager;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.fundtrade.obj.MessageBean;
import com.evtanix.android.fundtrade.obj.MessageTypeBean;
import com.evtanix.android.fundtrade.obj.PlayerInfo;
import com.evtanix.android.fundtrade.obj.ReadedMessageListBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppCleaner;
import unnamed.FundTradeHelper;
import unnamed.SqlUtils;
import unnamed.TableInfos;

public class HexinFundDataBase {

    /**
     * Shared by all instances and reassigned from AppCleaner.create at the start of each method
     * that uses it, so its value only reflects the most recent call; saveObject uses a local
     * instead.
     */
    private static AppCleaner finalDb = null;
    /**
     * Built with the no-argument Handler constructor, so listener callbacks run on the looper of
     * the thread that first loaded this class.
     */
    private static Handler mHandler = new Handler();

    /**
     * The where argument is handed to findAll unchanged, so it must already be a valid SQL
     * condition.
     */
    public ArrayList<FundInfo> getFundInfos(Context context, String uid, String where) {
        ArrayList<FundInfo> fundInfos = new ArrayList<FundInfo>();
        finalDb = AppCleaner.create(context, uid);

        // Newest first: saveFundToDBFromWhere saves a list from its end, so it reads back in order.
        fundInfos = (ArrayList<FundInfo>) finalDb.findAll(FundInfo.class,
                where, "saveTime DESC, rowid DESC");
        return fundInfos;
    }

    public ArrayList<FundInfo> getFundInfos(Context context, String uid) {
        ArrayList<FundInfo> fundInfos = new ArrayList<FundInfo>();
        finalDb = AppCleaner.create(context, uid);

        fundInfos = (ArrayList<FundInfo>) finalDb.findAll(FundInfo.class, "saveTime DESC, rowid DESC");
        return fundInfos;
    }

    // 判断表是否存在数据
    public boolean checFundInfokExistDB(Context context, String uid, String forkCode) {
        List<FundInfo> infos = new ArrayList<FundInfo>();
        finalDb = AppCleaner.create(context, uid);

        // LIMIT 1 stops the lookup after the first match, since only presence matters: a null or
        // empty result gives false, and one or more rows give true.
        infos = finalDb.findBySql(FundInfo.class, SqlUtils.getWhereClause(
                FundInfo.class, forkCode) + " LIMIT 1");

        if (infos == null || infos.size() == 0) {
            return false;
        }
        return true;
    }

    // 得到个人信息
    public List<PlayerInfo> getPlayerInfo(Context context, String uid) {
        List<PlayerInfo> playerInfo = new ArrayList<PlayerInfo>();
        finalDb = AppCleaner.create(context, uid);

        // Returns every stored PlayerInfo row in the uid database with no filter or ordering.
        playerInfo = finalDb.findAll(PlayerInfo.class);
        return playerInfo;
    }

    public List<Notice> getHomePageNotices(Context context, String uid) {
        List<Notice> notices = new ArrayList<Notice>();
        finalDb = AppCleaner.create(context, uid);

        notices = finalDb.findAll(Notice.class);
        return notices;
    }

    public List<FundSearchHistory> getFundSearchHistory(Context context, String uid, String limit) {
        List<FundSearchHistory> histories = new ArrayList<FundSearchHistory>();
        finalDb = AppCleaner.create(context, uid);

        // An empty condition selects every row, and rows are ordered newest saveTime first; limit
        // is passed through as a string, and updateDBFromObject restamps saveTime so a re-searched
        // entry moves back to the top.
        histories = (ArrayList<FundSearchHistory>) finalDb.findAll(
                FundSearchHistory.class, "", "saveTime", "DESC",
                limit);
        return histories;
    }

    public void deleteAll(Context context, String uid, Class<?> class_) {
        finalDb = AppCleaner.create(context, uid);
        // Passes a null condition to deleteByWhere for the given class.
        finalDb.deleteByWhere(class_, (String) null);
    }

    public void deleteByWhere(Context context, String uid, Class<?> class_, String where) {
        finalDb = AppCleaner.create(context, uid);
        finalDb.deleteByWhere(class_, where);
    }

    /**
     * Shorthand for the full overload with isShowDialog set to true, so a toast is always shown on
     * the fund path.
     */
    public void deleteObjectById(Context context, String uid, Class<?> class_, String id, String forkColumn, SynchronizeFundUtil.SynchronizeFundDelListener listener) {
        deleteObjectById(context, uid, class_, id, forkColumn, listener, true);
    }

    public void deleteObjectById(Context context, String uid, Class<?> class_, String id, String forkColumn, final SynchronizeFundUtil.SynchronizeFundDelListener listener, final boolean isShowDialog) {
        // Only the "fund_info" column goes through sync, toast and listener handling; any other
        // value deletes the local row at once without a toast or a callback.
        if ("fund_info".equals(forkColumn)) {
            if (SynchronizeFundUtil.isOpenSynchronizedFund(BankFinancingApplication.getContext())) {
                // The remote delete runs first and the local row is removed only in its success
                // callback, so a failed sync leaves the local list unchanged; id is also what the
                // remote call receives.
                SynchronizeFundUtil.synchronizeFundDel(SynchronizeFundUtil.getThsUserId(BankFinancingApplication.getContext()), new SynchronizeFundUtil.SynchronizeFundDelListener() {
                    @Override
                    public void delSynchronizeFundSuccess() {
                        deleteById(context, uid, class_, id, forkColumn);
                        if (isShowDialog) {
                            showToast(BankFinancingApplication.getContext(), "已从自选基金中删除");
                        }
                        if (listener != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The cache flag is set before the listener runs, so the
                                    // listener already sees it enabled; the failure path leaves
                                    // the flag untouched.
                                    MiddleProxy.cacheEnabled = true;
                                    listener.delSynchronizeFundSuccess();
                                }
                            });
                        }
                    }

                    @Override
                    public void delSynchronizeFundFail() {
                        if (isShowDialog) {
                            showToast(BankFinancingApplication.getContext(), "删除失败,请重新尝试！");
                        }
                        if (listener != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.delSynchronizeFundFail();
                                }
                            });
                        }
                    }
                }, id);
            } else {
                // With sync off, the local delete is treated as an immediate success and the same
                // toast and listener steps follow.
                deleteById(context, uid, class_, id, forkColumn);
                if (isShowDialog) {
                    showToast(BankFinancingApplication.getContext(), "已从自选基金中删除");
                }
                if (listener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MiddleProxy.cacheEnabled = true;
                            listener.delSynchronizeFundSuccess();
                        }
                    });
                }
            }
        } else {
            deleteById(context, uid, class_, id, forkColumn);
        }
    }

    private void deleteById(Context context, String uid, Class<?> class_, String id, String forkColumn) {
        finalDb = AppCleaner.create(context, uid);
        // Deletes by id alone; the forkColumn argument does not affect which row is removed.
        finalDb.deleteById(class_, (Object) id);
    }

    public void updateObject(Context context, String uid, Object object) {
        finalDb = AppCleaner.create(context, uid);
        finalDb.update(object);
    }

    public void saveObjectToDb(final Context context, final String uid, final Object object, final String forkColumn, SynchronizeFundUtil.SynchronizeFundAddListener listener) {
        saveObjectToDb(context, uid, object, forkColumn, listener, true);
    }

    /**
     * A FundInfo is stamped with the current time before sync, so a later saveTime DESC read lists
     * it first; any other object is saved directly with no sync, toast or listener call.
     */
    public void saveObjectToDb(final Context context, final String uid, final Object object, final String forkColumn, final SynchronizeFundUtil.SynchronizeFundAddListener listener, final boolean isShowDialog) {
        if (object instanceof FundInfo) {
            ((FundInfo) object).setSaveTime(System.currentTimeMillis());
            if (SynchronizeFundUtil.isOpenSynchronizedFund(BankFinancingApplication.getContext())) {
                // forkColumn is both the value sent to the remote add and the id that saveObject
                // checks locally, so callers must pass the fund's key there.
                SynchronizeFundUtil.synchronizeFundAdd(SynchronizeFundUtil.getThsUserId(BankFinancingApplication.getContext()), new SynchronizeFundUtil.SynchronizeFundAddListener() {
                    @Override
                    public void addSynchronizeFundSuccess() {
                        // The local insert waits for remote success, and saveObject skips an id
                        // that already exists, so re-adding a saved fund creates no duplicate row.
                        saveObject(context, uid, object, forkColumn);
                        if (isShowDialog) {
                            showToast(BankFinancingApplication.getContext(), "已成功添加为自选基金");
                        }
                        if (listener != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    MiddleProxy.cacheEnabled = true;
                                    listener.addSynchronizeFundSuccess();
                                }
                            });
                        }
                    }

                    @Override
                    public void addSynchronizeFundFail() {
                        if (isShowDialog) {
                            showToast(BankFinancingApplication.getContext(), "添加失败，请重新尝试！");
                        }
                        if (listener != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.addSynchronizeFundFail();
                                }
                            });
                        }
                    }
                }, forkColumn);
            } else {
                saveObject(context, uid, object, forkColumn);
                if (isShowDialog) {
                    showToast(BankFinancingApplication.getContext(), "已成功添加为自选基金");
                }
                if (listener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MiddleProxy.cacheEnabled = true;
                            listener.addSynchronizeFundSuccess();
                        }
                    });
                }
            }
        } else {
            saveObject(context, uid, object, forkColumn);
        }
    }

    /**
     * Same flow as the listener overload except that toasts are always shown, no listener is
     * notified and MiddleProxy.cacheEnabled is left unchanged.
     */
    public void saveObjectToDb(final Context context, final String uid, final Object object, final String forkColumn) {
        if (object instanceof FundInfo) {
            ((FundInfo) object).setSaveTime(System.currentTimeMillis());
            if (SynchronizeFundUtil.isOpenSynchronizedFund(BankFinancingApplication.getContext())) {
                SynchronizeFundUtil.synchronizeFundAdd(SynchronizeFundUtil.getThsUserId(BankFinancingApplication.getContext()), new SynchronizeFundUtil.SynchronizeFundAddListener() {
                    @Override
                    public void addSynchronizeFundSuccess() {
                        saveObject(context, uid, object, forkColumn);
                        showToast(BankFinancingApplication.getContext(), "已成功添加为自选基金");
                    }

                    @Override
                    public void addSynchronizeFundFail() {
                        showToast(BankFinancingApplication.getContext(), "添加失败，请重新尝试！");
                    }
                }, forkColumn);
            } else {
                saveObject(context, uid, object, forkColumn);
                showToast(BankFinancingApplication.getContext(), "已成功添加为自选基金");
            }
        } else {
            saveObject(context, uid, object, forkColumn);
        }
    }

    /**
     * One remote add call, keyed by forkColumn, covers the whole batch; after it succeeds each
     * fund is saved under its own getId value.
     */
    public void saveFundsToDb(final Context context, final String uid, final List<FundInfo> funds, final String forkColumn, final SynchronizeFundUtil.SynchronizeFundAddListener listener, final boolean isShowDialog) {
        // None to add (the callers leave out the funds already on the list): nothing is saved.
        if (funds.isEmpty()) {
            // The listener is not called on this early return, so a caller waiting for a callback
            // gets none for an empty list.
            return;
        }
        // Only the first fund is stamped with saveTime.
        funds.get(0).setSaveTime(System.currentTimeMillis());
        if (SynchronizeFundUtil.isOpenSynchronizedFund(BankFinancingApplication.getContext())) {
            SynchronizeFundUtil.synchronizeFundAdd(SynchronizeFundUtil.getThsUserId(BankFinancingApplication.getContext()), new SynchronizeFundUtil.SynchronizeFundAddListener() {
                @Override
                public void addSynchronizeFundSuccess() {
                    for (int i = 0; i < funds.size(); i++) {
                        // Funds whose id is already stored are skipped by saveObject rather than
                        // updated, so their saved fields stay as they were.
                        saveObject(context, uid, funds.get(i), funds.get(i).getId());
                    }
                    if (isShowDialog) {
                        showToast(BankFinancingApplication.getContext(), "已成功添加为自选基金");
                    }
                    if (listener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                MiddleProxy.cacheEnabled = true;
                                listener.addSynchronizeFundSuccess();
                            }
                        });
                    }
                }

                @Override
                public void addSynchronizeFundFail() {
                    if (isShowDialog) {
                        showToast(BankFinancingApplication.getContext(), "添加失败，请重新尝试！");
                    }
                    if (listener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.addSynchronizeFundFail();
                            }
                        });
                    }
                }
            }, forkColumn);
        } else {
            for (int i = 0; i < funds.size(); i++) {
                saveObject(context, uid, funds.get(i), funds.get(i).getId());
            }
            if (isShowDialog) {
                showToast(BankFinancingApplication.getContext(), "已成功添加为自选基金");
            }
            if (listener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MiddleProxy.cacheEnabled = true;
                        listener.addSynchronizeFundSuccess();
                    }
                });
            }
        }
    }

    /**
     * Insert-only: when findById finds a row with this id, the object is dropped without an
     * update; saveDataToDB is the variant that overwrites.
     */
    public void saveObject(Context context, String uid, Object object, String id) {
        AppCleaner db = AppCleaner.create(context, uid);
        if (null == db.findById(id, object.getClass())) {
            db.save(object);
        }
    }

    // 存储，有则更新，无则插入
    public void updateDBFromObject(Context context, String uid, Object object, String id) {
        finalDb = AppCleaner.create(context, uid);

        // Refreshing saveTime before the upsert moves a re-saved search entry or fund to the top
        // of the saveTime DESC lists read by getFundSearchHistory and getFundInfos.
        if (object instanceof FundSearchHistory) {
            FundSearchHistory history = (FundSearchHistory) object;
            history.setSaveTime(System.currentTimeMillis());
        } else if (object instanceof FundInfo) {
            FundInfo info = (FundInfo) object;
            info.setSaveTime(System.currentTimeMillis());
        }

        // findById on the object's class chooses the step: no row means save, an existing row
        // means update, so calling this twice with the same id leaves one row.
        if (null == finalDb.findById(id, object.getClass())) {
            finalDb.save(object);
        } else {
            finalDb.update(object);
        }
    }

    public void saveDataToDB(Context context, String uid, Object object, String id) {
        finalDb = AppCleaner.create(context, uid);

        if (null == finalDb.findById(id, object.getClass())) {
            finalDb.save(object);
        } else {
            finalDb.update(object);
        }
    }

    /**
     * The object acts only as a template for its class; its field values are not used in the
     * lookup.
     */
    public Object getObject(Context context, String uid, Object object, String id) {
        finalDb = AppCleaner.create(context, uid);
        return finalDb.findById(id, object.getClass());
    }

    public Object getObject(Context context, String uid, Class<?> class_, String id) {
        finalDb = AppCleaner.create(context, uid);
        return finalDb.findById(id, class_);
    }

    private static String quote(String value) {
        // String.valueOf turns null into "null", and sqlEscapeString wraps the value in single
        // quotes and doubles any inner quote, e.g. it's becomes 'it''s' and null becomes the text
        // 'null', not SQL NULL.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private void showToast(final Context context, final String msg) {
        // A null context shows nothing; off the main thread the toast is posted to the main
        // looper, because Toast needs a looper thread to show.
        if (context != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * 根据信息变量和状态变量查询对应表中的消息内容
     *
     * @param tablename
     * @param tableClass
     * @param status
     * @param typeNameList
     * @return
     */
    public ArrayList<MessageBean> getAllMessageListByStatus(String tablename, Class<?> tableClass,
                                                            String status, String typeNameList, boolean isHaveCustId, Context context) {
        // tablename is passed where other methods pass a uid, so it chooses which database
        // AppCleaner opens.
        finalDb = AppCleaner.create(context, tablename);
        // typeNameList goes into IN (...) without quoting, so the caller must pass an already
        // quoted list; e.g. "'a','b'" with status "0" gives typename in ('a','b') and status =
        // '0'.
        String whereClause = "typename" + " in ("
                + typeNameList + ") and " + "status" + " = "
                + quote(status);

        if (isHaveCustId) {
            String custId = FundTradeHelper.getCustId(context);
            // 只获得本用户的消息
            whereClause = whereClause + " and (" + "custId" + " = " + quote(custId)
                    + " OR " + "custId" + " = '')";
        }
        ArrayList<MessageBean> messageBeans = (ArrayList<MessageBean>) finalDb.findWhere(tableClass, whereClause);
        return messageBeans;
    }

    public ArrayList<MessageBean> getMessageList(String tablename, Class<?> tableClass,
                                                 String typeName, String status, String isReg, Context context) {
        finalDb = AppCleaner.create(context, tablename);
        String whereClause = "typename" + " = " + quote(typeName);

        // A null or empty status drops the status filter and returns every status for the type.
        if (!TextUtils.isEmpty(status)) {
            whereClause += " and " + "status" + " = " + quote(status);
        }
        // Unlike getAllMessageListByStatus, an isReg of "0" matches custId exactly, so rows with
        // an empty custId are left out.
        if ("0".equals(isReg)) {
            String custId = FundTradeHelper.getCustId(context);
            whereClause += " and " + "custId" + " = " + quote(custId);
        }
        // Results are newest ctime first, capped by the limit string passed with the query.
        return (ArrayList) finalDb.findWhere(tableClass, whereClause, "ctime", "DESC", "101");
    }

    public int getMessageListNum(String tableName, Class<?> tableClass, String typeName,
                                 String isReg, Context context) {
        finalDb = AppCleaner.create(context, tableName);
        String whereClause = "typename" + " = " + quote(typeName);
        if ("0".equals(isReg)) {
            String custId = FundTradeHelper.getCustId(context);
            whereClause += " and " + "custId" + " = " + quote(custId);
        }
        // The count comes from loading every matching row and taking the list size, with no status
        // filter applied.
        return finalDb.findWhere(tableClass, whereClause).size();
    }

    // 将数据库中尚不存在的消息保存下来
    public void insertNewMessage(Context context, String tablename, ArrayList<MessageBean> messageBeans) {
        finalDb = AppCleaner.create(context, tablename);

        MessageBean messageBean;
        MessageBean searchMessageBean;
        for (Iterator iterator = messageBeans.iterator(); iterator.hasNext(); ) {
            messageBean = (MessageBean) iterator.next();

            Class<?> class_ = messageBean.getClass();

            // seq is the duplicate check: a message whose seq is already stored is skipped and its
            // stored copy is not refreshed from the new bean.
            searchMessageBean = (MessageBean) finalDb.findByKey(
                    messageBean.getSeq(), class_);
            if (null == searchMessageBean) {
                finalDb.insert(messageBean);
            }
        }
    }

    /**
     * 更新某类消息的状态
     *
     * @param context
     * @param tableName
     * @param mReadedMessageListBeans
     */
    public void updateMessageStatusByReadList(Context context, String tableName, ArrayList<ReadedMessageListBean> mReadedMessageListBeans) {
        finalDb = AppCleaner.create(context, tableName);

        for (int i = 0; i < mReadedMessageListBeans.size(); i++) {
            String typename = mReadedMessageListBeans.get(i).getType();
            String messageids = mReadedMessageListBeans.get(i).getList();

            // Each entry carries one type and its id list string, and every listed message of that
            // type gets the status value "1".
            finalDb.updateReadStatus(typename, messageids,
                    MessageBean.class, "1");
        }
    }

    /**
     * 获取非已读状态的信息数量
     *
     * @param typeName
     * @param custId
     * @return
     */
    public int getUnReadMessageNum(String typeName, String custId, Context context) {
        // This reads the fixed "financing" database instead of a caller-supplied name, as do
        // updateOverTimeMessageStatus and updateUnReadNum.
        finalDb = AppCleaner.create(context, "financing");
        return finalDb.countUnread(typeName, custId, context);
    }

    /***
     * 更新消息状态
     *
     * @param context
     * @param uid
     * @param id
     * @param status
     */
    public void updateMessageStatus(Context context, String uid, String id, String status) {
        finalDb = AppCleaner.create(context, uid);
        // Writes the given status onto the MessageBean row with this id.
        finalDb.updateStatusById(id, MessageBean.class, status);
    }

    /***
     * 根据typeName更新消息状态
     *
     * @param uid
     * @param typeName
     * @param status
     */
    public void updateMessageStatusByType(String uid, String typeName, String status, Context context, String custId, String filter) {
        finalDb = AppCleaner.create(context, uid);
        finalDb.updateMessageStatusByType(typeName, status, context, custId, filter);
    }

    /**
     * 将消息类别信息插入到数据库
     *
     * @param context
     * @param tablename
     * @param messageTypeBeans
     */
    public void insertMessageType(Context context, String tablename,
                                  ArrayList<MessageTypeBean> messageTypeBeans) {
        finalDb = AppCleaner.create(context, tablename);

        MessageTypeBean messageTypeBean;
        for (Iterator iterator = messageTypeBeans.iterator(); iterator
                .hasNext(); ) {
            messageTypeBean = (MessageTypeBean) iterator.next();
            Class<?> class_ = messageTypeBean.getClass();
            // Message types are deduplicated by typename, so an existing type keeps its stored
            // fields.
            if (null == finalDb.findByKey(messageTypeBean.getTypename(), class_)) {
                finalDb.insert(messageTypeBean);
            }
        }
    }

    /**
     * 根据分组取消息类别信息
     *
     * @param context
     * @param tablename
     * @param group
     */
    public ArrayList<MessageTypeBean> getGroupMessageType(Context context, String tablename, String group) {
        finalDb = AppCleaner.create(context, tablename);
        // The group value is quoted, and results are ordered by ctime.
        ArrayList<MessageTypeBean> messageTypeBeanList = (ArrayList<MessageTypeBean>) finalDb.findWhere(MessageTypeBean.class, "vc_group" + " = " + quote(group), "ctime");
        return messageTypeBeanList;
    }

    /**
     * 取与custid无关的信息类别
     *
     * @param context
     * @param tablename
     * @param publicType
     */
    public ArrayList<MessageTypeBean> getPublicMessageType(Context context, String tablename, String publicType) {
        finalDb = AppCleaner.create(context, tablename);
        // Selects the types whose ispublic column equals the quoted publicType, ordered by ctime.
        ArrayList<MessageTypeBean> messageTypeBeanList = (ArrayList<MessageTypeBean>) finalDb.findWhere(MessageTypeBean.class, "ispublic" + " = " + quote(publicType), "ctime");
        return messageTypeBeanList;
    }

    /**
     * @param context
     * @param tablename
     * @param type
     */
    public ArrayList<MessageTypeBean> getMessageType(Context context, String tablename, String type) {
        ArrayList<MessageTypeBean> messageTypeBeanList;
        finalDb = AppCleaner.create(context, tablename);
        String whereClause;

        // With a null or empty type every message type is returned ordered by ctime; in that
        // branch whereClause holds the order column, not a condition.
        if (TextUtils.isEmpty(type)) {
            whereClause = "ctime";
            messageTypeBeanList = (ArrayList<MessageTypeBean>) finalDb.findAllOrderBy(MessageTypeBean.class, whereClause);
        } else {
            whereClause = "type" + " = " + quote(type);
            messageTypeBeanList = (ArrayList<MessageTypeBean>) finalDb.findWhere(MessageTypeBean.class, whereClause, "ctime");
        }
        return messageTypeBeanList;
    }

    /***
     * 按ctime顺序删除该类消息中最早的若干条
     *
     * @param tablename
     * @param tableClass
     * @param isReg
     * @param context
     * @param numtodelete
     */
    public void deleteRedundantMessage(String tablename, Class<?> tableClass,
                                       String isReg, Context context, int numtodelete) {
        finalDb = AppCleaner.create(context, tablename);
        // "WHERE" is a placeholder that the next step replaces with a custId filter or removes;
        // order by ctime with no direction is ascending, so the earliest messages are picked.
        String sqlsentence = "select seq from "
                + TableInfos.get(tableClass).getTableName() + " WHERE order by " + "ctime"
                + " limit " + numtodelete;
        if ("0".equals(isReg)) {
            String custId = FundTradeHelper.getCustId(context);
            // e.g. isReg "0", custId c1, numtodelete 3 gives seq in (select seq from T  where
            // custId = 'c1' order by ctime limit 3); a numtodelete of 0 gives an empty subquery
            // and deletes nothing.
            sqlsentence = sqlsentence.replace("WHERE", " where custId = "
                    + quote(custId));
        } else {
            sqlsentence = sqlsentence.replace("WHERE", "");
        }
        // Deleting by a seq subquery lets the limit choose the rows, because the delete statement
        // itself carries no order or limit.
        String whereClause = "seq" + " in (" + sqlsentence + ")";
        finalDb.deleteByCondition(MessageBean.class, whereClause);
    }

    public void updateOverTimeMessageStatus(Context context) {
        finalDb = AppCleaner.create(context, "financing");
        finalDb.updateOverTime();
    }

    /**
     * 更新该消息类别的记录
     */
    public void updateUnReadNum(Context context, MessageTypeBean messagetypebean) {
        finalDb = AppCleaner.create(context, "financing");
        // Writes back the whole MessageTypeBean, so every mapped field, not just an unread count,
        // is stored from the passed object.
        finalDb.update(messagetypebean);
    }
}
