package com.valdavel.dit.membership.widegts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavel.basiclibrary.bean.UserInfo;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.mbdata.MbGlobalData;
import com.valdavel.basiclibrary.mbdata.been.Membership;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.basiclibrary.utils.ImageSumManager;
import com.valdavel.dit.R;

/** The membership home's header: the user's avatar and name, and the membership level held. */
public class MbIndexHeaderHelper {
    private final View headerView;
    private final ImageView ivAvatar;
    private final TextView tvName;
    private final TextView tvLevel;

    public MbIndexHeaderHelper(Context context) {
        headerView = LayoutInflater.from(context).inflate(R.layout.mb_index_header, null);
        ivAvatar = headerView.findViewById(R.id.iv_avatar);
        tvName = headerView.findViewById(R.id.tv_name);
        tvLevel = headerView.findViewById(R.id.tv_level);
        tvName.setText(ConfigCenter.getInstance().get("user_nickname").getValue());
        setAvatar(ConfigCenter.getInstance().get("Avatar").getValue());
        refreshLevel();
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setUserInfo(UserInfo userInfo) {
        tvName.setText(TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getName() : userInfo.getNickname());
        setAvatar(userInfo.getAvatar());
    }

    public void setAvatar(String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
            ImageSumManager.getInstance().loadImage(AmountFormatter2.getImageUrl(avatar), ivAvatar);
        }
    }

    /** The current membership's name (its level number while the memberships are unknown). */
    public void refreshLevel() {
        Membership current = MbGlobalData.getCurrentMembershipFromList();
        tvLevel.setText(current != null ? current.getName() : ConfigCenter.getInstance().get("member_ship_no").getValue());
    }

    /** The privileges are the level's: shown again with it. */
    public void refreshPrivileges() {
        refreshLevel();
    }
}
