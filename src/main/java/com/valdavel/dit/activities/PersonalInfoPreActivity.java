package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.valdavel.dit.R;
import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.beans.UserInfo;
import com.valdavel.dit.config.Constants;
import com.valdavel.dit.prefs.PreferenceUtils;

import java.util.ArrayList;

/**
 * The user's profile as the login saved it (userinfo_json): card, name, nickname, sex, phone,
 * identity card, e-mail, membership; its password row (personal_rl_pwd, the id that the change of
 * the card's password closes with) opens that change.
 */
public class PersonalInfoPreActivity extends SimplePageActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalInfoPreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "个人信息";
    }

    @Override
    protected void initView() {
        View page = View.inflate(this, R.layout.activity_personal_info, (ViewGroup) findViewById(R.id.fl_content));
        ArrayAdapter<String> rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) page.findViewById(R.id.lv_list)).setAdapter(rows);
        String json = PreferenceUtils.getString(Constants.USERINFO);
        UserInfo user = TextUtils.isEmpty(json) ? new UserInfo() : JSON.parseObject(json, UserInfo.class);
        rows.add("卡号  " + text(user.getCardNum()));
        rows.add("姓名  " + text(user.getName()));
        rows.add("昵称  " + text(user.getNickname()));
        rows.add("性别  " + (user.getSex() == 1 ? "男" : user.getSex() == 2 ? "女" : ""));
        rows.add("手机  " + text(user.getPhone()));
        rows.add("身份证  " + text(user.getIdentityCard()));
        rows.add("邮箱  " + text(user.getEmail()));
        rows.add("会籍  " + text(user.getMembership()));
        page.findViewById(R.id.personal_rl_pwd).setOnClickListener(v -> startActivity(new Intent(this, ChangePasswordActivity.class)));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
