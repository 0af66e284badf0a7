/*
 * Lets the user pick passengers for a booking and add, edit or delete them on the server. Every
 * change goes through submitPassenger, whose reply replaces the passengers list and rebuilds the
 * adapter, so the list on screen is rebuilt from the server's answer each time. Ticks carry over
 * across reloads: the ticked passengers are collected before the reply replaces them, and new
 * entries contained in selectedPassengers are ticked again. The edit dialog and the card type
 * picker share the cardType field, which the picker sets and the dialog's confirm reads. Save
 * returns the ticked passengers as a result extra named passenger.
 */
package com.valdavel.dit.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.adapters.PassengerAdapter;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.PassengerBean;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 管理乘机人
 */
public class PassengerActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.ll_save)
    LinearLayout llSave;
    @Bind(R.id.lv)
    ListView lv;
    /**
     * Replaced, not edited, by each reply from submitPassenger; initAdapter hands the current
     * instance to a new adapter.
     */
    private List<PassengerBean> passengers=new ArrayList<>();
    PassengerAdapter adapter;
    /**
     * Holds the latest card type picker so a click on its first two radio buttons can close it
     * from onClick.
     */
    AlertDialog cardTypeDialog;
    private View footerView;
    /**
     * Card type used by the open dialog, from 1 to 9 as in cardTypeNames, and -1 until a dialog or
     * the picker sets it. Being a field rather than per dialog, it carries over from one dialog to
     * the next.
     */
    private int cardType=-1;
    /**
     * Names for types 1 to 9, matching the labels of the card type picker.
     */
    public static Map<Integer ,String> cardTypeNames=new HashMap<>();

    /**
     * Passengers to show ticked. It starts as the intent's passenger extra, may be null, and
     * submitPassenger rebuilds it on each reply once an adapter exists.
     */
    private List<PassengerBean> selectedPassengers=new ArrayList<>();
    static {
        // These numbers and labels match the cases in showCardTypeDialog, which sets cardType and
        // the label from the same pairs.
        cardTypeNames.put(1,"身份证");
        cardTypeNames.put(2,"护照");
        cardTypeNames.put(3,"台胞证");
        cardTypeNames.put(4,"回乡证");
        cardTypeNames.put(5,"军人证");
        cardTypeNames.put(6,"港澳通行证");
        cardTypeNames.put(7,"户口簿");
        cardTypeNames.put(8,"出生证明");
        cardTypeNames.put(9,"其他");
    }

    @Override
    protected void onCreateView() {
        // Read before the layout is set. The unchecked cast assumes the extra is a list of
        // PassengerBean, and a missing extra leaves the field null, which initAdapter and
        // submitPassenger both check.
        selectedPassengers= (List<PassengerBean>) getIntent().getSerializableExtra("passenger");
        setContentView(R.layout.activity_passenger);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        initFooter();
        // Method "s" with no bean fetches the saved passengers; its reply builds the first
        // adapter, so the list has no adapter until then.
        submitPassenger(null,"s");
    }

    private void initFooter(){
        // Inflated without a parent and added after the rows; tapping it opens a blank dialog with
        // cardType set to 1.
        footerView= LayoutInflater.from(this).inflate(R.layout.passenger_add_footer,null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardType=1;
                showPassengerDialog(null,cardType);
            }
        });

        lv.addFooterView(footerView);
    }

    private void initAdapter(){
        // Ticks each fetched passenger that selectedPassengers contains; contains compares with
        // the bean's equals, so matching depends on how PassengerBean defines it.
        if (selectedPassengers!=null && selectedPassengers.size()>0){
            for (PassengerBean passenger:passengers){
                if (selectedPassengers.contains(passenger)){
                    passenger.setCheaked(true);
                }
            }
        }
        // A new adapter is built on every reply, so its item, tick and delete listeners are set
        // again each time.
        adapter=new PassengerAdapter(this,passengers);
        adapter.setOnItemClickListener(new PassengerAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(PassengerBean passengerBean, int position) {
                showPassengerDialog(passengerBean,position);
            }
        });

        adapter.setOnCheckedChangeListener(new PassengerAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(PassengerBean passengerBean, int position, boolean checked) {

                // The tick is stored on the bean, so both save and the next reload can read it.
                passengers.get(position).setCheaked(checked);
                adapter.notifyDataSetChanged();
            }
        });

        lv.setAdapter(adapter);

        adapter.setOnDeleteListener(new PassengerAdapter.OnDeleteListener() {
            @Override
            public void onDelete(final PassengerBean passengerBean) {

                AlertDialog.Builder builder=new AlertDialog.Builder(PassengerActivity.this);
                builder.setTitle("提示");
                builder.setMessage("确定删除该乘机人吗？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // The delete is sent only after the user confirms, and its reply reloads
                        // the list.
                        submitPassenger(passengerBean,"d");
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    @Override
    @OnClick({R.id.ll_back,R.id.ll_save})
    public void onClick(View view){
        // Besides the bound views, this also serves the picker's first two radio buttons. Clicking
        // one closes the picker even when it was already checked, a case in which the group
        // listener gets no change.
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_save:

                Intent intent=new Intent();
                // Only ticked passengers are returned, and an empty list is still sent with
                // RESULT_OK.
                List<PassengerBean> selected=new ArrayList<>();
                for (PassengerBean passenger:passengers){
                    if (passenger.isCheaked()){
                        selected.add(passenger);
                    }
                }
                // The cast works because ArrayList is Serializable.
                intent.putExtra("passenger", (Serializable) selected);
                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.rb_id_card:
            case R.id.rb_huzhao:
                if (cardTypeDialog!=null){
                    cardTypeDialog.cancel();
                }
                break;
        }
    }

    /**
     * With a null passenger this adds, otherwise it edits; confirm closes the dialog and sends an
     * insert, or an update carrying the old id. Both read cardType at confirm time, so a choice
     * made in the picker changes what is sent.
     */
    private void showPassengerDialog(final PassengerBean passenger, int cardType){

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View v=LayoutInflater.from(this).inflate(R.layout.passenger_edit_dialog,null);
        final EditText etName= (EditText) v.findViewById(R.id.et_name);
        RelativeLayout rlCardType= (RelativeLayout) v.findViewById(R.id.rl_card_type);
        final TextView tvCardType= (TextView) v.findViewById(R.id.tv_cardtype);
        final EditText etIdCard= (EditText) v.findViewById(R.id.et_idcard);
        TextView tvCancel= (TextView) v.findViewById(R.id.tv_cancel);
        TextView tvConfirm= (TextView) v.findViewById(R.id.tv_confirm);
        builder.setView(v);
        final AlertDialog dialog=builder.create();
        // The window size is set after show so the dialog wraps its content.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        showKeyBoard(etName);
        if (passenger==null){

            // A new passenger's label starts at the first type, but cardType is not reset here;
            // the footer sets it to 1 before opening.
            tvCardType.setText("身份证");
            rlCardType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 means no type has been chosen yet, so the picker opens on type 1.
                    if (PassengerActivity.this.cardType==-1){
                        PassengerActivity.this.showCardTypeDialog(tvCardType,1);
                    }else {
                        PassengerActivity.this.showCardTypeDialog(tvCardType,PassengerActivity.this.cardType);
                    }
                }
            });

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    String name=etName.getText().toString().trim();
                    String idCard=etIdCard.getText().toString().trim();
                    PassengerBean bean=new PassengerBean();
                    bean.setIdentityCard(idCard);
                    bean.setType(PassengerActivity.this.cardType);
                    bean.setCheaked(false);
                    bean.setName(name);
                    // The type name comes from the same map as the label, so a type outside 1 to 9
                    // gives a null name.
                    bean.setTypeName(cardTypeNames.get(PassengerActivity.this.cardType));
                    // Insert with no id and the tick off; the reply reloads the list.
                    submitPassenger(bean,"i");
                }
            });

        }else {
            if (!TextUtils.isEmpty(passenger.getIdentityCard())){
                etIdCard.setText(passenger.getIdentityCard());
            }
            if (!TextUtils.isEmpty(""+passenger.getType())){
                // Editing copies the passenger's type into the shared field, so confirming without
                // a pick resends the same type.
                this.cardType=passenger.getType();
                tvCardType.setText(cardTypeNames.get(passenger.getType()));
            }else {
                this.cardType=1;
            }

            if (!TextUtils.isEmpty(passenger.getName())){
                etName.setText(passenger.getName());
                etName.setSelection(passenger.getName().length());
            }
            rlCardType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassengerActivity.this.showCardTypeDialog(tvCardType,PassengerActivity.this.cardType);
                }
            });

            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    String name=etName.getText().toString().trim();
                    String idCard=etIdCard.getText().toString().trim();
                    PassengerBean bean=new PassengerBean();
                    bean.setIdentityCard(idCard);
                    bean.setType(PassengerActivity.this.cardType);
                    bean.setCheaked(passenger.isCheaked());
                    bean.setName(name);
                    // The id ties the update to the existing passenger. The tick is copied but not
                    // sent, since submitPassenger sends only id, name, card number and type.
                    bean.setId(passenger.getId());
                    bean.setTypeName(cardTypeNames.get(PassengerActivity.this.cardType));
                    submitPassenger(bean,"u");
                }
            });
        }

    }

    /**
     * Opens a full-width picker at the bottom of the screen with the given type preselected;
     * picking a type sets the shared cardType and the given label, then closes. Each call builds a
     * new dialog and stores it in cardTypeDialog.
     */
    private void showCardTypeDialog(final TextView textView, int cardType){

        View v=View.inflate(this, R.layout.card_type_choice,null);
        cardTypeDialog = new AlertDialog.Builder(this, R.style.DialogMatchWidthStyle).create();
        cardTypeDialog.setView(v,0,0,0,0);
        cardTypeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wl = cardTypeDialog.getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        cardTypeDialog.getWindow().setAttributes(wl);
        cardTypeDialog.getWindow().setBackgroundDrawable(null);
        RadioGroup radioGroup= (RadioGroup) v.findViewById(R.id.rg);
        RadioButton idCard= (RadioButton) v.findViewById(R.id.rb_id_card);
        RadioButton huzhao= (RadioButton) v.findViewById(R.id.rb_huzhao);
        idCard.setOnClickListener(this);
        huzhao.setOnClickListener(this);

        // The preselection happens before the listener is attached, so it does not fire the
        // listener or change cardType. A value outside 1 to 9, such as -1, leaves nothing checked.
        switch (cardType){
            case 1:
                radioGroup.check(R.id.rb_id_card);
                break;
            case 2:
                radioGroup.check(R.id.rb_huzhao);
                break;
            case 3:
                radioGroup.check(R.id.rb_taibao);
                break;
            case 4:
                radioGroup.check(R.id.rb_huxiang);
                break;
            case 5:
                radioGroup.check(R.id.rb_junren);
                break;
            case 6:
                radioGroup.check(R.id.rb_gangao);
                break;
            case 7:
                radioGroup.check(R.id.rb_houkou);
                break;
            case 8:
                radioGroup.check(R.id.rb_chusheng);
                break;
            case 9:
                radioGroup.check(R.id.rb_qita);
                break;
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each id sets the same number and label that cardTypeNames holds; for example,
                // rb_huzhao gives 2.
                switch (checkedId){
                    case R.id.rb_id_card:
                        PassengerActivity.this.cardType=1;
                        textView.setText("身份证");
                        break;
                    case R.id.rb_huzhao:
                        PassengerActivity.this.cardType=2;
                        textView.setText("护照");
                        break;
                    case R.id.rb_taibao:
                        PassengerActivity.this.cardType=3;
                        textView.setText("台胞证");
                        break;
                    case R.id.rb_huxiang:
                        PassengerActivity.this.cardType=4;
                        textView.setText("回乡证");
                        break;
                    case R.id.rb_junren:
                        PassengerActivity.this.cardType=5;
                        textView.setText("军人证");
                        break;
                    case R.id.rb_gangao:
                        PassengerActivity.this.cardType=6;
                        textView.setText("港澳通行证");
                        break;
                    case R.id.rb_houkou:
                        PassengerActivity.this.cardType=7;
                        textView.setText("户口簿");
                        break;
                    case R.id.rb_chusheng:
                        PassengerActivity.this.cardType=8;
                        textView.setText("出生证明");
                        break;
                    case R.id.rb_qita:
                        PassengerActivity.this.cardType=9;
                        textView.setText("其他");
                        break;
                }

                // The picker closes after any change of selection.
                cardTypeDialog.cancel();
            }
        });

        cardTypeDialog.show();

    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.ll_back, R.id.ll_save})
    public void OnClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Sends the change ("s" only reads, "i" adds, "u" edits, "d" deletes the bean) and shows the
     * passengers the server answers with, ticks kept.
     */
    public void submitPassenger(PassengerBean bean,String method){
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", method);
        // Without a bean only the method is sent, as for the first "s" fetch; deletes pass a bean,
        // so they send all fields.
        if (bean != null) {
            // id is left out for an insert, whose new bean has none.
            if (bean.getId() != null) {
                params.put("id", bean.getId());
            }
            params.put("name", bean.getName());
            params.put("identityCard", bean.getIdentityCard());
            params.put("type", String.valueOf(bean.getType()));
        }
        Request request = RequestFactory.create(ApiClient.baseUrl + "/1.3/plane/passenger", params, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure leaves the list and adapter as they were.
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // Ticks are read from the beans now shown, before the reply replaces them.
                        List<PassengerBean> ticked = new ArrayList<>();
                        for (PassengerBean passenger : passengers) {
                            if (passenger.isCheaked()) {
                                ticked.add(passenger);
                            }
                        }
                        // Before the first adapter exists, a list from the intent is kept and
                        // extended; after that it is replaced, so it holds only the current ticks.
                        // For example, with A from the intent the first reply gives {A}; if the
                        // user then ticks B and unticks A, the next reply gives {B}.
                        if (selectedPassengers == null || adapter != null) {
                            selectedPassengers = new ArrayList<>();
                        }
                        selectedPassengers.addAll(ticked);
                        passengers = JSON.parseArray(data, PassengerBean.class);
                        for (PassengerBean passenger : passengers) {
                            // Each type's label is filled from the local map, and a type outside 1
                            // to 9 gets null.
                            passenger.setTypeName(cardTypeNames.get(passenger.getType()));
                        }
                        initAdapter();
                    }

                    @Override
                    public void onNullData() {
                        // An empty reply still builds an adapter, showing no rows and dropping the
                        // ticks.
                        passengers = new ArrayList<>();
                        initAdapter();
                    }

                    @Override
                    public void onErrorCode(String code, String message) {
                    }
                });
            }
        });
    }

}
